/*
 * Reads code-master lookups and inserts leave requests in the local SQLite database opened through
 * DbUtil. findCodeMstList and insertData each open and close their own handle. The public db field
 * is set only by open and released by close.
 */
package com.pelmedex.smarttime_mobi_LMG.dao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pelmedex.smarttime_mobi_LMG.common.utils.DbUtil;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;
import com.pelmedex.smarttime_mobi_LMG.model.Leave;

import java.util.ArrayList;
import java.util.List;

public class LeaveDao extends Activity {
	private DbUtil con;
	public SQLiteDatabase db;
	private final Context context;

	public LeaveDao(Context context) {
		this.context = context;
		con = new DbUtil(this.context);
	}

	public LeaveDao open() throws SQLException {
		db = con.getWritableDatabase();
		return this;
	}

	public void close() {
		db.close();
	}

	/**
	 * Unlike the ExceptionDao version, this query has no ORDER BY, so row order is whatever SQLite
	 * returns. Codes and descriptions are still taken from columns 2 and 3 by position, and an
	 * empty result gives an empty list.
	 */
	public List<CodeMaster> findCodeMstList(String typ) {
		String selectQuery;
		SQLiteDatabase db = con.getReadableDatabase();
		Cursor cursor = null;
		List<CodeMaster> codeMstList = new ArrayList<CodeMaster>();
		selectQuery = " SELECT  * FROM code_mst where code_mst_typ = ?";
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
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		return codeMstList;
	}

	public int insertData(Leave lea) {
		SQLiteDatabase db = con.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();

			values.put("emp_code", lea.getEmpCode());
			values.put("emp_nam", lea.getEmpNm());
			values.put("lev_type", lea.getLevType());
			values.put("lev_rsn", lea.getLevReason());
			values.put("frm_dt", lea.getFromDt());
			values.put("to_dt", lea.getToDt());
			values.put("status", lea.getLevStatus());
			values.put("raised_by", lea.getRaisedBy());
			values.put("cr_ts", lea.getCrTs());
			values.put("cr_usr", lea.getCrUsr());

			// insert returns the new row id, or -1 on failure, narrowed here to int. A swallowed
			// IllegalStateException returns 0, so callers see -1 or 0 on failure and the row id
			// otherwise.
			return (int) db.insert("emp_leave_dtls", null, values);
		} catch (IllegalStateException ise) {
			ise.getStackTrace();
		} finally {
			db.close();
		}
		return 0;

	}
}
