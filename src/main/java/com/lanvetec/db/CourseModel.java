/*
 * Defines the ZCATEGORY table's column names and default projection, which CategoryModel inherits.
 * It also reads the course root and its levels. getMainCourseId finds the root id, which can be
 * passed to getAllMainLevels to list the root's child rows as WDLevel objects keyed by the number
 * parsed from each level name. Both queries close the cursor and then the connection in finally,
 * and print and swallow any exception.
 */
package com.lanvetec.db;

import android.database.Cursor;

import com.lanvetec.pojo.WDLevel;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.WordUtil;

import java.util.SortedMap;
import java.util.TreeMap;

public class CourseModel extends BaseModel{

	public static String TABLE_NAME = "ZCATEGORY";

	public static String COLUMN_Z_PK = "Z_PK";
	
	public static String COLUMN_ZCATEGORY = "ZCATEGORY";
	
	public static String COLUMN_ZNAME = "ZNAME";
	
	public static String COLUMN_ZIMGFILENAME = "ZIMAGEFILENAMEBASE";

	public static String COLUMN_ZWORDSCOUNT = "ZWORDSCOUNT";
	
	/**
	 * Projection for the child-row queries here and in CategoryModel; any column read from those
	 * cursors must appear in it.
	 */
	protected String[] _Columns = new String[] {
			COLUMN_Z_PK, 
			COLUMN_ZCATEGORY, 
			COLUMN_ZNAME,
			COLUMN_ZIMGFILENAME,
			COLUMN_ZWORDSCOUNT
	};
	
	@SuppressWarnings("unused")
	public int getMainCourseId() {
		int courseID = 0;
		Cursor c = null;
		try {
			String selFields = COLUMN_ZCATEGORY + "=? AND " + COLUMN_ZNAME
					+ " LIKE ?";
			// The root row has parent -1 and a name containing "Course"; 0 is returned when none
			// matches.
			String[] selArgs = new String[] { "-1", "%Course%" };
			c = query(TABLE_NAME, new String[] { COLUMN_Z_PK }, selFields,
					selArgs, null, null, null);
			if (c.moveToNext()) {
				courseID = c.getInt(c.getColumnIndex(COLUMN_Z_PK));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
			close();
		}
		return courseID;
	}	

	@SuppressWarnings("unused")
	public SortedMap<Integer, WDLevel> getAllMainLevels(int mainCourseID) {

		Cursor c = null;
		// The TreeMap orders by level number rather than database order. Rows with the same index
		// overwrite each other, so names not starting with "Level" all share key 0 and only the
		// last one read is kept.
		SortedMap<Integer, WDLevel> map = new TreeMap<Integer, WDLevel>();

		try {
			String selFields = COLUMN_ZCATEGORY + "=?";
			String[] selArgs = new String[] { String.valueOf(mainCourseID) };

			c = query(TABLE_NAME, _Columns, selFields, selArgs, null, null,
					null);

			while (c.moveToNext()) {
				String levelName = c.getString(c.getColumnIndex(COLUMN_ZNAME));
				int levelIndex = getLevelIndex(levelName);
				
				WDLevel level = new WDLevel();
				level.setId(c.getInt(c.getColumnIndex(COLUMN_Z_PK)));
				level.setCategoryId(c.getInt(c.getColumnIndex(COLUMN_ZCATEGORY)));
				level.setName(levelName);
				level.setLevelIndex(levelIndex);
				level.setThumbImage(c.getString(c
						.getColumnIndex(COLUMN_ZIMGFILENAME)));
				// The description is looked up by the parsed index, not by the row id.
				level.setDescription(CoreConstants.levelDescMap.get(levelIndex));
				level.setFileCode(WordUtil.getFileCode(level.getThumbImage()));

				map.put(levelIndex,level);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
			close();
		}
		return map;
	}

	// Parses the trailing number of names like "Level 3"; 0 otherwise
	private int getLevelIndex(String levelName) {
	
		try {
			if(levelName.startsWith("Level")){
				// For "Level 3" the last space is at index 5, so "3" is parsed. A name with no
				// space, or with a non-numeric tail, throws and falls through to 0.
				return Integer.parseInt(levelName.substring(levelName.lastIndexOf(" ")+1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
