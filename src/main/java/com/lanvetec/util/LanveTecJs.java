package com.lanvetec.util;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The registration page's bridge, added to the web view as "lanvetec". Calls arrive on the
 * bridge thread, so everything that touches the screen is posted to the language handler.
 */
public class LanveTecJs implements JsInterface {
	private final FlaInterface flaInterface;

	public LanveTecJs(FlaInterface flaInterface) {
		this.flaInterface = flaInterface;
	}

	@JavascriptInterface
	public void noThanks() {
		sendMessage(CoreConstants.FLA_CLOSE, null);
	}

	/**
	 * Posts the name and e-mail address as a form to the language's register URL and waits for
	 * the answer. Returns "true|" and the reply on success, else "false|" and an error message;
	 * never null.
	 */
	@JavascriptInterface
	public String registerUser(String userName, String emailAddress) {
		if (CommonUtil.isEmpty(userName) || CommonUtil.isEmpty(emailAddress)) {
			return "false|Please enter your name and e-mail address.";
		}
		String registerUrl = flaInterface.getLanguage() != null
				? flaInterface.getLanguage().getRegisterUrl() : null;
		if (CommonUtil.isEmpty(registerUrl)) {
			return "false|Registration is not available.";
		}
		HttpURLConnection connection = null;
		try {
			byte[] body = ("name=" + URLEncoder.encode(userName, "UTF-8") + "&email="
					+ URLEncoder.encode(emailAddress, "UTF-8")).getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(registerUrl).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int code = connection.getResponseCode();
			if (code < 200 || code > 299) {
				return "false|Registration failed (" + code + "). Try again.";
			}
			InputStream in = connection.getInputStream();
			return "true|" + CommonUtil.getString(in).trim();
		} catch (Exception e) {
			e.printStackTrace();
			return "false|Could not reach the registration service. Try again.";
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	@JavascriptInterface
	public void userRegistered(String memberId) {
		sendMessage(CoreConstants.FLA_SUCCESS, memberId);
	}

	@JavascriptInterface
	public void alreadyMember() {
		sendMessage(CoreConstants.FLA_ALREADY_MEMBER, null);
	}

	private void sendMessage(int what, Object obj) {
		Handler handler = flaInterface.getLngHandler();
		if (handler != null)
			handler.sendMessage(handler.obtainMessage(what, obj));
	}
}
