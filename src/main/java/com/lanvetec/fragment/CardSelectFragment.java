/*
 * Reuses the common card selection fragment unchanged, as the type that SettingFlashFragment in
 * this package creates.
 */
package com.lanvetec.fragment;

public class CardSelectFragment extends com.lanvetec.common.fragment.CardSelectFragment {

}
