/*
 * Detail screen that hands its common base a new FCardFragment from this package on each call.
 */
package com.lanvetec.fragment;

public class CDetailFragment extends com.lanvetec.common.fragment.CDetailFragment {

    @Override
    public FCardFragment getFCardFg() {
        return new FCardFragment();
    }
}
