/*
 * Gives each screen an FG_ id and maps that id to a fragment class name and to a navigation key.
 * Each instance also holds a lazily created stack of strings and a last key. The constructor fills
 * both maps, and the STATE_ constants are the modes that screens pass to initFragment.
 */
package com.lanvetec.common.fragment;

import java.util.HashMap;
import java.util.Stack;

/**
 * 
 * @info This class is for fragment navigation. To keep track o fragment
 */
public class FGInfo {

	/**
	 * The FG_ ids 101 to 109 are the keys of both maps and the values screens pass to
	 * initFragment.
	 */
	public static final int FG_HOME = 101;
	public static final int FG_COURSE = 102;
	public static final int FG_CDETAIL = 103;
	public static final int FG_CATEGORY = 104;
	public static final int FG_CATDETAIL = 105;
	public static final int FG_FCARD = 106;
	public static final int FG_WDBANK = 107;
	public static final int FG_WDDETAIL = 108;
	public static final int FG_WDSEARCH = 109;

	/**
	 * Instance constants; two detail screens share the key of their list screen.
	 */
	public final int KEY_HOME = 201;
	public final int KEY_COURSE = 202;
	public final int KEY_CATEGORY = 203;
	public final int KEY_FCARD = 204;
	public final int KEY_WDBANK = 205;
	public final int KEY_WDDETAIL = 206;
	public final int KEY_WDSEARCH = 207;

	/**
	 * Static yet assigned in the constructor, so each new FGInfo rebuilds the maps that all
	 * instances share.
	 */
	private static HashMap<Integer, String> fgMap;
	private static HashMap<Integer, Integer> keyMap;
	private Stack<String> fgStack;

	/**
	 * CategoryFragment uses STATE_REPLACE to return home and STATE_REPLACE_BACK to open a detail
	 * screen.
	 */
	public static final int STATE_REPLACE = 1;
	public static final int STATE_REPLACE_BACK = 2;
	public static final int STATE_ADD = 3;

	/**
	 * Only stored and returned here; this class does not change it itself.
	 */
	private int lastKey;

	public int getLastKey() {
		return lastKey;
	}

	public void setLastKey(int lastKey) {
		this.lastKey = lastKey;
	}

	public Stack<String> getStack() {
		// Created on first access, so callers never receive null.
		if (fgStack == null) {
			fgStack = new Stack<String>();
		}
		return fgStack;
	}

	public HashMap<Integer, String> getFgMap() {
		// Null until the first FGInfo has been constructed.
		return fgMap;
	}

	public HashMap<Integer, Integer> getKeyMap() {
		return keyMap;
	}

	public FGInfo() {
		fgMap = new HashMap<Integer, String>();
		fgMap.put(FG_HOME, "com.lanvetec.fragment.HomeFragment");
		fgMap.put(FG_COURSE, "com.lanvetec.fragment.CourseFragment");
		fgMap.put(FG_CDETAIL, "com.lanvetec.fragment.CDetailFragment");
		fgMap.put(FG_CATEGORY, "com.lanvetec.fragment.CategoryFragment");
		fgMap.put(FG_CATDETAIL, "com.lanvetec.fragment.CatDetailFragment");
		fgMap.put(FG_FCARD, "com.lanvetec.fragment.FcardListFragment");
		fgMap.put(FG_WDBANK, "com.lanvetec.fragment.WDBankFragment");
		fgMap.put(FG_WDDETAIL, "com.lanvetec.fragment.WDDetailFragment");
		fgMap.put(FG_WDSEARCH, "com.lanvetec.fragment.WDSearchFragment");

		keyMap = new HashMap<Integer, Integer>();

		keyMap.put(FG_HOME, KEY_HOME);
		keyMap.put(FG_COURSE, KEY_COURSE);
		// A detail screen takes its list screen's key: FG_CDETAIL (103) gives KEY_COURSE (202),
		// and FG_CATDETAIL (105) gives KEY_CATEGORY (203).
		keyMap.put(FG_CDETAIL, KEY_COURSE);
		keyMap.put(FG_CATEGORY, KEY_CATEGORY);
		keyMap.put(FG_CATDETAIL, KEY_CATEGORY);
		keyMap.put(FG_FCARD, KEY_FCARD);
		keyMap.put(FG_WDBANK, KEY_WDBANK);
		keyMap.put(FG_WDDETAIL, KEY_WDDETAIL);
		keyMap.put(FG_WDSEARCH, KEY_WDSEARCH);
	}

}
