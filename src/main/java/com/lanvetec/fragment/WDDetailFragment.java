/*
 * Word detail screen whose one override returns a new FCardFragment from this package on each
 * call.
 */
package com.lanvetec.fragment;

/**
 * Show word details
 *
 */
public class WDDetailFragment extends com.lanvetec.common.fragment.WDDetailFragment {

    @Override
    public FCardFragment getFCardFragment() {
        return new FCardFragment();
    }
}
