package com.lanvetec.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.TextUtils;

import com.lanvetec.common.CoreApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Small static helpers for strings, lists, files and the device.
 */
public class CommonUtil {
	private static final Random random = new Random();

	/**
	 * True for null or "", as TextUtils.isEmpty; a blank string is not empty.
	 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * Upper-cases the first letter of each word and lower-cases the rest, e.g. "swahili" gives
	 * "Swahili"; null gives null.
	 */
	public static String toCamelCase(String str) {
		if (str == null)
			return null;
		StringBuilder builder = new StringBuilder(str.length());
		boolean wordStart = true;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isWhitespace(c)) {
				wordStart = true;
				builder.append(c);
			} else if (wordStart) {
				builder.append(Character.toUpperCase(c));
				wordStart = false;
			} else {
				builder.append(Character.toLowerCase(c));
			}
		}
		return builder.toString();
	}

	/**
	 * True only when the path names an existing file; null, "" and folders give false.
	 */
	public static boolean isFileExist(String path) {
		if (isEmpty(path))
			return false;
		File file = new File(path);
		return file.exists() && file.isFile();
	}

	/**
	 * Joins the numbers with "," and no spaces, e.g. [1,2,3] gives "1,2,3"; an empty or null
	 * list gives "".
	 */
	public static String listToString(ArrayList<Integer> list) {
		if (list == null)
			return "";
		return TextUtils.join(",", list);
	}

	/**
	 * Splits on the literal separator and drops empty tokens, so "3,1," gives [3, 1]; null
	 * gives an empty list.
	 */
	public static ArrayList<String> stringToList(String str, String separator) {
		ArrayList<String> list = new ArrayList<String>();
		if (isEmpty(str))
			return list;
		int start = 0;
		int end;
		while ((end = str.indexOf(separator, start)) >= 0) {
			addToken(list, str.substring(start, end));
			start = end + separator.length();
		}
		addToken(list, str.substring(start));
		return list;
	}

	private static void addToken(ArrayList<String> list, String token) {
		if (!isEmpty(token))
			list.add(token);
	}

	/**
	 * A random number from min to max, both included. Note the order of the arguments.
	 */
	public static int getRandomNo(int max, int min) {
		return random.nextInt(max - min + 1) + min;
	}

	/**
	 * Reads the whole stream as UTF-8 and closes it.
	 */
	public static String getString(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}

	/**
	 * True for a large or bigger screen, or one at least 600dp wide at its smallest; read from
	 * the application's current configuration.
	 */
	public static boolean isTablet() {
		Configuration config = CoreApplication.getAppContext().getResources().getConfiguration();
		int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE || config.smallestScreenWidthDp >= 600;
	}

	/**
	 * The storage root for downloaded resources, ending with a separator: the app's external files
	 * folder, else the external storage folder, else the app's internal files folder. Never
	 * throws.
	 */
	public static String getSDCardPath() {
		File root = null;
		Context context = CoreApplication.getAppContext();
		try {
			if (context != null)
				root = context.getExternalFilesDir(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (root == null)
				root = Environment.getExternalStorageDirectory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (root == null && context != null)
			root = context.getFilesDir();
		String path = root != null ? root.getAbsolutePath() : "";
		return path.endsWith(File.separator) ? path : path + File.separator;
	}
}
