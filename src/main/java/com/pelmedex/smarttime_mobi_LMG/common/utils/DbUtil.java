/*
 * Opens the app's SQLite database through SQLiteAssetHelper, which supplies the database file from
 * the app's assets, and seeds exception-type reference rows on upgrade. The version constant
 * decides when onUpgrade runs: a stored version lower than 4 triggers it, after which the stored
 * version becomes 4.
 */
package com.pelmedex.smarttime_mobi_LMG.common.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DbUtil extends SQLiteAssetHelper {

    /**
     * Raising this number is what sends an existing install through onUpgrade; the block below
     * matches only the value 4, so a database opened with a higher version would not enter it.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "SmartTime_mobi";
    DbUtil dbUtil=DbUtil.this;
    Context context;


    /**
     * Passing null as the cursor factory makes the helper use the default cursors.
     */
    public DbUtil(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * The base helper's upgrade handling is not called, so an upgrade consists only of the
     * statements this method executes.
     */
    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion){
        Log.e("newVersion", ""+newVersion);
        Log.e("oldVersion", ""+oldVersion);
        // Only the target version is checked, so an upgrade from 1, 2 or 3 runs the same 21
        // inserts; they are plain INSERT statements with no check for rows that already exist.
        if(newVersion==4){

            Log.e("new query fire","new query fire");

            // Eight EXCEPTION_FOR codes, each code_id matching an excp_for_code used in the
            // mst_excp_for rows further down.
            db.execSQL("INSERT into code_mst(code_mst_typ,code_id,code_Desc,status)values('EXCEPTION_FOR','PRESENT_SHIFT2','Present For Shift 2','ACTIVE');");
            db.execSQL("INSERT into code_mst(code_mst_typ,code_id,code_Desc,status)values('EXCEPTION_FOR','PRESENT_SHIFT1','Present For Shift 1','ACTIVE');");
            db.execSQL("INSERT into code_mst(code_mst_typ,code_id,code_Desc,status)values('EXCEPTION_FOR','EARLY_GOING_LATE_COMING','Swipe Out For S1 & Swipe In For S2','ACTIVE');");
            db.execSQL("INSERT into code_mst(code_mst_typ,code_id,code_Desc,status)values('EXCEPTION_FOR','LATE_COMING_EARLY_GOING','Swipe In For S1 & Swipe Out For S2','ACTIVE');");
            db.execSQL("INSERT into code_mst(code_mst_typ,code_id,code_Desc,status)values('EXCEPTION_FOR','LATE_COMING_SHIFT2','Swipe In For Shift 2','ACTIVE');");
            db.execSQL("INSERT into code_mst(code_mst_typ,code_id,code_Desc,status)values('EXCEPTION_FOR','EARLY_GOING_SHIFT2','Swipe Out For Shift 2','ACTIVE');");
            db.execSQL("INSERT into code_mst(code_mst_typ,code_id,code_Desc,status)values('EXCEPTION_FOR','LATE_COMING_SHIFT1','Swipe In For Shift 1','ACTIVE');");
            db.execSQL("INSERT into code_mst(code_mst_typ,code_id,code_Desc,status)values('EXCEPTION_FOR','EARLY_GOING_SHIFT1','Swipe Out For Shift 1','ACTIVE');");

            // Registers SPLIT first as an EXCEPTION_TYPE code and then as a row of mst_excp_type
            // whose sequence is '6'.
            db.execSQL("INSERT into code_mst(code_mst_typ,code_id,code_Desc,status)values('EXCEPTION_TYPE','SPLIT','Split','ACTIVE');");
            db.execSQL("INSERT INTO mst_excp_type (type_id,excp_type_desc,status,cr_ts,cr_usr,sequence) values('SPLIT','Split','ACTIVE','2017-12-18 15:30:00,000','appuser','6');");
            // Eleven mst_excp_for rows, numbered 1 to 11 by In_no, all carry mst_excp_type_id '6',
            // the same value given as the SPLIT sequence above.
            db.execSQL("INSERT INTO mst_excp_for (mst_excp_type_id,In_no,excp_for_code,excp_for_desc,cr_ts,cr_usr) values('6','1','EARLY_GOING_SHIFT1','Swipe Out For Shift 1','2017-12-18 15:30:00,000','appuser');");
            db.execSQL("INSERT INTO mst_excp_for (mst_excp_type_id,In_no,excp_for_code,excp_for_desc,cr_ts,cr_usr) values('6','2','LATE_COMING_SHIFT1','Swipe In For Shift 1','2017-12-18 15:30:00,000','appuser');");
            db.execSQL("INSERT INTO mst_excp_for (mst_excp_type_id,In_no,excp_for_code,excp_for_desc,cr_ts,cr_usr) values('6','3','EARLY_GOING_SHIFT2','Swipe Out For Shift 2','2017-12-18 15:30:00,000','appuser');");
            db.execSQL("INSERT INTO mst_excp_for (mst_excp_type_id,In_no,excp_for_code,excp_for_desc,cr_ts,cr_usr) values('6','4','LATE_COMING_SHIFT2','Swipe In For Shift 2','2017-12-18 15:30:00,000','appuser');");
            db.execSQL("INSERT INTO mst_excp_for (mst_excp_type_id,In_no,excp_for_code,excp_for_desc,cr_ts,cr_usr) values('6','5','LATE_COMING_EARLY_GOING','Swipe In For S1 & Swipe Out For S2','2017-12-18 15:30:00,000','appuser');");
            db.execSQL("INSERT INTO mst_excp_for (mst_excp_type_id,In_no,excp_for_code,excp_for_desc,cr_ts,cr_usr) values('6','6','EARLY_GOING_LATE_COMING','Swipe Out For S1 & Swipe In For S2','2017-12-18 15:30:00,000','appuser');");
            db.execSQL("INSERT INTO mst_excp_for (mst_excp_type_id,In_no,excp_for_code,excp_for_desc,cr_ts,cr_usr) values('6','7','PRESENT_SHIFT1','Present For Shift 1','2017-12-18 15:30:00,000','appuser');");
            db.execSQL("INSERT INTO mst_excp_for (mst_excp_type_id,In_no,excp_for_code,excp_for_desc,cr_ts,cr_usr) values('6','8','PRESENT_SHIFT2','Present For Shift 2','2017-12-18 15:30:00,000','appuser');");
            // The last three rows use the codes EARLY_GOING, LATE_COMING and PRESENT, which this
            // method does not add to code_mst.
            db.execSQL("INSERT INTO mst_excp_for (mst_excp_type_id,In_no,excp_for_code,excp_for_desc,cr_ts,cr_usr) values('6','9','EARLY_GOING','Swipe Out','2017-12-18 15:30:00,000','appuser');");
            db.execSQL("INSERT INTO mst_excp_for (mst_excp_type_id,In_no,excp_for_code,excp_for_desc,cr_ts,cr_usr) values('6','10','LATE_COMING','Swipe In','2017-12-18 15:30:00,000','appuser');");
            db.execSQL("INSERT INTO mst_excp_for (mst_excp_type_id,In_no,excp_for_code,excp_for_desc,cr_ts,cr_usr) values('6','11','PRESENT','Present','2017-12-18 15:30:00,000','appuser');");


        }

    }



}
