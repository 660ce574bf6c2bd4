/*
 * Shows the page at getBasicUrl() in a JavaScript-enabled WebView under the title "Online
 * materials". A progress dialog owned by the parent tab activity stays up until the page finishes
 * loading. The fragment registers itself as the parent's DWInterface, so a cancelled load
 * dismisses the dialog and goes back. The back button also goes back.
 */
package com.lanvetec.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.common.activity.WDTabActivity;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DWInterface;

public class BasicResFragment extends Fragment implements View.OnClickListener,DWInterface {

	Button btnBack;
	WDTabActivity _Parent;
	WebView regWebView;
	TextView lblCenter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.basic_res, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	private void init() {
		btnBack =(Button)getView().findViewById(R.id.btnBack);
		regWebView=(WebView)getView().findViewById(R.id.regWebView);
		lblCenter=(TextView)getView().findViewById(R.id.lblCenter);
		lblCenter.setText("Online materials");
		regWebView.getSettings().setJavaScriptEnabled(true);
		_Parent  = (WDTabActivity) getActivity();
		// Registering here lets the parent call downloadCancelled() on this fragment while the
		// dialog is showing.
		_Parent.setDWInterface(this);
		_Parent.setMessage("Please wait while loading...");
		_Parent.showDialog(CoreConstants.DIALOG_PROGRESS);
		regWebView.loadUrl(getBasicUrl());
		// hide the loading dialog once the page has loaded
		regWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				_Parent.getProgressDialog().dismiss();}});
		btnBack.setOnClickListener(this);	
	}
	/**
	 * Subclasses override this to give the page address; the default returns null.
	 */
	public String getBasicUrl() {
		return null;
	}
	@Override
	public void onClick(View v) {
		getActivity().onBackPressed();
	}
	@Override
	public void downloadCancelled() {
		_Parent.getProgressDialog().dismiss();
		_Parent.onBackPressed();
	}
}
