/*
 * Shows a registration page in a WebView. When offline it loads a bundled raw HTML page at once.
 * When online an AsyncTask fetches and parses an XML language feed; it keeps the first entry in
 * wdLanguage, rewrites that entry's HTML, injects a script block and loads the result. Page
 * JavaScript reaches Java through an object added under the jsInterface name, and the handler
 * returned by getLngHandler reacts to the three message codes: it stores the registered flag and
 * shows a thank-you page, closes, or opens the lesson URL. initWebView and updateWebView both need
 * wdLanguage to be non-null, so they run only after the loader has delivered a result.
 */
package com.lanvetec.common.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.IWDClient;
import com.lanvetec.common.R;
import com.lanvetec.common.activity.WDTabActivity;
import com.lanvetec.pojo.WDLanguage;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DWInterface;
import com.lanvetec.util.FlaInterface;
import com.lanvetec.util.LanguageParser;
import com.lanvetec.util.LanveTecJs;

import java.io.InputStream;
import java.net.URL;

public class FlaFragment extends Fragment implements FlaInterface, DWInterface {

	/**
	 * These are the message codes the handler from initHandler switches on; FLA_SUCCESS expects
	 * the response text as a String in msg.obj.
	 */
	public static final int FLA_CLOSE = 112;
	public static final int FLA_SUCCESS = 111;
	public static final int FLA_ALREADY_MEMBER = 113;

	private IWDClient client;
	private WDTabActivity _Parent;
	private LanguageLoader lngLoader;
	private WDLanguage wdLanguage;
	private SharedPreferences pref;
	/**
	 * This is the name the bridge object is exposed under, and both script templates call methods
	 * on it, so the three places stay in step through this one field.
	 */
	private String jsInterface = "lanvetec";

	WebView regWebView;
	FrameLayout webTitle;
	Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.basic_res, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init runs here because it needs getView() and getActivity(), and both are set by the
		// time onActivityCreated is called.
		init();
	}

	private void init() {
		client = CoreApplication.getClient();
		// initComponents must come first, because both branches below use _Parent.
		initComponents();
		initHandler();
		lngLoader = new LanguageLoader();
		pref = CoreApplication.getPreferences();

		// No progress dialog is shown in this branch, because initOfflineWebView shows its own.
		if (!CoreApplication.isNetworkConnected()) {
			try {
				InputStream is = getResources().openRawResource(R.raw.tab);
				initOfflineWebView(CommonUtil.getString(is));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			_Parent.setMessage("Please wait while loading...");
			_Parent.showDialog(CoreConstants.DIALOG_PROGRESS);
			// The progress dialog stays up until onPageFinished in loadWebView dismisses it, or
			// until downloadCancelled does.
			lngLoader.execute("https://www.lessons.example/WP/FrontPageAndroidLargeV3_2_2.xml");
		}
	}

	private void initComponents() {
		// The cast throws ClassCastException if another activity hosts this fragment; registering
		// as DWInterface lets the parent call downloadCancelled.
		_Parent = (WDTabActivity) getActivity();
		webTitle = (FrameLayout) getView().findViewById(R.id.webTitle);
		webTitle.setVisibility(View.GONE);
		regWebView = (WebView) getView().findViewById(R.id.regWebView);
		_Parent.setDWInterface(this);
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {

				// For successful registration
				case FLA_SUCCESS:
					// Store that the user is registered.
					SharedPreferences.Editor edit = pref.edit();
					// HomeFragment.callFlaFg reads this same flag and opens the lesson URL instead
					// of this page.
					edit.putBoolean(getString(R.string.userRegistered), true);
					edit.commit();
					String response = (String) msg.obj;
					// This replaces the registration form in the same WebView with the thank-you
					// page.
					updateWebView(response);
					break;

				// For cancel registration
				case FLA_CLOSE:
					getActivity().onBackPressed();
					break;
					
				case FLA_ALREADY_MEMBER:
					callFreeLessonActivity();
					break;

				default:
					break;
				}
				return true;
			}

		});
	}

	/**
	 * Marking the user as registered here means later home-list taps go straight to the lesson
	 * URL.
	 */
	private void callFreeLessonActivity() {
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(getString(R.string.userRegistered), true);
		edit.commit();
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getLessonUrl()));
		startActivity(browserIntent);
	}

	protected String getLessonUrl() {
		return null;
	}
	
	private void initWebView() {
		
		// Image tokens become android_res drawable URLs, and the app-scheme link handlers become
		// calls to the functions that getJavaScriptTemplate defines.
		String htmlStr = getLanguage().getHtml()
				.replace("[header_iPad.png]", "file:///android_res/drawable/regtab_header.png")
				.replace("[instant-access-button.png]", "file:///android_res/drawable/reg_instantaccess.png")
				.replace("[no-thanks-button.png]", "file:///android_res/drawable/reg_nothanks.png")
				.replace("[already-button.png]", "file:///android_res/drawable/reg_alreadybtn.png")
				.replace("location.href='myApp://instantAccess'", "javascript:registerUser()")
				.replace("location.href='myApp://noThanks'", "noThanks()")
				.replace("[icon-1.png]", "file:///android_res/drawable/reg_icon1.png")
				.replace("[icon-2.png]", "file:///android_res/drawable/reg_icon2.png")
				.replace("[icon-3.png]", "file:///android_res/drawable/reg_icon3.png")
				.replace("[icon-4.png]", "file:///android_res/drawable/reg_icon4.png")
				.replace("[icon-5.png]", "file:///android_res/drawable/reg_icon5.png")
				.replace("[icon-6.png]", "file:///android_res/drawable/reg_icon6.png")
				.replace("location.href='myApp://alreadyMember'", "alreadyMember()");
		
		// The script goes right after "</title>"; for example, a tag at index 20 gives position
		// 28. With no tag, indexOf gives -1, so the position is 7.
		int scriptPosition = htmlStr.indexOf("</title>") + 8;
		StringBuilder builder = new StringBuilder();
		builder.append(htmlStr);
		builder.insert(scriptPosition, getJavaScriptTemplate());
		loadWebView(builder.toString());
	}
	
	private void loadWebView(String htmlStr) {
		regWebView.getSettings().setAllowFileAccess(true);
		regWebView.getSettings().setJavaScriptEnabled(true);
		LanveTecJs wdJs = new LanveTecJs(this);
		regWebView.addJavascriptInterface(wdJs, jsInterface);

		regWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result) {
				// The dialog is shown with a fixed string in place of the page URL.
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
				// This dismisses the parent's progress dialog. It also runs again after
				// updateWebView loads the thank-you page.
				_Parent.getProgressDialog().dismiss();
			}
		});

		regWebView.loadDataWithBaseURL("", htmlStr, "text/html",
				"UTF-8", "");
	}

	/**
	 * registerUser expects the bridge to return text that starts with "true" or "false" followed
	 * by one separator character. For example, "true:Welcome" passes "Welcome" to userRegistered,
	 * and "false:Bad email" alerts "Bad email". Any other reply alerts the generic message.
	 */
	private String getJavaScriptTemplate() {
		String jsTemplate = "<script language=\"javascript\" type=\"text/javascript\">"
				+ "function noThanks(){"
				+ jsInterface
				+ ".noThanks();"
				+ "}"
				+ "function alreadyMember(){"
				+ jsInterface
				+ ".alreadyMember();"
				+ "}"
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
				+ "alert(response);"
				+ "}else{"
				+ "alert(\"Web-service problem occured. Try again.\");"
				+ "}"
				+ "}"
				+ "</script>";

		return jsTemplate;
	}

	@Override
	public WDLanguage getLanguage() {
		return wdLanguage;
	}

	private void updateWebView(String response) {

		// The thank-you page keeps only the header image substitution, and the server response is
		// shown under it.
		String finalResponse =  getLanguage().getThankYouHtml();
		finalResponse = finalResponse.replace("[header_iPad.png]",
				"file:///android_res/drawable/regtab_header.png");
		
		finalResponse += "<br><center>" + response + "<br>"
				+ "<button id=\"flaClose\""
				+ " style=\"border: medium none; background-color: transparent;\""
				+ " type=\"button\" onclick=\"noThanks()\">"
				+ " <img style=\"height: 26px;\" src=\"file:///android_res/drawable/reg_closebtn.png\">"
				+ " </button>" + "</center>";
		
		// The noThanks script is appended so the close button's onclick can find its function;
		// here it goes after the content, not into the head.
		finalResponse += "<br>" + getOfflineScript();

		regWebView.loadDataWithBaseURL("", finalResponse, "text/html",
				"UTF-8", "");
	}

	private void initOfflineWebView(String offlineStr) {
		_Parent.setMessage("Please wait while loading...");
		_Parent.showDialog(CoreConstants.DIALOG_PROGRESS);
		// Replace placeholders in the offline page
		String siteName = client.getLanguage() + client.getUrlEndPoint() + ".com";
		offlineStr = offlineStr.replace("[header_iPad.png]", "file:///android_res/drawable/regtab_header.png")
				.replace("{site}", siteName)
				.replace("{language}",CommonUtil.toCamelCase(client.getLanguage()))
				.replace("[fla-close-button.png]", "file:///android_res/drawable/reg_closebtn.png")
				.replace("[icon-1.png]", "file:///android_res/drawable/reg_icon1.png")
				.replace("[icon-2.png]", "file:///android_res/drawable/reg_icon2.png")
				.replace("[icon-3.png]", "file:///android_res/drawable/reg_icon3.png")
				.replace("[icon-4.png]", "file:///android_res/drawable/reg_icon4.png")
				.replace("[icon-5.png]", "file:///android_res/drawable/reg_icon5.png")
				.replace("[icon-6.png]", "file:///android_res/drawable/reg_icon6.png")
				.replace("location.href='myApp://noThanks'", "noThanks()");
		
		// The script is inserted after "</title>" by the same rule as in initWebView.
		int scriptPosition = offlineStr.indexOf("</title>") + 8;
		StringBuilder builder = new StringBuilder();
		builder.append(offlineStr);
		builder.insert(scriptPosition, getOfflineScript());
		loadWebView(builder.toString());
	}

	private String getOfflineScript() {
		String jsTemplate = "<script language=\"javascript\" type=\"text/javascript\">"
				+ "function noThanks(){"
				+ jsInterface
				+ ".noThanks();"
				+ "}"
				+ "</script>";

		return jsTemplate;
	}

	private class LanguageLoader extends AsyncTask<String, Void, WDLanguage> {

		@Override
		protected WDLanguage doInBackground(String... params) {
			// The result stays null on any exception, and onPostExecute then falls back to the
			// offline page.
			WDLanguage language = null;
			String url = params[0];
			LanguageParser lngParser = new LanguageParser();
			try {
				InputStream in = new URL(url).openStream();
				// The main language is set before parsing. Only the first parsed entry is kept; an
				// empty list makes get(0) throw, which the catch below turns into null.
				lngParser.setMainLanguage(client.getLanguageElement());
				language = lngParser.parse(in)
						.get(0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return language;
		}

		@Override
		protected void onPostExecute(WDLanguage result) {
			// This runs on the UI thread, so getLanguage returns this value from now on.
			wdLanguage = result;
			// Without a language page (fetch or parse failed) the offline page shows instead.
			if (result == null) {
				try {
					initOfflineWebView(CommonUtil.getString(getResources().openRawResource(R.raw.tab)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				initWebView();
		}

	}

	@Override
	public Handler getLngHandler() {
		return handler;
	}

	@Override
	public void downloadCancelled() {
		// cancel(true) may interrupt the fetch; after that the parent's dialog is closed and the
		// parent navigates back.
		lngLoader.cancel(true);
		_Parent.getProgressDialog().dismiss();
		_Parent.onBackPressed();
	}

}
