/*
 * Empty subclass; flash-card behaviour comes entirely from its base activity.
 */
package com.obvefen.wordpowerlite.swahili;

public class FCardActivity extends com.lanvetec.common.activity.FCardActivity
{

}
