/*
 * Per-language values that the shared code reads through CoreApplication.getClient(), such as the
 * language name, lite status, website flag and intents.
 */
package com.lanvetec.common;

import android.content.Context;

public interface IWDClient {

	public String getLanguageElement();

	public String getAppName();

	public String getUrlEndPoint();

	public String getUniqueCat();

	public int getAppIcon();

	public String getLanguage();

	public Context getClientContext();

	public boolean hasFlaWebsite();

	public boolean isLiteVersion();

	public IWDIntents getCommonIntents();

}
