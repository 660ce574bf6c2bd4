package com.lanvetec.util;

import android.util.Xml;

import com.lanvetec.pojo.WDLanguage;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the registration pages from XML. Each child of the root is one language, named by its
 * tag, and holds the elements html, registerUrl and thankYouHtml (text or CDATA), e.g.
 * &lt;languages&gt;&lt;swahili&gt;&lt;html&gt;...&lt;/html&gt;...&lt;/swahili&gt;&lt;/languages&gt;.
 */
public class LanguageParser {
	private String mainLanguage = "";

	/**
	 * Keeps only the language with this tag name, ignoring case; null or "" keeps every language.
	 */
	public void setMainLanguage(String mainLanguage) {
		this.mainLanguage = mainLanguage;
	}

	/**
	 * Returns the kept languages in document order and closes the stream; the list is empty when
	 * no language matches.
	 */
	public ArrayList<WDLanguage> parse(InputStream in) throws Exception {
		ArrayList<WDLanguage> languages = new ArrayList<WDLanguage>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			WDLanguage language = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					if (parser.getDepth() == 2) {
						language = isWanted(parser.getName()) ? new WDLanguage() : null;
						if (language != null)
							languages.add(language);
					} else if (parser.getDepth() == 3 && language != null) {
						readField(parser, language);
					}
				}
				event = parser.next();
			}
		} finally {
			in.close();
		}
		return languages;
	}

	private boolean isWanted(String name) {
		return CommonUtil.isEmpty(mainLanguage) || mainLanguage.equalsIgnoreCase(name);
	}

	/**
	 * Reads a field's text; unknown elements are left alone.
	 */
	private void readField(XmlPullParser parser, WDLanguage language) throws Exception {
		String name = parser.getName();
		if ("html".equalsIgnoreCase(name)) {
			language.setHtml(parser.nextText());
		} else if ("registerUrl".equalsIgnoreCase(name)) {
			language.setRegisterUrl(parser.nextText().trim());
		} else if ("thankYouHtml".equalsIgnoreCase(name)) {
			language.setThankYouHtml(parser.nextText());
		}
	}
}
