package com.lanvetec.fragment;

/**
 * Show a word bank Fragment page.
 *
 */
public class WDBankFragment extends com.lanvetec.common.fragment.WDBankFragment {

    /**
     * Cards opened from the word bank use this module's FCardFragment.
     */
    @Override
    public FCardFragment getFCardFg() {
        return new FCardFragment();
    }
}
