/*
 * Reads exception lookup data from the local SQLite database and updates stored exception
 * requests, opening the database through DbUtil. The lookup methods and updateReq each open their
 * own database handle and never touch the public db field. That field is managed only by open and
 * close, so close must follow a successful open. getExceptionTypes and getExceptionFor return
 * parallel description and code arrays whose index 0 holds a placeholder entry.
 */
package com.pelmedex.smarttime_mobi_LMG.dao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.DbUtil;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;
import com.pelmedex.smarttime_mobi_LMG.model.Excp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExceptionDao extends Activity {
	private DbUtil con;
	public SQLiteDatabase db;
	private final Context context;

	public ExceptionDao(Context context) {
		this.context = context;
		con = new DbUtil(this.context);
	}

	/**
	 * Opens a writable handle into the db field and returns this, so calls can be chained, e.g.
	 * new ExceptionDao(ctx).open().
	 */
	public ExceptionDao open() throws SQLException {
		db = con.getWritableDatabase();
		return this;
	}

	public void close() {
		db.close();
	}

	/**
	 * Returns code_mst rows of the given type in ascending code_mst_id order. The code is taken
	 * from column 2 and the description from column 3 by position, so any change to the table's
	 * column order shifts these values. An empty result fails the getCount check on the single
	 * do-while pass and yields an empty list. A null typ becomes the literal string "null" through
	 * String.valueOf. An IllegalStateException in the loop is swallowed, and the rows read so far
	 * are returned.
	 */
	public List<CodeMaster> findCodeMstList(String typ) {
		String selectQuery;
		SQLiteDatabase db = con.getReadableDatabase();
		Cursor cursor = null;
		List<CodeMaster> codeMstList = new ArrayList<CodeMaster>();
		selectQuery = " SELECT  * FROM code_mst where code_mst_typ = ?"
				+ " ORDER BY code_mst_id ASC";
		try {
			cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(typ)});
			cursor.moveToFirst();
			do {
				if (null != cursor && cursor.getCount() != 0) {
					CodeMaster codeMaster = new CodeMaster();
					codeMaster.setCodeId(cursor.getString(2));
					codeMaster.setCodeDesc(cursor.getString(3));
					codeMstList.add(codeMaster);
				}
			} while (cursor.moveToNext());
		} catch (IllegalStateException ise) {
			ise.getStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			db.close();
		}

		return codeMstList;
	}

	/**
	 * Reads rows the same way as findCodeMstList, but filters on code_id and applies no ordering.
	 */
	public List<CodeMaster> findCodeMstListcodeDesc(String cdId) {
		String selectQuery;
		SQLiteDatabase db = con.getReadableDatabase();
		Cursor cursor = null;
		List<CodeMaster> codeMstList = new ArrayList<CodeMaster>();
		selectQuery = " SELECT  * FROM code_mst where code_id = ?";
		try {
			cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(cdId)});
			cursor.moveToFirst();
			do {
				if (null != cursor && cursor.getCount() != 0) {
					CodeMaster codeMaster = new CodeMaster();
					codeMaster.setCodeId(cursor.getString(2));
					codeMaster.setCodeDesc(cursor.getString(3));
					codeMstList.add(codeMaster);
				}
			} while (cursor.moveToNext());
		} catch (IllegalStateException ise) {
			ise.getStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			db.close();
		}

		return codeMstList;
	}

	/**
	 * Builds two arrays one longer than the row count, with the placeholder in slot 0. For
	 * example, three rows give arrays of length four, with the rows filling slots 1 to 3 in cursor
	 * order. Returns null when the table has no rows, so callers must check before reading the
	 * keys ExType_Desc and ExType_Id.
	 */
	public HashMap<String, String[]> getExceptionTypes() {
		String selectQuery = "Select distinct type_id,excp_type_desc from mst_excp_type ";
		SQLiteDatabase db = con.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		String[] itemexDesc = new String[cursor.getCount() + 1];
		String[] itemexCode = new String[cursor.getCount() + 1];
		itemexDesc[0] = context.getResources().getString(R.string.commomselect);

		// The code placeholder keeps its trailing space, so comparisons against it must include
		// that space.
		itemexCode[0] = "Select ";

		if (cursor.getCount() > 0) {
			int i = 1;
			while (cursor.moveToNext()) {
				itemexDesc[i] = cursor.getString(cursor
						.getColumnIndex("excp_type_desc"));
				itemexCode[i] = cursor.getString(cursor
						.getColumnIndex("type_id"));
				i++;

			}
			cursor.close();
			HashMap<String, String[]> map = new HashMap<String, String[]>();
			map.put("ExType_Desc", itemexDesc);
			map.put("ExType_Id", itemexCode);
			return map;
		} else {
			cursor.close();
			return null;
		}

	}

	public HashMap<String, String[]> getExceptionFor(String type_id) {
		String selectQuery;
		Cursor cursor;

		SQLiteDatabase db = con.getReadableDatabase();
		// An empty type_id lists every exception-for entry; any other value filters on
		// mst_excp_type_id, and a null type_id throws on equals.
		if (type_id.equals("")) {
			selectQuery = "Select distinct excp_for_code,excp_for_desc  from mst_excp_for";
			cursor = db.rawQuery(selectQuery, null);
		} else {

			selectQuery = "Select distinct excp_for_code,excp_for_desc  from mst_excp_for where mst_excp_type_id=?";
			cursor = db.rawQuery(selectQuery, new String[]{type_id});
		}
		String[] itemexDesc = new String[cursor.getCount() + 1];
		String[] itemexCode = new String[cursor.getCount() + 1];
		itemexDesc[0] = context.getResources().getString(R.string.commomselect);
		itemexCode[0] = "Select ";
		if (cursor.getCount() > 0) {
			int i = 1;
			while (cursor.moveToNext()) {
				itemexDesc[i] = cursor.getString(cursor
						.getColumnIndex("excp_for_desc"));
				itemexCode[i] = cursor.getString(cursor
						.getColumnIndex("excp_for_code"));
				i++;
			}
			cursor.close();

			HashMap<String, String[]> map = new HashMap<String, String[]>();
			map.put("ExFor_Desc", itemexDesc);
			map.put("ExFor_Code", itemexCode);
			return map;
		} else {
			cursor.close();
			return null;
		}

	}

	/**
	 * Overwrites thirteen columns of the excp_mst row whose excp_id equals id and returns the
	 * number of rows changed, so 0 means no row matched. 0 is also returned when an
	 * IllegalStateException is swallowed.
	 */
	public int updateReq(Excp excm, String id) throws SQLException {

		SQLiteDatabase db = con.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();

			values.put("excp_typ", excm.getExcType());
			values.put("excp_fr", excm.getExcFor());
			values.put("excp_rsn", excm.getExcReason());
			values.put("emp_cmnts", excm.getEmpComments());
			values.put("in_ts", excm.getInTime());
			values.put("out_ts", excm.getOutTime());
			values.put("mngr_cmnts", excm.getApprComm());
			values.put("md_usr", excm.getMdUsr());
			values.put("md_ts", excm.getMdTs());
			values.put("emp_nam", excm.getEmpNm());
			values.put("frm_dt", excm.getFromDt());
			values.put("to_dt", excm.getToDt());
			values.put("status", excm.getExcStatus());

			return db.update("excp_mst", values, "excp_id =?", new String[]{String.valueOf(id)});

		} catch (IllegalStateException ise) {
			ise.getStackTrace();
		} finally {
			db.close();
		}
		return 0;

	}
}
