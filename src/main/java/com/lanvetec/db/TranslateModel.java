/*
 * Reads the transliteration table into TransType objects, pairing each row's primary key with its
 * type text after CommonUtil.toCamelCase converts it.
 */
package com.lanvetec.db;

import android.database.Cursor;

import com.lanvetec.pojo.TransType;
import com.lanvetec.util.CommonUtil;

import java.util.ArrayList;

public class TranslateModel extends BaseModel {

	public static String TABLE_NAME = "ZTRANSLITERATION";

	public static String COLUMN_Z_PK = "Z_PK";
	public static String COLUMN_ZTYPE = "ZTYPE";

	private String[] _Columns = { COLUMN_Z_PK,
            COLUMN_ZTYPE };

	public ArrayList<TransType> getAllTypes() {
		ArrayList<TransType> typeList = new ArrayList<TransType>();
		TransType tType;
		Cursor c = null;

		try {
			// Has no selection, so every row is read, in the order the query returns them.
			c = query(TABLE_NAME, _Columns, null, null, null, null, null);

			while (c.moveToNext()) {
				tType = new TransType();
				tType.setId(c.getInt(c.getColumnIndex(COLUMN_Z_PK)));
				tType.setType(CommonUtil.toCamelCase(c.getString(c
						.getColumnIndex(COLUMN_ZTYPE))));

				typeList.add(tType);
			}
			return typeList;
		} catch (Exception e) {
			e.printStackTrace();
			return typeList;
		} finally {
			if (c != null) c.close();
			close();
		}
	}
}
