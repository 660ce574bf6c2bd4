/*
 * Uses the shared word view settings screen unchanged, under this package.
 */
package com.obvefen.wordpowerlite.swahili;

public class SettingWordActivity extends com.lanvetec.common.activity.SettingWordActivity {

 
}
