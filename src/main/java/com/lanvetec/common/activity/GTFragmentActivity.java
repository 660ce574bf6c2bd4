/*
 * Base activity that builds and refreshes the app's managed dialogs from shared fields. Callers
 * set the message, and for confirms the button label, then call showDialog with a CoreConstants
 * id. onCreateDialog builds each dialog once, and onPrepareDialog rewrites its text on every later
 * show, so one dialog object is reused with new content. The progress dialog's Cancel button goes
 * to the registered DWInterface. The confirm button runs either a reflectively chosen no-argument
 * method or the registered ConfirmInterface.
 */
package com.lanvetec.common.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.IWDClient;
import com.lanvetec.util.ConfirmInterface;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DWInterface;

import java.lang.reflect.Method;

public abstract class GTFragmentActivity extends FragmentActivity {
	/**
	 * Text for the next dialog; it starts empty, so a dialog shown before setMessage has no body
	 * text.
	 */
	private String message = ""; 
	/**
	 * Label of the confirm dialog's action button, kept between shows until it is replaced.
	 */
	private String confirmName = "OK";
	
	private Context context;
	private Dialog dialog;
	/**
	 * When set, the next confirm tap invokes this method on confirmClass instead of iConfirm; both
	 * are cleared after one use or on Cancel.
	 */
	private Method confirmMethod;
	private Object confirmClass;
	private ConfirmInterface iConfirm;
	private DWInterface iDownload;
	private ProgressDialog progressDialog;
	private IWDClient client;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context and client are both read by onCreateDialog, so dialogs can be requested only
		// after onCreate has run.
		context = this;
		client = CoreApplication.getClient();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The framework calls this once per id, on its first showDialog; later shows reuse the
		// result and pass only through onPrepareDialog.
		switch (id) {
		case CoreConstants.DIALOG_WARN:
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(client.getAppName());
			builder.setMessage(getMessage());
			builder.setPositiveButton("OK", null);
			dialog = builder.create();
			break;
		case CoreConstants.DIALOG_NO_NETWORK:
			AlertDialog.Builder builderg = new AlertDialog.Builder(context);
			builderg.setMessage("The internet connection appears to be offline.");
			builderg.setPositiveButton("OK", null);
			dialog = builderg.create();
			break;
		case CoreConstants.DIALOG_PROGRESS:
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getMessage());
			// This button is the only way out of the progress dialog, since the dialog is made
			// non-cancelable below; setDWInterface must have been called before the user taps it.
			progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DownloadCancelEvent());
			progressDialog.show();
			dialog = progressDialog;
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			break;
		case CoreConstants.DIALOG_CONFIRM:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
			builder2.setTitle(client.getAppName());
			builder2.setMessage(getMessage());
			// The positive slot carries the Cancel label: it only drops any pending reflective
			// target, so a later confirm falls back to iConfirm.
			builder2.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if(confirmMethod !=null){
						confirmMethod = null;
						confirmClass = null;
					}					
				}
			});
			// The action button sits in the negative slot, which onPrepareDialog relies on when it
			// relabels the button.
			builder2.setNegativeButton(getConfirmName(), new ConfirmListener());		
			builder2.setCancelable(false);
			dialog = builder2.create();
			break;
		case CoreConstants.DIALOG_DOWNLOAD_FAILED: 
			AlertDialog.Builder builder3 = new AlertDialog.Builder(context);
			builder3.setMessage("Download failed due to lack of internet connectivity. Please try again.");
			builder3.setPositiveButton("OK", null);
			dialog = builder3.create();
			break;
		default:
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every show, so text set after the dialog was first built still appears; e.g.
		// a confirm first shown with "OK" and later after setConfirmName("Download") gets the new
		// label here.
		switch (id) {
		case CoreConstants.DIALOG_WARN:
			AlertDialog d = (AlertDialog) dialog;
			d.setMessage(getMessage());
			break;
		case CoreConstants.DIALOG_PROGRESS:		
			((ProgressDialog) dialog).setMessage(getMessage());
			break;
		case CoreConstants.DIALOG_CONFIRM:
			AlertDialog confirmD = (AlertDialog) dialog;
			confirmD.setMessage(getMessage());
			confirmD.getButton(AlertDialog.BUTTON_NEGATIVE).setText(getConfirmName());
			break;	
		default:
			break;
		}
	};
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	private String getConfirmName() {
		return confirmName;
	}

	public void setConfirmName(String confirmName) {
		this.confirmName = confirmName;
	}
	
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}
	
	public void setDWInterface(DWInterface iDW){
		iDownload = iDW;
	}
	
	public DWInterface getDWInterface(){
		return iDownload;
	}
	
	public void setConfirmInterface(ConfirmInterface confirmInterface){
		iConfirm = confirmInterface;
	}

	public Context getContext() {
		return context;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a hint; the runtime may skip the collection.
		System.gc();
	}
	
	/**
	 * Creates an instance with the no-argument constructor and looks up a public method, declared or
	 * inherited, that takes no arguments. Any failure is only printed, which leaves the earlier values in place.
	 */
	public void setConfirmMethod(Class<?> cclass, String method){
		try {
			confirmClass = cclass.newInstance();
			confirmMethod = cclass.getMethod(method);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected abstract void init();
	
	private class DownloadCancelEvent implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The listener is notified first, then the dialog is closed.
			iDownload.downloadCancelled();
			getProgressDialog().dismiss();
		}
	}
	
	private class ConfirmListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Example: after setConfirmMethod(Foo.class, "bar"), one tap calls bar on a new Foo;
			// the finally block then clears it, so the next tap goes to iConfirm.doConfirm().
			// Exceptions from either path are only printed.
			try{
				if(confirmMethod !=null){
					confirmMethod.invoke(confirmClass);
				}else{
					iConfirm.doConfirm();
				}				
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				if(confirmMethod !=null){
					confirmMethod = null;
					confirmClass = null;
				}
			}
		}
	}
}
