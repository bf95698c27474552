/*
 * Opens and closes a writable handle to the local SQLite database through DbUtil, exposing it in
 * the public db field between open and close.
 */
package com.pelmedex.smarttime_mobi_LMG.dao;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pelmedex.smarttime_mobi_LMG.common.utils.DbUtil;

public class LoginDao extends Activity{
	private DbUtil con;
	public SQLiteDatabase db;
	private final Context context;
	
	public LoginDao(Context context)
	{
		this.context = context;
		con = new DbUtil(this.context);
	}
	
	public LoginDao open()throws SQLException{
		db = con.getWritableDatabase();
		return this;
	}
	
	/**
	 * Closes the handle opened by open; calling it before open throws, because db is still null.
	 */
	public void close(){
		db.close();
	}
}
