/*
 * Flash card settings screen that returns a new CardSelectFragment from this package on each call.
 */
package com.lanvetec.fragment;

public class SettingFlashFragment extends com.lanvetec.common.fragment.SettingFlashFragment {

    @Override
    public CardSelectFragment getCardSelectFg() {
        return new CardSelectFragment();
    }
}
