/*
 * Word view screen that keeps all behaviour of the common base fragment unchanged.
 */
package com.lanvetec.fragment;

public class WDViewFragment extends com.lanvetec.common.fragment.WDViewFragment {

}
