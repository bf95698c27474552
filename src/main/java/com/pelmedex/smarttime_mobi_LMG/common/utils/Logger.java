package com.pelmedex.smarttime_mobi_LMG.common.utils;

import android.util.Log;

import org.json.JSONObject;

public class Logger {

	private static boolean isInDebugMode = false;

	/**
	 * D.
	 *
	 * @param TAG the tag
	 * @param msg the msg
	 */
	public static void d(String TAG, String msg) {
		if (isInDebugMode && (TAG != null && msg != null)) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * V.
	 *
	 * @param TAG the tag
	 * @param msg the msg
	 */
	public static void v(String TAG, String msg) {
		if (isInDebugMode && (TAG != null && msg != null)) {
			e(TAG, ""+msg);
		}
	}

	/**
	 * E.
	 *
	 * @param TAG the tag
	 * @param msg the msg
	 */
	public static void e(String TAG, String msg) {
		if (isInDebugMode && ( TAG != null && msg != null )) {
			Log.e(TAG, ""+msg);
		}
	}

	/**
	 * I.
	 *
	 * @param TAG the tag
	 * @param msg the msg
	 */
	public static void i(String TAG, String msg) {
		if (isInDebugMode) {
			Log.e(TAG, msg);
		}
	}


	/**
	 * Error.
	 *
	 * @param e the e
	 */
	public static void error(Exception e) {
		if (isInDebugMode && e != null) {
			e.printStackTrace();
			Log.e("Error", "Error" + e.getMessage());
		}
	}
	
	/**
	 * R.
	 *
	 * @param res the res
	 */
	public static void r(JSONObject res) {
		if (isInDebugMode) {
			Log.e("API_RESPONSE", "Response is: "+res.toString());
		}
	}
	
	/**
	 * Error.
	 *
	 * @param e the e
	 */
	public static void error(Error e) {
		if (isInDebugMode && e != null) {
			e.printStackTrace();
			Log.e("Error", "Error" + e.getMessage());
		}
	}
	
	/**
	 * Error.
	 *
	 * @param e the e
	 */
	public static void error(OutOfMemoryError e) {
		if (isInDebugMode && e != null) {
			e.printStackTrace();
			Log.e("Error",  e.getMessage());
		}
	}
}
