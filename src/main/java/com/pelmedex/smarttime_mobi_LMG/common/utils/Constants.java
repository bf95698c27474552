/*
 * Holds app-wide string and number constants in nested classes, together with static helpers. The
 * helpers read and write a private preferences file, derive a hashed key, build a styled alert
 * dialog and switch the app locale. customDialog reads the LANG entry through getPreference to
 * pick the dialog's layout direction. State outside the preference files lives only in the mutable
 * static fields.
 */
package com.pelmedex.smarttime_mobi_LMG.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public class Constants {

    /**
     * Prefixed to every input before hashing in getEncryptedKey, so changing it changes every
     * derived key.
     */
    static String SALT2 = "SALT_PLACEHOLDER";

    private static final String PREFS_NAME = "preferenceName";

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean setPreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();

    }


    /**
     * Returns "en" for any missing key, not only for LANG.
     */
    public static String getPreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, "en");
    }


    public static class LeaveDetails{
        public static final String Leave_request="Leave Request";
        public static final String Leave_balance="View Leave Balance";
        public static final String Leave_approval="Leave Approval";
        public static final String Leave_cancellation_Approval="Leave Cancellation Approval";
        public static final String Leave_view_previous="View Previous Request";
    }

    public static class ExcepDetails{
        public static final String Excep_request="Exception Request";
        public static final String Excep_approval="Exception Approval";
        public static final String Excep_view_previous="View Previous Request";
    }

    /**
     * STAT_CANCELLED and STAT_CANCELED differ in spelling and case, so a case-sensitive equals
     * matches only one of them.
     */
    public static class Status {
        public static final String PENDING_APPROVAL = "PENDING_APPROVAL";
        public static final String DRAFT = "DRAFT";
        public static final String STAT_APPRV = "APPROVED";
        public static final String STAT_REJECT = "REJECTED";
        public static final String STAT_CANCELLED = "CANCELLED";
        public static final String STAT_CANCELED = "Cancelled";
    }

    public static class WorkflowStatus {
        public static final String LEAVE_CANCELLATION = "LEAVE_CANCELLATION";
    }

    public static class DailyStatus{
        public static String PRESENT="Present";
        public static String ABSENT="Absent";
        public static String LATE_ENTRY="Late Entry";
        public static String SHORT_HOURS="Short Hours";
        public static String EARLY_EXIT="Early Exit";
        public static String LATE_ENTRY_EARLY_EXIT="Late Entry Early Exit";
        /**
         * The value ends in a tab character, which exact comparisons must include.
         */
        public static String WEEKEND="Day-Off\t";
        public static String HOLIDAY="Holiday";
        public static String LEAVE="Leave";
        public static String Missed_punch="Missed Punch";
    }
    public static class DBDtls{
        /**
         * The same name that CopyDbFromDevice looks up as the database file.
         */
        public static final String DATABASE_NAME = "SmartTime_mobi";
        public static final int DATABASE_VERSION=4;
    }



    public static class AttnStatus {
        public static String LEAVE = "LEAVE";
    }

    public static class AttnEMPStatus {
        public static String LEAVE = "LEAVE";
        public static String PRESENT = "PRESENT";
        public static String ABSENT = "ABSENT";
        public static String LATE_ENTRY = "LATE_ENTRY";
        public static String SHORT_HOURS = "SHORT_HOURS";
        public static String EARLY_EXIT = "EARLY_EXIT";
        public static String LATE_ENTRY_EARLY_EXIT = "LATE_ENTRY_EARLY_EXIT";
        public static String WEEKEND = "WEEKEND";
        public static String HOLIDAY = "HOLIDAY";
        public static String MISSED_PUNCH="MISSED_PUNCH";

    }

    public static class Codes {
        public static String LEAVE_STATUS = "LEAVE_STATUS";
        public static String LEAVE_TYPE = "LEAVE_TYPE";

        public static String exception="EXCEPTION";
        public static String ATTENDANCE_STATUS = "ATTENDANCE_STATUS";
        public static String EXCEPTION_FOR = "EXCEPTION_FOR";
        public static String EXCEPTION_FOR1 = "EXCEPTION_FOR1";
        public static String EXCEPTION_TYPE = "EXCEPTION_TYPE";
        public static String EXCEPTION_REASON = "EXCEPTION_REASON";
        public static String EXCEPTION_STATUS = "EXCEPTION_STATUS";

    }

    public static class Type {
        public static final String TYPE_GENERAL = "GENERAL";
    }

    public static class Common {
        public static final String COUNTRY_CODE = "";
        public static final String STR_BLNK="";
        public static final String ENCREMPLOYEECODE = "";
        public static int ONE = 1;
        public static int TWO = 2;
        public static int THREE = 3;
        public static int FOUR = 4;
    }

    public static class Date {
        public static final String DATE_FORMAT_PATTERN = "dd-MM-yyyy";
        public static final String SimpleDtFormat_ddMMyyyy ="dd-MM-yyyy";
        /**
         * SimpleDateFormat is not thread-safe, so these shared formatters must not be used by
         * several threads at once. They take the default locale at the moment this class is
         * initialised.
         */
        public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(Constants.Date.DATE_FORMAT_PATTERN);
        public static final String DATE_TIME_SEC_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";
        public static final SimpleDateFormat DATE_TIME_SEC_FORMATTER = new SimpleDateFormat(Constants.Date.DATE_TIME_SEC_FORMAT_PATTERN);
        public static final String DATE_FORMAT_PATTERN_ddmmyyyyHHmmss = "dd-MM-yyyy HH:mm:ss";
        /**
         * Despite its name, this holds the date-and-time pattern, the same value as the constant
         * above.
         */
        public static final String DATE_FORMAT_PATTERN_ddMMyyyy = "dd-MM-yyyy HH:mm:ss";
        public static final String DATE_FORMAT_PATTERN_yyyyMMdd = "yyyyMMdd";
        public static final String DATE_FORMAT_PATTERN_DD_MM_YYYY_HH_MM="dd-MM-yyyy HH:mm";
        public static final String DATE_FORMAT_PATTERN_DD_MM_YYYY="dd/MM/yyyy";
    }

    public static String LANG = "language";

    /**
     * Hashes SALT2 followed by keyValue, as UTF-8, with SHA-256, keeps the first 16 of the 32
     * digest bytes and Base64-encodes them without line breaks. Sixteen bytes always encode to 24
     * characters ending in two padding signs. The result is one-way and always the same for the
     * same input.
     */
    public static String getEncryptedKey(Context context, String keyValue) {
        byte[] eData = new byte[0];
        try {
            eData = (SALT2 + keyValue).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] keydata = messageDigest.digest(eData);

        byte[] truncatedKeyData = Arrays.copyOf(keydata, 16);
        return Base64.encodeToString(truncatedKeyData, Base64.NO_WRAP);
    }


    /**
     * Builds the dialog but does not show it, so the caller must call show. response, message and
     * versionNo fill the three text views, and the button only dismisses the dialog.
     */
    public static Dialog customDialog(Context context, String response, String versionNo, String message) {
        String language = Constants.getPreference(context, Constants.LANG);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Dialog openDialog = new Dialog(context);
        openDialog.setContentView(R.layout.custom_alert_dialog_layout);
        TextView response_text = (TextView) openDialog.findViewById(R.id.dialog_text);
        LinearLayout ll = (LinearLayout)openDialog.findViewById(R.id.ll);
        TextView version_text = (TextView) openDialog.findViewById(R.id.dialog_version_text);
        TextView response_message = (TextView) openDialog.findViewById(R.id.dialog_message_text);
        response_text.setText(response);
        response_message.setText(message);
        version_text.setText(versionNo);
        TextView button = (TextView) openDialog.findViewById(R.id.dialog_button);
        button.setText(context.getString(R.string.ok));

        // The window's current attributes are copied first, and then width is forced to match the
        // parent and height to wrap the content.
        if (openDialog.getWindow() != null) {
            lp.copyFrom(openDialog.getWindow().getAttributes());
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // A stored language of kp gives right-to-left layout and anything else gives
        // left-to-right. setLayoutDirection exists only from API 17, so older devices keep the
        // default direction.
        if (language.equals("kp")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ll.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ll.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // Apply the newly created LayoutParams to the alert dialog window
        openDialog.getWindow().setAttributes(lp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
            }
        });
        return openDialog;
    }

    /**
     * Sets the process default locale and builds a context configured for it. It then gives that
     * context's configuration the locale's layout direction and applies it to its resources.
     * Always returns true, and formatters created earlier, such as those in Date, keep their old
     * locale.
     */
    public static boolean updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Context localizedContext=getLanguageAwareContext(context,locale);
        Resources resources = localizedContext.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLayoutDirection(locale);
        DisplayMetrics displayMetrics=resources.getDisplayMetrics();
        resources.updateConfiguration(configuration, displayMetrics);
        return true;
    }

    /**
     * Writes notifyMSg under the fixed entry name "key" in the ah_firebase file, so each call
     * replaces the previous message.
     */
    public static void setGotoSessionNotifyMsg(Context context, String key, String notifyMSg) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit();
        editor.putString("key", notifyMSg);
        editor.commit();
    }

    /**
     * Sets the locale on the configuration taken from the context's resources and returns a new
     * context built from it. Resources looked up through the returned context resolve in that
     * locale.
     */
    public static Context getLanguageAwareContext(Context context, Locale locale){
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }


}
