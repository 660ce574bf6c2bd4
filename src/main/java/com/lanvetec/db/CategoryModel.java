/*
 * Reads the category tree from the ZCATEGORY table, where each row points to its parent through
 * the ZCATEGORY column, and turns rows into Category or SubCategory objects. Each listing method
 * queries the children of one parent id ordered by name and builds one object per row. In finally
 * it closes the cursor before the connection, since the inherited query leaves the connection
 * open. Exceptions are printed and swallowed, so a failure returns whatever was built before it:
 * an empty result, a partial list, or 0. Some methods also write word-count totals back onto the
 * parent object passed in.
 */
package com.lanvetec.db;

import android.database.Cursor;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.SubCategory;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.util.WordUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CategoryModel extends CourseModel{

	@SuppressWarnings("unused")
	public int getMainCategoryId() {
		int categoryID = 0;
		Cursor c = null;
		try {
			// Top-level rows have parent -1; the first one whose name contains "Categor" is taken
			// as the main category root.
			String selFields = COLUMN_ZCATEGORY + "=? AND " + COLUMN_ZNAME
					+ " LIKE ?";
			String[] selArgs = new String[] { "-1", "%Categor%" };
			c = query(TABLE_NAME, new String[] { COLUMN_Z_PK }, selFields,
					selArgs, null, null, null);
			if (c.moveToNext()) {
				categoryID = c.getInt(c.getColumnIndex(COLUMN_Z_PK));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
			close();
		}
		// Stays 0 when no row matches or the query fails.
		return categoryID;
	}

	public LinkedHashMap<Integer, Category> getMainCategories(int parentCatID) {

		Cursor c = null;
		LinkedHashMap<Integer, Category> map = new LinkedHashMap<Integer, Category>();
		Category uniqCat = null;
		// Name of the category to move to the end of the result; it is compared ignoring case.
		String uniqCatName = CoreApplication.getClient().getUniqueCat();

		try {
			String selFields = COLUMN_ZCATEGORY + "=?";
			String[] selArgs = new String[] { String.valueOf(parentCatID) };

			c = query(TABLE_NAME, _Columns, selFields, selArgs, null, null,
					COLUMN_ZNAME);

			while (c.moveToNext()) {
				Category category = new Category();
				category.setId(c.getInt(c.getColumnIndex(COLUMN_Z_PK)));
				category.setCategoryId(c.getInt(c
						.getColumnIndex(COLUMN_ZCATEGORY)));
				category.setName(c.getString(c.getColumnIndex(COLUMN_ZNAME)));
				category.setThumbImage(c.getString(c
						.getColumnIndex(COLUMN_ZIMGFILENAME)));
				// The file code is derived from the thumbnail name, so the thumbnail must be set
				// on the object first.
				category.setFileCode(WordUtil.getFileCode(category
						.getThumbImage()));

				// A row with a null name throws here, which ends the loop and keeps only the rows
				// read so far.
				if (category.getName().equalsIgnoreCase(uniqCatName)) {
					uniqCat = category;
				} else {
					map.put(category.getId(), category);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null) c.close();
			close();
		}
		// The unique category is always placed last
		if (uniqCat != null) {
			// Adding it after the loop puts it last in the LinkedHashMap's order: for rows
			// Animals, Basics, Food with the unique name "basics", the keys come out as Animals,
			// Food, Basics.
			map.put(uniqCat.getId(), uniqCat);
		}
		return map;
	}

	@SuppressWarnings("unused")
	public ArrayList<Category> getCategoriesByLevel(WDLevel parentLevel) {

		Cursor c = null;
		ArrayList<Category> catList = new ArrayList<Category>();
		Category category = null;
		int totalWords = 0;

		try {
			String selFields = COLUMN_ZCATEGORY + "=?";
			String[] selArgs = new String[] { String.valueOf(parentLevel
					.getId()) };

			c = query(TABLE_NAME, _Columns, selFields, selArgs, null, null,
					COLUMN_ZNAME);

			while (c.moveToNext()) {
				category = new Category();
				category.setId(c.getInt(c.getColumnIndex(COLUMN_Z_PK)));
				category.setCategoryId(c.getInt(c
						.getColumnIndex(COLUMN_ZCATEGORY)));
				category.setName(c.getString(c.getColumnIndex(COLUMN_ZNAME)));
				category.setThumbImage(c.getString(c
						.getColumnIndex(COLUMN_ZIMGFILENAME)));
				category.setFileCode(WordUtil.getFileCode(category
						.getThumbImage()));
				category.setWordsCount(c.getInt(c
						.getColumnIndex(COLUMN_ZWORDSCOUNT)));
				// Sums the children's counts; after the loop the total replaces the level's count,
				// so it reflects only this query and is still written, possibly partial, if the
				// query failed.
				totalWords +=category.getWordsCount();
				catList.add(category);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
			close();
		}
		//Update words count of level 
		parentLevel.setWordsCount(totalWords);
		return catList;
	}
	
	/**
	 * Returns the same rows and fields as getCategoriesByLevel but leaves every level total
	 * untouched.
	 */
	@SuppressWarnings("unused")
	public ArrayList<Category> getLevelCategories(int levelId) {

		Cursor c = null;
		ArrayList<Category> catList = new ArrayList<Category>();
		Category category = null;

		try {
			String selFields = COLUMN_ZCATEGORY + "=?";
			String[] selArgs = new String[] { String.valueOf(levelId) };

			c = query(TABLE_NAME, _Columns, selFields, selArgs, null, null,
					COLUMN_ZNAME);

			while (c.moveToNext()) {
				category = new Category();
				category.setId(c.getInt(c.getColumnIndex(COLUMN_Z_PK)));
				category.setCategoryId(c.getInt(c
						.getColumnIndex(COLUMN_ZCATEGORY)));
				category.setName(c.getString(c.getColumnIndex(COLUMN_ZNAME)));
				category.setThumbImage(c.getString(c
						.getColumnIndex(COLUMN_ZIMGFILENAME)));
				category.setFileCode(WordUtil.getFileCode(category
						.getThumbImage()));
				category.setWordsCount(c.getInt(c
						.getColumnIndex(COLUMN_ZWORDSCOUNT)));
				
				catList.add(category);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
			close();
		}
		
		return catList;
	}

	/**
	 * Builds SubCategory objects from the children of mainCatId, with no parent name set and no
	 * word total written anywhere.
	 */
	@SuppressWarnings("unused")
	public ArrayList<SubCategory> getSubCategoriesById(int mainCatId) {
		Cursor c = null;
		ArrayList<SubCategory> subCatList = new ArrayList<SubCategory>();
		SubCategory subCat;

		try {
			String selFields = COLUMN_ZCATEGORY + "=?";
			String[] selArgs = new String[] { String.valueOf(mainCatId) };

			c = query(TABLE_NAME, _Columns, selFields, selArgs, null, null,
					COLUMN_ZNAME);

			while (c.moveToNext()) {
				subCat = new SubCategory();

				subCat.setId(c.getInt(c.getColumnIndex(COLUMN_Z_PK)));

				subCat.setCategoryId(c.getInt(c
						.getColumnIndex(COLUMN_ZCATEGORY)));

				subCat.setName(c.getString(c.getColumnIndex(COLUMN_ZNAME)));

				subCat.setThumbImage(c.getString(c
						.getColumnIndex(COLUMN_ZIMGFILENAME)));

				subCat.setFileCode(WordUtil.getFileCode(subCat.getThumbImage()));

				subCat.setWordsCount(c.getInt(c
						.getColumnIndex(COLUMN_ZWORDSCOUNT)));
				subCatList.add(subCat);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
			close();
		}

		return subCatList;
	}

	@SuppressWarnings("unused")
	public ArrayList<SubCategory> getSubCategories(Category cat,
			WDLevel parent) {
		Cursor c = null;
		ArrayList<SubCategory> subCatList = new ArrayList<SubCategory>();
		SubCategory subCat;
		int totalWords = 0;

		try {
			String selFields = COLUMN_ZCATEGORY + "=?";
			String[] selArgs = new String[] { String.valueOf(cat.getId()) };

			c = query(TABLE_NAME, _Columns, selFields, selArgs, null, null,
					COLUMN_ZNAME);

			while (c.moveToNext()) {
				subCat = new SubCategory();

				subCat.setId(c.getInt(c.getColumnIndex(COLUMN_Z_PK)));

				subCat.setCategoryId(c.getInt(c
						.getColumnIndex(COLUMN_ZCATEGORY)));

				subCat.setName(c.getString(c.getColumnIndex(COLUMN_ZNAME)));

				// The parent name comes from the argument, not from the row.
				subCat.setParentName(cat.getName());

				subCat.setThumbImage(c.getString(c
						.getColumnIndex(COLUMN_ZIMGFILENAME)));

				subCat.setFileCode(WordUtil.getFileCode(subCat.getThumbImage()));

				subCat.setWordsCount(c.getInt(c
						.getColumnIndex(COLUMN_ZWORDSCOUNT)));
				
				// Unlike the other totals, this one is added to the parent's existing count. With
				// the parent at 100 and children of 20 and 30 it becomes 150, so calling this once
				// per category sums up a level, and calling it twice for the same category counts
				// that category twice.
				totalWords +=subCat.getWordsCount();
				
				subCatList.add(subCat);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
			close();
		}
		//Adding words count to parent level
		parent.setWordsCount(parent.getWordsCount()+totalWords);
		return subCatList;
	}
	

	/**
	 * Runs the same query as the two-argument overload, but the children's total replaces
	 * mainCat's count instead of being added to a parent.
	 */
	@SuppressWarnings("unused")
	public ArrayList<SubCategory> getSubCategories(Category mainCat) {
		Cursor c = null;
		ArrayList<SubCategory> subCatList = new ArrayList<SubCategory>();
		SubCategory subCat;
		int totalWords = 0;

		try {
			String selFields = COLUMN_ZCATEGORY + "=?";
			String[] selArgs = new String[] { String.valueOf(mainCat.getId()) };

			c = query(TABLE_NAME, _Columns, selFields, selArgs, null,
					null, COLUMN_ZNAME);

			while (c.moveToNext()) {
				subCat = new SubCategory();

				subCat.setId(c.getInt(c.getColumnIndex(COLUMN_Z_PK)));

				subCat.setCategoryId(c.getInt(c
						.getColumnIndex(COLUMN_ZCATEGORY)));

				subCat.setName(c.getString(c.getColumnIndex(COLUMN_ZNAME)));

				subCat.setThumbImage(c.getString(c
						.getColumnIndex(COLUMN_ZIMGFILENAME)));

				subCat.setFileCode(WordUtil.getFileCode(subCat.getThumbImage()));

				subCat.setWordsCount(c.getInt(c
						.getColumnIndex(COLUMN_ZWORDSCOUNT)));
				totalWords +=subCat.getWordsCount();
				
				subCatList.add(subCat);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
			close();
		}
		//Setting words count of Main category
		mainCat.setWordsCount(totalWords);
		return subCatList;
	}

}
