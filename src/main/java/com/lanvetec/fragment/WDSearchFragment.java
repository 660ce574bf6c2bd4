package com.lanvetec.fragment;

/**
 * Show Search page
 *
 */
public class WDSearchFragment extends com.lanvetec.common.fragment.WDSearchFragment {

}
