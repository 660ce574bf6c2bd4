/*
 * Shows the free lifetime account sign-up page in a WebView that replaces the first child of the
 * list container. With a network connection, a LanguageLoader task fetches and parses a language
 * XML in the background and the page is built from its HTML. Without a connection, or when the
 * fetch or parse fails, a bundled raw page is shown instead. Both pages have their image
 * placeholders and app-scheme links rewritten and a script block inserted after the title, and its
 * functions call the LanveTecJs bridge registered as "lanvetec". The handler that getLngHandler
 * returns turns bridge messages into saving the registered flag, showing a thank-you page,
 * closing, or opening the free-lesson screen.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.IWDClient;
import com.lanvetec.common.R;
import com.lanvetec.pojo.WDLanguage;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DWInterface;
import com.lanvetec.util.FlaInterface;
import com.lanvetec.util.LanguageParser;
import com.lanvetec.util.LanveTecJs;

import java.io.InputStream;
import java.net.URL;

/**
 * Free Lifetime Account activity.
 *
 */
public abstract class FlaActivity extends WDListActivity implements
		View.OnClickListener, FlaInterface, DWInterface {
	private RelativeLayout mainContainer;
	private WebView regWebView;
	private View bottomArea;
	private SharedPreferences pref;
	private LanguageLoader lngLoader;
	/**
	 * Null until the loader finishes, and it stays null if the loader fails; getLanguage returns
	 * it.
	 */
	private WDLanguage wdLanguage;
	private Handler handler;
	/**
	 * The bridge is registered under this name and the inserted scripts call it by the same name,
	 * so the two must agree.
	 */
	private String jsInterface = "lanvetec";
	private IWDClient client;

	@Override
	protected void init() {
		super.init();
		client = CoreApplication.getClient();
		setWDTitle("Free Lifetime Account");
		getWDTitle().setTextSize(18f);
		getBackButton().setVisibility(View.VISIBLE);
		getDoneButton().setVisibility(View.INVISIBLE);
		setDWInterface(this);
		lngLoader = new LanguageLoader();
		mainContainer = (RelativeLayout) findViewById(R.id.mainlistContainer);
		// Drops the container's first child to make room for the WebView, which is centered with
		// 20 pixel margins on a black background.
		mainContainer.removeViewAt(0);
		mainContainer.setBackgroundColor(Color.BLACK);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		params.setMargins(20, 20, 20, 20);
		regWebView = new WebView(this);
		regWebView.setLayoutParams(params);
		mainContainer.addView(regWebView);

		bottomArea = findViewById(R.id.BottomArea);
		bottomArea.setVisibility(View.GONE);
		initHandler();
		getBackButton().setOnClickListener(this);

		pref = CoreApplication.getPreferences();
		// The progress dialog is shown before the async fetch because the page-finished callback
		// in loadWebView dismisses it.
		if (!CoreApplication.isNetworkConnected()) {
			try {
				InputStream is = getResources().openRawResource(R.raw.phone);
				initOfflineWebView(CommonUtil.getString(is));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			setMessage("Please wait while loading...");
			showDialog(CoreConstants.DIALOG_PROGRESS);
			lngLoader.execute("https://content.example/WP/FrontPageAndroidV3_2_2.xml");
		}
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// FLA_SUCCESS carries the service response text in msg.obj; FLA_SUCCESS and
				// FLA_ALREADY_MEMBER both persist the registered flag with a blocking commit
				// before the view changes.
				switch (msg.what) {
				case CoreConstants.FLA_SUCCESS:
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean(getString(R.string.userRegistered), true);
					editor.commit();
					String response = (String) msg.obj;
					updateWebView(response);
					break;

				case CoreConstants.FLA_CLOSE:
					onBackPressed();
					break;
				case CoreConstants.FLA_ALREADY_MEMBER:
					callFreeLessonActivity();
					break;

				default:
					break;
				}

				return true;
			}
		});
	}

	private void callFreeLessonActivity() {
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(getString(R.string.userRegistered), true);
		editor.commit();
		startActivity(getFreeLessonIntent());
	}

	public abstract Intent getFreeLessonIntent();

	private String getMainLanguage() {
		return client.getLanguageElement();
	}

	private String getUrlEndPoint() {
		return client.getUrlEndPoint();
	}

	/**
	 * Web view initialization method
	 *
	 */
	private void initWebView() {
		String htmlStr = getLanguage().getHtml();

		htmlStr = htmlStr.replace("[header_iPhone.png]",
				"file:///android_res/drawable/regphone_header.png");
		htmlStr = htmlStr.replace("[instant-access-button.png]",
				"file:///android_res/drawable/reg_instantaccess.png");
		htmlStr = htmlStr.replace("[no-thanks-button.png]",
				"file:///android_res/drawable/reg_nothanks.png");
		htmlStr = htmlStr.replace("[already-button.png]",
				"file:///android_res/drawable/reg_alreadybtn.png");

		// App-scheme links are rewritten into calls to the script functions inserted below, so
		// button clicks reach the bridge instead of navigating.
		htmlStr = htmlStr.replace("location.href='myApp://instantAccess'",
				"javascript:registerUser()");
		htmlStr = htmlStr.replace("location.href='myApp://noThanks'",
				"noThanks()");
		htmlStr = htmlStr.replace("location.href='myApp://alreadyMember'",
				"alreadyMember()");

		// The script goes right after the closing title tag, at indexOf plus the tag's 8
		// characters; without the tag, indexOf gives -1 and the script lands at offset 7.
		int scriptPosition = htmlStr.indexOf("</title>") + 8;
		StringBuilder builder = new StringBuilder();
		builder.append(htmlStr);
		builder.insert(scriptPosition, getJavaScriptTemplate());
		loadWebView(builder.toString());
	}

	/**
	 * Defines only noThanks, which is enough for the offline and thank-you pages, whose only
	 * action is closing.
	 */
	private String getOfflineScript() {
		String jsTemplate = "<script language=\"javascript\" type=\"text/javascript\">"
				+ "function noThanks(){"
				+ jsInterface
				+ ".noThanks();}"
				+ "</script>";

		return jsTemplate;
	}

	/**
	 * Load web-view common method. Set js function and extra setting.
	 *
	 * @param htmlStr
	 */
	private void loadWebView(String htmlStr) {

		// File access and JavaScript are enabled so the page can show the drawable images and call
		// the bridge.
		regWebView.getSettings().setAllowFileAccess(true);
		regWebView.getSettings().setJavaScriptEnabled(true);

		LanveTecJs wdJs = new LanveTecJs(this);

		regWebView.addJavascriptInterface(wdJs, jsInterface);

		// Alerts from the page show the fixed title LanveTec instead of the page URL.
		regWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				return super.onJsAlert(view, "LanveTec", message, result);
			}
		});

		regWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				view.requestFocus();
				super.onPageFinished(view, url);
				// Dismisses the progress dialog created by an earlier showDialog(DIALOG_PROGRESS);
				// every load, the thank-you page included, reaches this.
				getProgressDialog().dismiss();
			}
		});
		regWebView.loadDataWithBaseURL("", htmlStr, "text/html", "UTF-8", "");

	}

	/**
	 * registerUser reads the username and email form fields and passes them to the bridge, whose
	 * answer must start with "true" or "false" plus one separator character. For example,
	 * "true:Welcome" sends "Welcome" to userRegistered, "false:Bad email" alerts "Bad email", and
	 * any other answer alerts a generic error.
	 */
	private String getJavaScriptTemplate() {
		String jsTemplate = "<script language=\"javascript\" type=\"text/javascript\">"
				+ "function noThanks(){"
				+ jsInterface
				+ ".noThanks();}"
				+ "function alreadyMember(){"
				+ jsInterface
				+ ".alreadyMember();}"
				+ "function registerUser(){"
				+ "var userName=document.myForm.username.value;"
				+ "var emailAddress=document.myForm.email.value;"
				+ "var response="
				+ jsInterface
				+ ".registerUser(userName,emailAddress);"
				+ "if (response.substring(0, 4) == \"true\") {"
				+ "response = response.substring(5);"
				+ jsInterface
				+ ".userRegistered(response);"
				+ "} else if (response.substring(0, 5) == \"false\") {"
				+ "response = response.substring(6);"
				+ "alert(response);}else{"
				+ "alert(\"Web-service problem occured. Try again.\");}}"
				+ "</script>";

		return jsTemplate;
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public WDLanguage getLanguage() {
		return wdLanguage;
	}

	@Override
	public Handler getLngHandler() {
		return handler;
	}

	/**
	 * To update web view after web service call.
	 *
	 * @param response
	 */
	private void updateWebView(String response) {

		// Starts from the language's thank-you HTML and appends the response text and a close
		// button that calls noThanks, defined by the offline script added at the end.
		String finalResponse = getLanguage().getThankYouHtml();
		finalResponse = finalResponse.replace("[header_iPhone.png]","file:///android_res/drawable/regphone_header.png");

		finalResponse += "<br><center>"+response+"<br>"+

                    "<button id=\"flaClose\""+
                           " style=\"border: medium none; background-color: transparent;\""+
                           " type=\"button\" onclick=\"noThanks()\">"+
                             " <img style=\"height: 26px;\" src=\"file:///android_res/drawable/reg_closebtn.png\">"+
                              " </button>"+
                        "</center>";
		finalResponse+="<br>"+getOfflineScript();
		regWebView.loadDataWithBaseURL("", finalResponse, "text/html", "UTF-8",
				"");

	}

	@Override
	public void downloadCancelled() {
		// Cancelling the loader keeps its onPostExecute from running, so no page loads after the
		// user backs out.
		lngLoader.cancel(true);
		getProgressDialog().dismiss();
		onBackPressed();
	}

	private void initOfflineWebView(String str) {
		setMessage("Please wait while loading...");
		showDialog(CoreConstants.DIALOG_PROGRESS);

		// The site name joins the client's language element and endpoint and then adds .com; for
		// example, "ab" and "cd" give "abcd.com", which replaces each {site} in the page.
		String sitename= getMainLanguage() + getUrlEndPoint()+".com";
		str = str.replace("[header_iPhone.png]",
				"file:///android_res/drawable/regphone_header.png");
		str = str.replace("{site}", sitename);
		str = str.replace("[fla-close-button.png]",
				"file:///android_res/drawable/reg_closebtn.png");
		str = str.replace("location.href='myApp://noThanks'",
				"noThanks()");

		// Same insertion point as in initWebView, but the inserted script defines only noThanks.
		int scriptPosition = str.indexOf("</title>") + 8;
		StringBuilder builder = new StringBuilder();
		builder.append(str);
		builder.insert(scriptPosition, getOfflineScript());
		loadWebView(builder.toString());
	}

	private class LanguageLoader extends AsyncTask<String, Void, WDLanguage> {

		@Override
		protected WDLanguage doInBackground(String... params) {

			// Runs off the UI thread; any network or parse exception leaves the result null, and
			// only the first parsed language is used.
			String url = params[0];
			WDLanguage language = null;
			LanguageParser lngParser = new LanguageParser();
			try {
				InputStream in = new URL(url).openStream();
				lngParser.setMainLanguage(getMainLanguage());
				language = lngParser.parse(in).get(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return language;
		}

		@Override
		protected void onPostExecute(WDLanguage result) {
			// Runs on the UI thread, so the WebView can be loaded from here.
			wdLanguage = result;
			// Without a language page (fetch or parse failed) the offline page shows instead.
			if (result == null) {
				try {
					initOfflineWebView(CommonUtil.getString(getResources().openRawResource(R.raw.phone)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				initWebView();

		}

	}
}
