/*
 * Empty subclass; card-selection behaviour comes entirely from its base activity.
 */
package com.obvefen.wordpowerlite.swahili;

public class CardSelectionActivity extends com.lanvetec.common.activity.CardSelectionActivity
{

}
