/*
 * Holds fixed configuration strings and two picture lists for a tour. The lists are filled by
 * static initializers that run once, in source order, when the class is first loaded. tourList
 * holds single drawable ids, and tabTourList pairs a portrait drawable with a landscape drawable
 * for each page. Both lists are public, static and mutable, so any caller can change them for
 * everyone after loading.
 */
package com.lanvetec.util;

import com.obvefen.wordpowerlite.swahili.R;
import com.lanvetec.pojo.TourInfo;

import java.util.ArrayList;

public class WDConstants {
	// Server URL
	public static final String URL_ENDPOINT = "";

	// Category Name
	public static final String CAT_UNIQUE = "Japanese Culture Guide";
	
	// Path Language
	public static final String PATH_LANGUAGE = "swahili";
	
	// Lesson urls
	
	public static final String BASIC_URL = "http://www.wordsite.example/macapps/reference-materials.php";
	public static final String LESSON_URL = "http://www.wordsite.example//free-mobile-lessons";
	
	/**
	 * Seven drawable ids are added in a fixed order, so position 0 is t1 and position 6 is t7.
	 */
	public static ArrayList<Integer> tourList = new ArrayList<>();
	static {
		
		tourList.add(R.drawable.t1);
		tourList.add(R.drawable.t2);
		tourList.add(R.drawable.t3);
		tourList.add(R.drawable.t4);
		tourList.add(R.drawable.t5);
		tourList.add(R.drawable.t6);
		tourList.add(R.drawable.t7);
		
	}
	
	// Tour List for tab portrait and landscape
	public static ArrayList<TourInfo> tabTourList = new ArrayList<TourInfo> (); 
	static {
		
		
		// Each entry needs a new TourInfo. If one object were reused, all seven list slots would
		// point to the same instance and hold the last pair (p7/l7).
		TourInfo tInfo = new TourInfo();
		tInfo.setPortrait(R.drawable.p1);
		tInfo.setLandscape(R.drawable.l1);
		tabTourList.add(tInfo);
		
		tInfo = new TourInfo();
		tInfo.setPortrait(R.drawable.p2);
		tInfo.setLandscape(R.drawable.l2);
		tabTourList.add(tInfo);
		
		tInfo = new TourInfo();
		tInfo.setPortrait(R.drawable.p3);
		tInfo.setLandscape(R.drawable.l3);
		tabTourList.add(tInfo);
		
		tInfo = new TourInfo();
		tInfo.setPortrait(R.drawable.p4);
		tInfo.setLandscape(R.drawable.l4);
		tabTourList.add(tInfo);
		
		tInfo = new TourInfo();
		tInfo.setPortrait(R.drawable.p5);
		tInfo.setLandscape(R.drawable.l5);
		tabTourList.add(tInfo);
		
		tInfo = new TourInfo();
		tInfo.setPortrait(R.drawable.p6);
		tInfo.setLandscape(R.drawable.l6);
		tabTourList.add(tInfo);
		
		tInfo = new TourInfo();
		tInfo.setPortrait(R.drawable.p7);
		tInfo.setLandscape(R.drawable.l7);
		tabTourList.add(tInfo);
		
	}
}
