/*
 * Static helpers for a word-learning app. They build resource paths under the SD card root, then
 * "android_secure_resources", then the client's language. They also pull file codes out of URLs,
 * compute the percentage of words answered right at several levels of the catalog, and decode
 * downsampled bitmaps. The level, category and subcategory paths are cached on first use, so they
 * keep the language current at that moment. The other paths are rebuilt on every call. Each
 * percentage divides integers before becoming a float, so fractions are cut off: 2 right of 3
 * gives 66.0.
 */
package com.lanvetec.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.SubCategory;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.pojo.Word;

import java.io.File;
import java.util.ArrayList;

public class WordUtil {
	/**
	 * Filled lazily by the getters below. Each cached path nests inside the previous one: level,
	 * then level/category, then level/category/subcat.
	 */
	private static String levelPath;
	private static String categoryPath;
	private static String subCatPath;

	private static String getRootPath() {
		return CommonUtil.getSDCardPath();
	}

	private static String getParentPath() {
		return getRootPath() + "android_secure_resources" + "/" + CoreApplication.getClient().getLanguage();

	}

	public static String getLevelPath() {

		if (levelPath == null) {
			levelPath = getParentPath() + "/" + "level";
		}

		return levelPath;
	}

	public static String getCategoryPath() {

		if (categoryPath == null) {
			categoryPath = getLevelPath() + "/" + "category";
		}

		return categoryPath;
	}

	public static String getSubCategoryPath() {

		if (subCatPath == null) {
			subCatPath = getCategoryPath() + "/" + "subcat";
		}

		return subCatPath;
	}

	public static String getCommonResPath() {
		return getParentPath() + "/" + "commonres" + "/";
	}

	public static String getSmallImagePath() {
		return getParentPath() + "/" + "image/small" + "/";
	}

	public static String getLargeImagePath() {
		return getParentPath() + "/" + "image/large" + "/";
	}

	public static String getAudioPath() {
		return getParentPath() + "/" + "audio" + "/";
	}

	public static String getOtherAudioPath() {
		return getParentPath() + "/" + "othaudio" + "/";
	}

	public static String getVoiceRecordAudioPath() {
		return getParentPath() + "/" + "vcraudio" + "/";
	}

	/**
	 * Returns the text between the last "/" and the last "&", for example "dir/abc&v=1" gives
	 * "abc". The result is null for empty input or when either character is missing. The last "&"
	 * must come after the last "/".
	 */
	public static String getFileCode(String url) {
		if (!CommonUtil.isEmpty(url)) {
			int firstIndex = url.lastIndexOf("/");
			int lastIndex = url.lastIndexOf("&");

			if (firstIndex != -1 && lastIndex != -1) {
				return url.substring(firstIndex + 1, lastIndex);
			}
		}

		return null;
	}

	/**
	 * Returns the text between the last "/" and the last ".", for example "dir/hello.mp3" gives
	 * "hello". The last "." must come after the last "/".
	 */
	public static String getAudioFileCode(String url) {
		if (!CommonUtil.isEmpty(url)) {
			int firstIndex = url.lastIndexOf("/");
			int lastIndex = url.lastIndexOf(".");

			if (firstIndex != -1 && lastIndex != -1) {
				return url.substring(firstIndex + 1, lastIndex);
			}
		}

		return null;
	}

	/**
	 * The denominator is the level's stored word count, not the number of words visited. For
	 * example, 7 right of 9 gives 700/9 = 77, then 77.0.
	 */
	public static float getLevelPerc(WDLevel curLevel) {
		int correctWords = 0;
		int totalWords = curLevel.getWordsCount();

		// Level 0 keeps its words directly under the categories
		if (curLevel.getLevelIndex() == 0) {
			for (Category cat : curLevel.getCategoryList()) {
				for (Word cWd : cat.getWordList()) {
					if (Word.STATUS_RIGHT == cWd.getStatus()) {
						correctWords++;
					}
				}
			}
		} else {
			// Levels above 0 keep their words one step deeper, inside each category's
			// subcategories.
			for (Category cat : curLevel.getCategoryList()) {
				for (SubCategory sCat : cat.getSubCatList()) {
					for (Word cWd : sCat.getWordList()) {
						if (Word.STATUS_RIGHT == cWd.getStatus()) {
							correctWords++;
						}
					}
				}
			}
		}

		// A total of zero returns 0 instead of dividing by zero.
		return totalWords > 0 ? (correctWords * 100) / totalWords : 0;
	}

	public static float getMainCategoryPerc(Category mainCat) {
		int correctWords = 0;
		int totalWords = mainCat.getWordsCount();
		
		// The category whose name matches the client's unique category, ignoring case, keeps its
		// words two subcategory levels deep. All other categories keep them one level deep.
		if (mainCat.getName().equalsIgnoreCase(CoreApplication.getClient().getUniqueCat())) {
			for (SubCategory sCat : mainCat.getSubCatList()) {
				for (SubCategory subCat : sCat.getSubCatList()) {
					for (Word cWd : subCat.getWordList()) {
						if (Word.STATUS_RIGHT == cWd.getStatus()) {
							correctWords++;
						}
					}
				}
			}
		} else {
			for (SubCategory sCat : mainCat.getSubCatList()) {
				for (Word cWd : sCat.getWordList()) {
					if (Word.STATUS_RIGHT == cWd.getStatus()) {
						correctWords++;
					}
				}
			}
		}

		return totalWords > 0 ? (correctWords * 100) / totalWords : 0;
	}

	public static float getSubCatPerc(SubCategory subCat) {
		float perc = 0;
		int correctWords = 0;
		int totalWords = subCat.getWordsCount();


		ArrayList<Word> wdList = subCat.getWordList();
		
		// A subcategory with its own words counts only those. An empty one counts the words of its
		// nested subcategories instead.
		if (wdList.size() > 0) {
			for(Word cWd : wdList) {
				if (Word.STATUS_RIGHT == cWd.getStatus()) {
					correctWords++;
				}
			}
		} else {
			for(SubCategory subsubCat : subCat.getSubCatList()) {
				for(Word cWd : subsubCat.getWordList()) {
					if (Word.STATUS_RIGHT == cWd.getStatus()) {
						correctWords++;
					}
				}
			}
		}
			
		if (totalWords > 0) {
			perc = (correctWords * 100) / totalWords;
		}

		return perc;
	}
	
	public static float getTop100CatPerc(Category cat) {
		int correctWords = 0;
		int totalWords = cat.getWordsCount();
		
		for(Word word : cat.getWordList()) {
			if (Word.STATUS_RIGHT == word.getStatus()) {
				correctWords++;
			}
		}
		
		return totalWords > 0 ? (correctWords * 100) / totalWords : 0;
	}
	
	public static float getWdBankPerc() {
		// Works on a copy of the bank map's values. The denominator is the bank's size, so an
		// empty bank gives 0.
		ArrayList<Word> banklist = new ArrayList<Word>(CacheManager.getWdBankMap().values());
		float perc = 0;
		int correctWords = 0;
		int totalWords = banklist.size();
		
		for(Word word : banklist) {
			if (Word.STATUS_RIGHT == word.getStatus()) {
				correctWords++;
			}
		}
		
		if (totalWords > 0) {
			perc = (correctWords * 100) / totalWords;
		}
		
		return perc;
	}

	/**
	 * Decodes in two passes. The first pass sets inJustDecodeBounds to read only outWidth and
	 * outHeight. The second pass decodes pixels with the sample size worked out from those values.
	 * A path that does not exist or is not a regular file gives null.
	 */
	public static Bitmap getSampleImage(String imgPath, int reqWidth,
			int reqHeight) {
		File imgFile = new File(imgPath);
		Bitmap bitmap;
		if (imgFile.exists() && imgFile.isFile()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, options);
			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imgPath, options);
		} else {
			bitmap = null;
		}

		return bitmap;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		// outWidth and outHeight come from the bounds-only decode pass in getSampleImage.
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Only the smaller dimension's ratio is used. For example, 2000×1000 with a requested
		// 200×200 is wider than tall, so the height gives round(1000/200) = 5. A result of 0 is
		// possible, and BitmapFactory treats values below 1 as 1.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}

		return inSampleSize;
	}
}
