/*
 * Category detail screen whose only change to the common base is returning a new FCardFragment
 * from this package on each call.
 */
package com.lanvetec.fragment;

/**
 * Show Category Details Fragment
 *
 */
public class CatDetailFragment extends com.lanvetec.common.fragment.CatDetailFragment {

    @Override
    public FCardFragment getFCardFg() {
        return new FCardFragment();
    }
}
