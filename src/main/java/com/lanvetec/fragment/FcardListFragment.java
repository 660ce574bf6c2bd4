/*
 * Card list screen that returns a new FCardFragment from this package on every call.
 */
package com.lanvetec.fragment;

public class FcardListFragment extends com.lanvetec.common.fragment.FcardListFragment {

    @Override
    public FCardFragment getFCardFg() {
        return new FCardFragment();
    }
}
