/*
 * Home screen that supplies the free-lessons page address and this package's resources and
 * free-lessons fragments, each newly created per call.
 */
package com.lanvetec.fragment;

/**
 * Show the Home Fragment.
 *
 */
public class HomeFragment extends com.lanvetec.common.fragment.HomeFragment {

    @Override
    protected String getLessonUrl() {
        return "http://www.swahili.com//" + "free-mobile-lessons";
    }

    @Override
    public BasicResFragment getBasicResFg() {
        return new BasicResFragment();
    }

    @Override
    public FlaFragment getFlaFg() {
        return new FlaFragment();
    }
}
