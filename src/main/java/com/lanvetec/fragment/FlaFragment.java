package com.lanvetec.fragment;

/**
 * Show the free lessons page
 *
 */
public class FlaFragment extends com.lanvetec.common.fragment.FlaFragment {

    /**
     * The double slash is part of the path as built; HomeFragment builds the same URL.
     */
    @Override
    protected String getLessonUrl() {
        return "http://www.swahili.com//" + "free-mobile-lessons";
    }
}
