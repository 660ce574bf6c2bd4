/*
 * Word settings screen that reuses the common base fragment with no changes.
 */
package com.lanvetec.fragment;

public class SettingWordFragment extends com.lanvetec.common.fragment.SettingWordFragment {

}
