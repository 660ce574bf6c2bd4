/*
 * Settings screen that supplies its common base with newly created flash card and word settings
 * fragments from this package each time it asks.
 */
package com.lanvetec.fragment;

public class SettingFragment extends com.lanvetec.common.fragment.SettingFragment {

    @Override
    public SettingFlashFragment getSettingFlashFg() {
        return new SettingFlashFragment();
    }

    @Override
    public SettingWordFragment getSettingWordFg() {
        return new SettingWordFragment();
    }

}
