/*
 * Gives this app's package a SentenseActivity that inherits all behavior unchanged from the shared
 * com.lanvetec.common.activity.SentenseActivity.
 */
package com.obvefen.wordpowerlite.swahili;

public class SentenseActivity extends com.lanvetec.common.activity.SentenseActivity {

}
