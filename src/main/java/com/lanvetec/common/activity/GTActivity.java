/*
 * Base activity that keeps one shared message string and builds three managed dialogs: a warning,
 * a no-network alert and a progress dialog. Callers set the message with setMessage before
 * showDialog, because the dialogs read it through getMessage when created and again in
 * onPrepareDialog. The last progress dialog is kept for getProgressDialog, and subclasses must
 * implement init and initHandler.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.IWDClient;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.WDInterface;

/**
 * Parent Activity class providing the common alert and progress dialogs.
 *
 */
public abstract class GTActivity extends Activity implements WDInterface {

	private ProgressDialog progressDialog;
	/**
	 * Empty until setMessage is called; the warning and progress dialogs show whatever text is
	 * current.
	 */
	private String message = "";
	private Context context;
	private Dialog dialog;
	private IWDClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The client supplies the dialog titles.
		client = CoreApplication.getClient();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Runs once per id while the activity keeps the managed dialog; the no-network alert uses
		// fixed text and the other two use the current message.
		switch (id) {

		case CoreConstants.DIALOG_WARN: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setTitle(client.getAppName());
			builder.setMessage(getMessage());
			builder.setPositiveButton("OK", null);
			dialog = builder.create();
			break;
		}

		case CoreConstants.DIALOG_NO_NETWORK: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setTitle(client.getAppName());
			builder.setMessage("Internet is not available.");
			builder.setPositiveButton("OK", null);
			dialog = builder.create();
			break;
		}

		case CoreConstants.DIALOG_PROGRESS:
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getMessage());
			progressDialog.show();
			dialog = progressDialog;
			dialog.setCanceledOnTouchOutside(false);
			break;
		}
		return dialog;
	}

	/**
	 * The platform reuses a managed dialog on later showDialog calls, so the text is refreshed
	 * here; without this, a second warning would repeat the first message.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case CoreConstants.DIALOG_PROGRESS:
			((ProgressDialog) dialog).setMessage(getMessage());
			break;
		case CoreConstants.DIALOG_WARN:
			((AlertDialog) dialog).setMessage(getMessage());
			break;
		}
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public Context getContext() {
		return context;
	}

	public View getScreenView() {
		return this.findViewById(android.R.id.content);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	public abstract void init();
	public abstract void initHandler();
}
