/*
 * Flash card screen that supplies its common base with this package's flash settings, about and
 * settings fragments. It creates a fresh instance on each request, so the language-specific
 * content in AboutFragment is used.
 */
package com.lanvetec.fragment;

/**
 * Show a Flash Card Fragment.
 *
 */
public class FCardFragment extends com.lanvetec.common.fragment.FCardFragment {

    @Override
    public SettingFlashFragment getSettingFlashFg() {
        return new SettingFlashFragment();
    }

    @Override
    public AboutFragment getAboutFragment() {
        return new AboutFragment();
    }

    @Override
    public SettingFragment getSettingFragment() {
        return new SettingFragment();
    }
}
