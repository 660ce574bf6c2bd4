/*
 * Gives a caller an Activity, a ProgressDialog and a Handler through one contract.
 */
package com.lanvetec.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

public interface WDInterface {
	public Activity getActivity();
	public ProgressDialog getProgressDialog();
	public Handler getHandler();
}
