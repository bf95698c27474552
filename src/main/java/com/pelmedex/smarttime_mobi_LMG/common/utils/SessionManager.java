package com.pelmedex.smarttime_mobi_LMG.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelmedex.smarttime_mobi_LMG.activity.LoginActivity_;

import java.util.HashMap;

/**
 * The Class SessionManager.
 */
public class SessionManager {
	
	// SharedPreferences file name
	private static final String PREF_NAME = "Smarttime_mobiSessionPref";
	
	// All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_MODULEID = "moduleId";
    // User name (make variable public to access from outside)
    public static final String KEY_USRNM = "userNm";
    
    public static final String KEY_EMP_NM = "empNm";
    public static final String KEY_EMP_NM_AR = "empLocalNm";
    public static final String KEY_EXC_NO = "excNo";


    public static final String KEY_EMP_CODE = "empCode";
    public static final String KEY_LOGIN_ID = "loginId";

    
    public static final String KEY_ACTIVE_LEVALCOUNT = "activeLevelCnt";
 
    public static final String KEY_GROUPORG_CODE = "groupByOrgCode";
    
    public static final String KEY_GROUPORG_LEVAL = "groupByOrgLevel";
    
    public static final String KEY_PASSWORD = "password";
    
    
    public static final String KEY_EMP_ENCRYPT_CODE = "encryptedUsrNm";

    
    public static final String KEY_CALANDER_CODE = "calCode";

    
    //Application Url
    public static final String KEY_EMP_APP_URL = "appUrl";
    
    
    public static final String KEY_AUTH_TYPE = "authTp";


    SharedPreferences appUrlPref;

    SharedPreferences pref;
	
	// Editor for Shared preferences
	SharedPreferences.Editor editor;
	
	// Context
	Context context;
	
	// Shared pref mode
	int PRIVATE_MODE = 0;

	// Constructor
	public SessionManager(Context context){
		this.context = context;
		pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}
	
	/**
	 * Check_login.
	 */
	public void checkLogin(){
		// Check login status
		if(!this.isLoggedIn()){
			// user is not logged in redirect him to Login Activity
			Intent i = new Intent(context, LoginActivity_.class);
			// Closing all the Activities
			
			// Add new Flag to start new Activity
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            context.startActivity(i);
            
        } 
        
      }
	
	
	/**
	 * Checks if is logged in.
	 *
	 * @return true, if is logged in
	 */
	public boolean isLoggedIn(){
		return pref.getBoolean(IS_LOGIN, false);
	}

    /**
     * Get Application URL
     * @return map holding the application URL
     */
    public HashMap<String, String> getAppUrl() {
        HashMap<String, String> appUrl = new HashMap<String, String>();
        // Get App URL; fall back to the session preferences when no separate store is set
        SharedPreferences source = appUrlPref != null ? appUrlPref : pref;
        appUrl.put(KEY_EMP_APP_URL, source.getString(KEY_EMP_APP_URL, null));
        return appUrl;
    }

	
	/**
	 * Create login session.
	 *
	 * @param userNm the user nm
	 * @param empCode the emp code
	 * @param empNm the emp nm
	 * @param activeLevelCnt the active level cnt
	 * @param groupByOrgCode the group by org code
	 * @param groupByOrgLevel the group by org level
	 */
	public void createLoginSession(
			String userNm
			, String empCode
			, String empNm
			, String activeLevelCnt
			, String groupByOrgCode
			, String groupByOrgLevel
			, String moduleId
			, String password
			, String calCode
			,String encryptedUserNm
			, String  authType
            , String loginId
            , String empNmAr
			){
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		
		// Storing name in pref
		editor.putString(KEY_USRNM, userNm);

		// Storing empCode in pref
		editor.putString(KEY_EMP_CODE, empCode);

		// Storing empNm in pref
		editor.putString(KEY_EMP_NM, empNm);

		// Storing active level count in pref
		editor.putString(KEY_ACTIVE_LEVALCOUNT, activeLevelCnt);

		// Storing group by org code in pref
		editor.putString(KEY_GROUPORG_CODE, groupByOrgCode);

		// Storing group by org level in pref
		editor.putString(KEY_GROUPORG_LEVAL, groupByOrgLevel);

		// Storing module Id in pref
		editor.putString(KEY_MODULEID, moduleId);

		// Storing password in pref
		editor.putString(KEY_PASSWORD, password);

		// Storing calCode in pref
		editor.putString(KEY_CALANDER_CODE, calCode);
        
		//Storing encrypted user name in pref
		editor.putString(KEY_EMP_ENCRYPT_CODE, encryptedUserNm);
		
		// Storing auth type in pref
		editor.putString(KEY_AUTH_TYPE, authType);
        
		// Storing empLocalNm in pref
        editor.putString(KEY_EMP_NM_AR, empNmAr);

        //Storing loginId in pref
        editor.putString(KEY_LOGIN_ID,loginId);

		// commit changes
		editor.commit();
	}	

	
	/**
	 * Gets the user details.
	 *
	 * @return the user details
	 */
	public HashMap<String, String> getUserDetails(){
		HashMap<String, String> user = new HashMap<String, String>();
		// Emp name
		user.put(KEY_EMP_NM, pref.getString(KEY_EMP_NM, null));
		
		// Emp Code
		user.put(KEY_EMP_CODE, pref.getString(KEY_EMP_CODE, null));
		
		// User Name
		user.put(KEY_USRNM, pref.getString(KEY_USRNM, null));
		
		// Active Level Count
		user.put(KEY_ACTIVE_LEVALCOUNT, pref.getString(KEY_ACTIVE_LEVALCOUNT, null));
		
		// Group by Org Code
		user.put(KEY_GROUPORG_CODE, pref.getString(KEY_GROUPORG_CODE, null));
		
		// Group by Org Level
		user.put(KEY_GROUPORG_LEVAL, pref.getString(KEY_GROUPORG_LEVAL, null));
		
		//Module Id
		user.put(KEY_MODULEID, pref.getString(KEY_MODULEID, null));

		//Password
		user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));

		//calCode Id
		user.put(KEY_CALANDER_CODE, pref.getString(KEY_CALANDER_CODE, null));
        
		//Encrypted user name
		user.put(KEY_EMP_ENCRYPT_CODE, pref.getString(KEY_EMP_ENCRYPT_CODE, null));
		
		//Auth type id
		user.put(KEY_AUTH_TYPE, pref.getString(KEY_AUTH_TYPE, null));

        user.put(KEY_LOGIN_ID,pref.getString(KEY_LOGIN_ID,null));

        // Emp Local Nm
        user.put(KEY_EMP_NM_AR, pref.getString(KEY_EMP_NM_AR, null));

		return user;
	}
		
	
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        SharedPreferences.Editor editor=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE).edit();

        editor.clear();
        editor.commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(context, LoginActivity_.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setFlags

                (Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);

        // Staring Login Activity
        context.startActivity(i);
    }
}
