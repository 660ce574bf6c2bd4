/*
 * Shows a single web page that fills the list container in place of its first child, with a
 * progress dialog that closes when the page finishes loading; the back button and a cancelled
 * download both leave the screen.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lanvetec.common.R;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DWInterface;

/**
 * Activity to show the free-lesson list.
 *
 */
public class FreeLessonActivity extends WDListActivity
		implements
			View.OnClickListener,
			DWInterface {
	private RelativeLayout mainContainer;
	private View bottomArea;

	@Override
	protected void init() {
		super.init();
		setWDTitle("Free Lessons");
		getBackButton().setVisibility(View.VISIBLE);
		getDoneButton().setVisibility(View.INVISIBLE);
		setDWInterface(this);
		mainContainer = (RelativeLayout) findViewById(R.id.mainlistContainer);
		mainContainer.removeViewAt(0);
		WebView webView = new WebView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		mainContainer.addView(webView);

		setMessage("Please wait while loading...");
		showDialog(CoreConstants.DIALOG_PROGRESS);
		// JavaScript is turned on before the address from getLessonUrl is loaded.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getLessonUrl());

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				getProgressDialog().dismiss();
			}
		});

		bottomArea = findViewById(R.id.BottomArea);
		bottomArea.setVisibility(View.GONE);
		getBackButton().setOnClickListener(this);
	}

	/**
	 * Returns null here; init hands this value straight to loadUrl, so whatever an overriding
	 * class returns is the page shown.
	 */
	protected String getLessonUrl() {
		return null;
	}

	@Override
	protected void initHandler() {
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Dismisses the dialog and leaves, since this screen has no background task to stop.
	 */
	@Override
	public void downloadCancelled() {
		getProgressDialog().dismiss();
		onBackPressed();
	}

}
