/*
 * Shows the session user's shift for one day and a list of upcoming holidays. Loading starts only
 * once the page is both started and visible. It reads the user into static fields and sends two
 * independent background requests, whose JSON replies fill the shift name, its time range and
 * colour, and the holiday list. The left and right arrows step the shown day back or forward by
 * one, store it as the shared request date and fetch only the shift again. The static hostContext
 * must be assigned by the host before the page starts, because the helpers and dialogs are built
 * from it.
 */
package com.pelmedex.smarttime_mobi_LMG.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.adapter.HolidayAdapter;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.model.HolidayModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiftFragment extends Fragment {


    /**
     * Set only by setUserVisibleHint and onStart. A load runs from whichever of the two callbacks
     * finds both true, so the page fetches once it is shown and started, in either order.
     */
    private boolean isVisible, isStarted;
    View rooView1;
    /**
     * Assigned from outside this class. Loading, resuming, the progress dialog and the holiday
     * adapter all build their objects from this context rather than from the fragment's own
     * activity.
     */
    public static Context hostContext;
    static CommonConvertInputStream convertInputStream;
    String ls_Currentdate = "";
    String strDate = "";
    String str_day = "";
    /**
     * Request date in dd-MM-yyyy form. It is static, so every instance shares it, and the shift
     * task reads it when its background work runs, not when the task is created.
     */
    static String strtodayDate = "";
    ListView listholiday;
    String ls_shift_code = "", ls_starttime = "", ls_endtime = "", ls_workhrs = "", ls_shiftcolor = "";
    /**
     * These are overwritten for each holiday row, so after a reply they hold the values of the
     * last row.
     */
    String ls_holiday_frmdate = "", ls_holiday_todate = "", ls_holiday_desc = "", ls_endtime2 = "", ls_starttime2;
    Button btntodays, btnattendance;
    TextView btnshiftnm, tv_inouttime, lblEmpNam, lbltodaysdate, lbt_holidays, txt_count, txt_count_value;
    static String empNm = "";
    static String str_EmpcalCode = "";
    ImageView imgLeft, imgRight;
    SimpleDateFormat sdf_day = new SimpleDateFormat("EEE", Locale.ENGLISH);
    SimpleDateFormat sdf_Month = new SimpleDateFormat("MMM ", Locale.ENGLISH);
    SimpleDateFormat sdf_date = new SimpleDateFormat("dd", Locale.ENGLISH);
    String str_Month;
    SimpleDateFormat sdf;
    static String empCode = "";
    static String str_EmpEncryptCode = "";
    static String str_Year;
    SessionManager session;
    ConnectionDetector connectionDetector;
    WebserviceTask webserviceTask;
    Context activity;
    Dialogbox dbx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lyt_todays_dash, container, false);
        // The cast throws ClassCastException if the hosting activity is any other type.
        activity = (DashBoardActivity) getActivity();
        rooView1 = rootView;
        listholiday = (ListView) rootView.findViewById(R.id.listholiday);
        txt_count_value = (TextView) rootView.findViewById(R.id.txt_count_value);
        tv_inouttime = (TextView) rootView.findViewById(R.id.tv_inouttime);
        imgLeft = (ImageView) rootView.findViewById(R.id.imgLeft);
        imgRight = (ImageView) rootView.findViewById(R.id.imgRight);
        txt_count = (TextView) rootView.findViewById(R.id.txt_count);
        btnshiftnm = (TextView) rootView.findViewById(R.id.btnshiftnm);
        lbt_holidays = (TextView) rootView.findViewById(R.id.lbt_holidays);
        lblEmpNam = (TextView) rootView.findViewById(R.id.lblEmpNam);
        lbltodaysdate = (TextView) rootView.findViewById(R.id.lbltodaysdate);
        btntodays = (Button) rootView.findViewById(R.id.btntodays);
        // For the "kp" language setting both arrow images are turned half a turn. The click
        // handlers are unchanged, so the right image still moves a day forward.
        if (Constants.getPreference(activity, Constants.LANG).equals("kp")) {
            imgRight.setRotation(180);
            imgLeft.setRotation(180);
        }
        btnattendance = (Button) rootView.findViewById(R.id.btnattendance);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        sdf = new SimpleDateFormat("dd-MM", Locale.ENGLISH);

        // Current Date Month Day
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        Date date = new Date();
        // The displayed fields all come from this current moment, so each resume resets the label
        // to today.
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // The arrow handlers parse the label text back with this same pattern and English locale.
        // A change here has to be made in both handlers as well.
        SimpleDateFormat stfdf = new SimpleDateFormat("EEE, dd MMM yy", Locale.ENGLISH);
        str_day = sdf_day.format(c.getTime());
        str_Month = sdf_Month.format(c.getTime());
        strDate = sdf_date.format(c.getTime());
        strtodayDate = sdf1.format(c.getTime());//Date sent to url
        ls_Currentdate = stfdf.format(c.getTime());
        lbltodaysdate.setText(ls_Currentdate);

        // The helpers are rebuilt on every resume. loadShiftAndHolidays rebuilds them too, so
        // whichever runs later leaves its instances in the fields.
        session = new SessionManager(hostContext);
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(hostContext);
        convertInputStream = new CommonConvertInputStream(hostContext);
        dbx = new Dialogbox(activity);

        // Listeners are set again on each resume, and each call replaces the previous one, so a
        // click triggers one request.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the label is left unchanged and only the dialog is shown.
                if (connectionDetector.isConnectingToInternet()) {
                    SimpleDateFormat stfdf = new SimpleDateFormat("EEE, dd MMM yy", Locale.ENGLISH);
                    Calendar c = Calendar.getInstance(Locale.ENGLISH);
                    try {
                        // Setting the date to the given date
                        c.setTime(stfdf.parse(lbltodaysdate.getText().toString()));
                    } catch (ParseException e) {
                        // If the label cannot be parsed, c keeps the current moment, so the step
                        // is taken from now instead.
                        e.printStackTrace();
                    }
                    // Number of Days to add
                    c.add(Calendar.DAY_OF_MONTH, 1);

                    // Calendar.add carries into the month and year, so stepping forward from the
                    // last day of a month shows the first day of the next. With the two-digit yy
                    // pattern, parsing places the year within 80 years before and 20 years after
                    // now.
                    ls_Currentdate = stfdf.format(c.getTime());
                    lbltodaysdate.setText(ls_Currentdate);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    // The new day reaches the server only through this static field, which the
                    // shift task reads in doInBackground.
                    strtodayDate = sdf2.format(c.getTime());
                    // Only the shift is fetched again; the holiday list stays as it was.
                    new HttpAsyncTask().execute(webserviceTask.getURL() + WebserviceTask.SHIFTDETAILS_URL + WebserviceTask.ST_SHIFTDETAILS_EMP_DATEURL);

                } else {
                    dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                }
            }
        });
        // Same as the right arrow, but the day moves back by one.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionDetector.isConnectingToInternet()) {
                    SimpleDateFormat stfdf = new SimpleDateFormat("EEE, dd MMM yy", Locale.ENGLISH);
                    Calendar c = Calendar.getInstance(Locale.ENGLISH);
                    try {
                        // Setting the date to the given date
                        c.setTime(stfdf.parse(lbltodaysdate.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Number of Days to add

                    c.add(Calendar.DAY_OF_MONTH, -1);

                    ls_Currentdate = stfdf.format(c.getTime());
                    lbltodaysdate.setText(ls_Currentdate);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    strtodayDate = sdf2.format(c.getTime());
                    new HttpAsyncTask().execute(webserviceTask.getURL() + WebserviceTask.SHIFTDETAILS_URL + WebserviceTask.ST_SHIFTDETAILS_EMP_DATEURL);

                } else {
                    dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView. In that case isStarted is still false and no load is
        // made.
        isVisible = isVisibleToUser;

        if (isStarted && isVisible) {
            //Refresh Your data
            loadShiftAndHolidays(activity, rooView1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // onResume sets the date only after this load has started, so the load is for today.
        strtodayDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());

        if (isVisible && isStarted) {
            //Refresh Your data
            loadShiftAndHolidays(activity, rooView1);
        }
    }

    /**
     * Reads the session user into static fields that both request tasks use. Every helper here is
     * built from the static hostContext, so hostContext must be set first. The shift and holiday
     * requests run at the same time, and their results can arrive in either order.
     */
    public void loadShiftAndHolidays(Context context1, View rooView) {
        // Stored so that both tasks' onPostExecute can find their views in this layout later.
        rooView1 = rooView;

        dbx = new Dialogbox(hostContext);
        session = new SessionManager(hostContext);
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(hostContext);
        convertInputStream = new CommonConvertInputStream(hostContext);


        // The keys empNm, empCode, calCode and encryptedUsrNm are read from the session. The shift
        // request uses empCode and encryptedUsrNm, and the holiday request uses empCode.
        HashMap<String, String> user = session.getUserDetails();

        empNm = user.get("empNm");
        empCode = user.get("empCode");
        str_EmpcalCode = user.get("calCode");
        str_EmpEncryptCode = user.get("encryptedUsrNm");

        // Both requests are sent only when online. They run independently, so the list and the
        // shift can fill in either order.
        if (connectionDetector.isConnectingToInternet()) {
            new HttpAsyncTask().execute(webserviceTask.getURL() + WebserviceTask.SHIFTDETAILS_URL + WebserviceTask.ST_SHIFTDETAILS_EMP_DATEURL);
            new HttpHolidayAsyncTask().execute(webserviceTask.getURL() + WebserviceTask.HOLIDAY_URL + WebserviceTask.ST_UPCOMINGHOLIDAYURL);
        } else {
            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
        }
    }

    /**
     * Fetches upcoming holidays filtered by employee code and fills the list. No progress dialog
     * is shown for it.
     */
    class HttpHolidayAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();
            JSONObject criterion = new JSONObject();
            try {
                // On a fresh key accumulate works like put, so the body is
                // {"srchCriteriaList":[{"fieldName":"empCode","operator":"eq","fieldVal1":empCode}]}.
                criterion.accumulate("fieldName", "empCode");
                criterion.accumulate("operator", "eq");
                criterion.accumulate("fieldVal1", empCode);
                jsonArray.put(criterion);
                jsonObject.put("srchCriteriaList", jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json_new_String = jsonObject.toString();
            Logger.e("Json For Holiday", "" + json_new_String);
            // Returns the raw reply text unparsed; onPostExecute does the parsing on the UI
            // thread.
            return webserviceTask.getWEbserviceResult(urls[0], json_new_String);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // A reply that is not a JSON array throws JSONException, and the list keeps its
                // previous adapter.
                JSONArray jsonArray1 = new JSONArray(s);
                ArrayList<HolidayModel> holidayList = new ArrayList<>();
                JSONObject jsonObject;

                for (int i = 0; i < jsonArray1.length(); i++) {
                    // A row missing fromDate, toDate or holidayDesc throws and ends the whole
                    // loop, so no rows are shown at all rather than a partial list.
                    jsonObject = jsonArray1.getJSONObject(i);
                    HolidayModel holidayModel = new HolidayModel();
                    ls_holiday_frmdate = jsonObject.getString("fromDate");
                    ls_holiday_todate = jsonObject.getString("toDate");
                    ls_holiday_desc = jsonObject.getString("holidayDesc");
                    holidayModel.setLs_frmdate(ls_holiday_frmdate);
                    holidayModel.setLs_holiday_desc(ls_holiday_desc);
                    holidayModel.setLs_todate(ls_holiday_todate);
                    holidayList.add(holidayModel);
                }
                try {
                    // The list view is looked up again through rooView1, and any failure here is
                    // swallowed, so the list simply stays as it was.
                    listholiday = (ListView) rooView1.findViewById(R.id.listholiday);
                    listholiday.setAdapter(new HolidayAdapter(hostContext, holidayList));
                } catch (Exception e) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches the shift for strtodayDate and fills the shift name, times and colour, showing a
     * blocking progress dialog while it runs.
     */
    class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by back or by touch, so it stays until onPostExecute
            // dismisses it. Each arrow click creates its own task and dialog.
            progressDialog = new ProgressDialog(hostContext);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Builds {"empCode":…, "date":"dd-MM-yyyy", "authenticationFlag":…} from the static
            // fields set in loadShiftAndHolidays and by the arrow clicks.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("empCode", empCode);
                jsonObject.accumulate("date", strtodayDate);
                jsonObject.accumulate("authenticationFlag", str_EmpEncryptCode);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json_new_String = jsonObject.toString();
            Logger.e("Json For Shift", "" + json_new_String);
            return webserviceTask.getWEbserviceResult(urls[0], json_new_String);
        }

        @Override
        protected void onPostExecute(String s) {
            // Reset before parsing so that a failed or rejected reply never shows the previous
            // day's shift.
            ls_shift_code = "";
            ls_starttime = "";
            ls_endtime = "";
            ls_workhrs = "";
            ls_shiftcolor = "";
            ls_starttime2 = "";
            ls_endtime2 = "";
            Logger.e("Shift Result Details ", ":" + s);
            try {
                // Dismissal is wrapped because the dialog's window may already be gone. The
                // finally block drops the reference either way.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            } finally {
                progressDialog = null;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                // The shift fields are filled only when validateUser is exactly "Y". A missing key
                // throws and leaves the remaining fields as they were reset.
                if (jsonObject.getString("validateUser").equals("Y")) {
                    ls_shift_code = jsonObject.getString("shiftCode");
                    ls_starttime = jsonObject.getString("startTime1");
                    ls_endtime = jsonObject.getString("endTime1");
                    ls_workhrs = jsonObject.getString("workingHrs");
                    ls_shiftcolor = jsonObject.getString("shiftColor");
                    ls_starttime2 = jsonObject.getString("startTime2");
                    ls_endtime2 = jsonObject.getString("endTime2");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                TextView btnshiftnm = (TextView) rooView1.findViewById(R.id.btnshiftnm);
                TextView tv_inouttime = (TextView) rooView1.findViewById(R.id.tv_inouttime);
                btnshiftnm.setText(ls_shift_code);
                // org.json getString returns the text "null" for a JSON null, so a shift with no
                // second part adds nothing here.
                if (!"null".equalsIgnoreCase(ls_starttime2))
                    ls_starttime2 = " / " + ls_starttime2;
                else
                    ls_starttime2 = "";
                if (!"null".equalsIgnoreCase(ls_endtime2))
                    ls_endtime2 = " / " + ls_endtime2;
                else
                    ls_endtime2 = "";
                // Example: startTime1 09:00, startTime2 14:00, endTime1 13:00 and endTime2 18:00
                // give "09:00 / 14:00 - 13:00 / 18:00", a newline, then the shiftHrs label
                // followed by workingHrs.
                tv_inouttime.setText(ls_starttime + ls_starttime2 + " - " + ls_endtime + ls_endtime2 + "\n" + activity.getResources().getString(R.string.shiftHrs) + ls_workhrs);
                // With no colour the background is white. Color.parseColor throws on text it
                // cannot read, which the catch below absorbs; the name and times set above are
                // kept.
                if (TextUtils.isEmpty(ls_shiftcolor))
                    ls_shiftcolor = "#FFFFFF";
                btnshiftnm.setBackgroundColor(Color.parseColor(ls_shiftcolor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(s);
        }
    }
}
