/*
 * Replaces the list area of the shared list screen with a full-size WebView that loads the page
 * from getBasicUrl, showing a progress dialog until a page finishes. init swaps the container's
 * first child for the WebView, hides the bottom area and routes the back button to onBackPressed.
 * It registers itself as the DWInterface, so a cancelled download dismisses the dialog and leaves
 * the screen.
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

public class BasicResActivity extends WDListActivity implements View.OnClickListener, DWInterface {
  private View  bottomArea;
  private RelativeLayout mainContainer;
	
	@Override
	protected void init(){
	  super.init();
	  setWDTitle("Online materials");
	  getBackButton().setVisibility(View.VISIBLE);
    getDoneButton().setVisibility(View.INVISIBLE);
    setDWInterface(this);
    
    mainContainer=(RelativeLayout) findViewById(R.id.mainlistContainer);
    // Drops the container's first child so the WebView takes its place and fills the container.
    mainContainer.removeViewAt(0);
    WebView webView = new WebView(this);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    webView.setLayoutParams(params);
    mainContainer.addView(webView);

    setMessage("Please wait while loading...");
    showDialog(CoreConstants.DIALOG_PROGRESS);

    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl(getBasicUrl());

    webView.setWebViewClient(new WebViewClient() {
      // Closes the progress dialog opened above once the page has loaded.
      @Override
      public void onPageFinished(WebView view, String url) {
    	  getProgressDialog().dismiss();
      }
    });
    bottomArea=findViewById(R.id.BottomArea);
    bottomArea.setVisibility(View.GONE);
    getBackButton().setOnClickListener(this);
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
	 * Returns null in this class; the address loaded in init comes only from this method, so a
	 * subclass overrides it.
	 */
	public String getBasicUrl()
	{
		return null;
	}

	@Override
	public void downloadCancelled() {
		getProgressDialog().dismiss();
		onBackPressed();
	}
}
