/*
 * Builds the home screen and settings screen option lists from the active client, each once per
 * process, and caches them in static fields. Each entry pairs a title, an optional subtitle, a
 * drawable and an option code that callers switch on. Which entries appear depends on the client's
 * lite status, its website flag and whether its language is in a fixed list. The client is read
 * from CoreApplication when the class loads, so the application must have set it before anything
 * here is first used.
 */
package com.lanvetec.common;

import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.CoreConstants;

import java.util.ArrayList;

public class CommonInfo {

	/**
	 * Null until the first getHeaderOptions call; after that the same list is returned, so later
	 * changes to the client's language or lite status do not show in it.
	 */
	private static ArrayList<HDetailInfo> hDetailList;
	private static IWDClient client = CoreApplication.getClient();

	/**
	 * Entries go in display order: upgrade for lite builds only, courses, categories, word of the
	 * day, the two website entries when the client has a site, then the free-learning entry for
	 * listed languages only. A full build without a site and with a language outside the list gets
	 * three entries.
	 */
	public static ArrayList<HDetailInfo> getHeaderOptions() {
		if (hDetailList == null) {
			hDetailList = new ArrayList<>();
			HDetailInfo detailInfo;
			if (client.isLiteVersion()) {
				detailInfo = new HDetailInfo();
				detailInfo.setTitle("Upgrade to LanveTec Full");
				detailInfo.setSubTitle("Access more "+CommonUtil.toCamelCase(client.getLanguage())+" words and audio");
				detailInfo.setImageId(R.drawable.upgrade);
				detailInfo.setOption(401);
				hDetailList.add(detailInfo);
			}

			HDetailInfo detailInfo2 = new HDetailInfo();
			detailInfo2.setTitle("Study Courses");
			detailInfo2.setSubTitle("Master the most common words in "+CommonUtil.toCamelCase(client.getLanguage()));
			detailInfo2.setImageId(R.drawable.list_ic_course);
			detailInfo2.setOption(CoreConstants.HOME_STUDY_COURSES);
			hDetailList.add(detailInfo2);

			HDetailInfo detailInfo3 = new HDetailInfo();
			detailInfo3.setTitle("Study Categories");
			detailInfo3.setSubTitle("Study a particular subject or area of interest");
			detailInfo3.setImageId(R.drawable.list_ic_category);
			detailInfo3.setOption(CoreConstants.HOME_STUDY_CATEGORIES);
			hDetailList.add(detailInfo3);

			HDetailInfo detailInfo4 = new HDetailInfo();
			detailInfo4.setTitle("Word of The Day");
			detailInfo4.setSubTitle("Today's Word is ?");
			detailInfo4.setImageId(R.drawable.list_ic_wtoday);
			detailInfo4.setOption(CoreConstants.HOME_WORD_OF_THE_DAY);
			hDetailList.add(detailInfo4);

			if (client.hasFlaWebsite()) {

				HDetailInfo detailInfo5 = new HDetailInfo();
				// The camel-cased language is joined directly to the client's URL end point and
				// ".com", with no separator added between them.
				detailInfo5.setTitle(CommonUtil.toCamelCase(client.getLanguage()) + client.getUrlEndPoint()
						+ ".com");
				detailInfo5.setSubTitle("Regular free lessons from "
								+ CommonUtil.toCamelCase(client.getLanguage()) + client.getUrlEndPoint());
				detailInfo5.setImageId(R.drawable.list_ic_language);
				detailInfo5.setOption(CoreConstants.HOME_LANGAUAGE_WEB);
				hDetailList.add(detailInfo5);

				HDetailInfo detailInfo6 = new HDetailInfo();
				detailInfo6.setTitle("Basic "+CommonUtil.toCamelCase(client.getLanguage())
						+ " Resources");
				detailInfo6.setSubTitle("Brush up on the basics");
				detailInfo6.setImageId(R.drawable.list_ic_basic);
				detailInfo6.setOption(CoreConstants.HOME_BASIC_INFO);
				hDetailList.add(detailInfo6);
			}

			if (IsAvailableLanguages()) {
								
				HDetailInfo detailInfo7 = new HDetailInfo();
				detailInfo7.setTitle("Learn "+CommonUtil.toCamelCase(client.getLanguage()) +" for Free");
				detailInfo7.setSubTitle("Start Speaking in Minutes");
				detailInfo7.setImageId(R.drawable.icon_ad_bar);
				detailInfo7.setOption(CoreConstants.HOME_AD_INFO);
				hDetailList.add(detailInfo7);
			}

		}
		return hDetailList;
	}
	/**
	 * Matches the client's language case-insensitively against a fixed list of names; any other
	 * value gives false, and a null language throws.
	 */
	public static boolean IsAvailableLanguages(){
		String language=client.getLanguage();
		if(language.equalsIgnoreCase("arabic")||language.equalsIgnoreCase("cantonese")
			  ||language.equalsIgnoreCase("chinesesimplified")||language.equalsIgnoreCase("chinesetraditional")
			  ||language.equalsIgnoreCase("Czech")||language.equalsIgnoreCase("danish")
			  ||language.equalsIgnoreCase("dutch")||language.equalsIgnoreCase("englishamerican")||language.equalsIgnoreCase("englishbritish")
			  ||language.equalsIgnoreCase("filipino")||language.equalsIgnoreCase("finnish")||language.equalsIgnoreCase("french")
			  ||language.equalsIgnoreCase("german")||language.equalsIgnoreCase("greek")||language.equalsIgnoreCase("hebrew")
			  ||language.equalsIgnoreCase("hindi")||language.equalsIgnoreCase("hungarian")||language.equalsIgnoreCase("indonesian")
			  ||language.equalsIgnoreCase("italian")||language.equalsIgnoreCase("japanese")||language.equalsIgnoreCase("korean")
			  ||language.equalsIgnoreCase("norwegian")||language.equalsIgnoreCase("polish")||language.equalsIgnoreCase("portuguese")
			  ||language.equalsIgnoreCase("russian")||language.equalsIgnoreCase("spanish")||language.equalsIgnoreCase("swahili")
			  ||language.equalsIgnoreCase("swedish")||language.equalsIgnoreCase("thai")||language.equalsIgnoreCase("turkish")
			  ||language.equalsIgnoreCase("vietnamese")
			  ||language.equalsIgnoreCase("bulgarian")||language.equalsIgnoreCase("farsi")||language.equalsIgnoreCase("persian")){
			
		return true;
	}else{
		return false;
	}

	}
	/**
	 * Settings list cache, filled on the first getSettingOptions call and returned unchanged after
	 * that.
	 */
	private static ArrayList<HDetailInfo> sDetailList;

	/**
	 * Reads the header cache directly, so it throws unless getHeaderOptions has run first; the
	 * size counts only the entries chosen at that time.
	 */
	public static int getSize() {
		return hDetailList.size();
	}
	/**
	 * Entries go in this order: flashcard, word view, notification, clear progress, clear
	 * wordbank, restore purchase for lite builds only, then download all.
	 */
	public static ArrayList<HDetailInfo> getSettingOptions() {
		if (sDetailList == null) {
			sDetailList = new ArrayList<>();
			HDetailInfo detailInfo = new HDetailInfo();
			detailInfo.setTitle("Flashcard Settings");
			detailInfo.setImageId(R.drawable.s_flash_setting);
			detailInfo.setOption(CoreConstants.SETTING_FLASH);
			sDetailList.add(detailInfo);

			HDetailInfo wordInfo = new HDetailInfo();
			wordInfo.setTitle("Word View Settings");
			wordInfo.setImageId(R.drawable.s_word_setting);
			wordInfo.setOption(CoreConstants.SETTING_WORDVIEW);
			sDetailList.add(wordInfo);

			HDetailInfo notify = new HDetailInfo();
			notify.setTitle("New Word Notification");
			notify.setImageId(R.drawable.s_wordnotify);
			notify.setOption(CoreConstants.SETTING_NWORD_NOTIFY);
			sDetailList.add(notify);

			detailInfo = new HDetailInfo();
			detailInfo.setTitle("Clear Progress");
			detailInfo.setImageId(R.drawable.s_cl_progress);
			detailInfo.setOption(CoreConstants.SETTING_CL_PROGRESS);
			sDetailList.add(detailInfo);

			detailInfo = new HDetailInfo();
			detailInfo.setTitle("Clear Wordbank");
			detailInfo.setImageId(R.drawable.s_cl_wbank);
			detailInfo.setOption(CoreConstants.SETTING_CL_WDBANK);
			sDetailList.add(detailInfo);

			if (client.isLiteVersion()) {
				detailInfo = new HDetailInfo();
				detailInfo.setTitle("Restore Purchase");
				detailInfo
						.setSubTitle("If you have previously purchased the full version, tap here to restore your purchase at no extra charge.");
				detailInfo.setImageId(R.drawable.upgrade);
				detailInfo.setOption(606);
				sDetailList.add(detailInfo);
			}

			detailInfo = new HDetailInfo();
			detailInfo.setTitle("Download All Resources");
			detailInfo.setImageId(R.drawable.downloadall);
			detailInfo.setOption(CoreConstants.SETTING_DW_ALL);
			sDetailList.add(detailInfo);

		}
		return sDetailList;
	}
}
