/*
 * Intents for the shared screens, which a client hands out through IWDClient.getCommonIntents().
 */
package com.lanvetec.common;

import android.content.Intent;

public interface IWDIntents {

	public Intent getHomeIntent();

	public Intent getCourseIntent();

	public Intent getWDSearchIntent();

	public Intent getWordBankIntent();

	public Intent getFCardListIntent();

	public Intent getSettingsIntent();

	public Intent getAboutIntent();
}
