/*
 * Runs the main dashboard screen. It applies the stored language and layout direction, fills the
 * navigation drawer header from the session's user details, and routes drawer selections through
 * displayView. displayView either swaps a fragment into the frame container or starts another
 * activity. Manager entries depend on the IS_MANAGER extra, which is read once into isManager.
 * Logout runs the logoutApi task, which posts the employee code and encrypted user name, then
 * resets the language and clears the session when the reply reports success. Intent extras can
 * also open a dialog or forward straight to exception management.
 */
package com.pelmedex.smarttime_mobi_LMG.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.activity.ExceptionManagementActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.LeaveManagementActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.MyProfileActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.ReportsActivity;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DashBoardActivity extends AppCompatActivity implements View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    TextView titleView;
    private Toolbar toolbar;
    /**
     * Static, so every instance of this activity shares the last values loaded in onCreate;
     * logoutApi reads empCode from here when building the logout body.
     */
    static String empNm = "", empCode = "";
    Animation animation = new AlphaAnimation(1.0f, 0.0f);
    SessionManager session = null;
    boolean isManager = false;
    private ArrayList<String> intentList = new ArrayList<String>();
    ArrayList<String> menuSectionList;
    NavigationView navigationView;
    TextView userName;
    TextView userId;
    ImageView userImg;
    RelativeLayout nav_header_container;
    private ConnectionDetector connectionDetector;
    private WebserviceTask webserviceTask;
    /**
     * Filled from intent extras in onCreate and used only in the dialog condition there; any of
     * them may be null when the extra is absent.
     */
    private String nationality = "", empLocType = "", empType = "", empNameAR = "", selectedLanguage = "";
    Dialogbox dialogbox;
    /**
     * Notification target page and request id, taken from the launching intent and passed on to
     * exception management.
     */
    String notiMsg="",reqId="";
    /**
     * Encrypted user name from the session, sent as authenticationFlag in the logout request.
     */
    String strEncryptCode="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language is applied before setContentView so the inflated layout and strings use it;
        // the value "kp" also switches the whole window to right-to-left.
        String lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), lang);
        if (lang.equals("kp"))
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        else
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        setContentView(R.layout.newdrawer);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Both titles start as the activity title; onDrawerClosed restores mTitle, which setTitle
        // keeps up to date.
        mTitle = mDrawerTitle = getTitle();
        dialogbox = new Dialogbox(this);
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.employeeDashboard));
        titleView.setTextColor(Color.WHITE);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        View headerview = navigationView.getHeaderView(0);
        nav_header_container = (RelativeLayout) headerview.findViewById(R.id.nav_header_container);
        userName = (TextView) headerview.findViewById(R.id.userName);
        userId = (TextView) headerview.findViewById(R.id.userId);

        session = new SessionManager(getApplicationContext());
        // Session keys read here: empNm, empCode, empLocalNm and encryptedUsrNm.
        HashMap<String, String> usr = session.getUserDetails();
        empNm = usr.get("empNm");
        empCode = usr.get("empCode");
        empNameAR= usr.get("empLocalNm");
        strEncryptCode= usr.get("encryptedUsrNm");
        menuSectionList = new ArrayList<String>();
        // A missing extra defaults to false, which hides the manager entry and blocks position 1
        // in displayView.
        isManager = getIntent().getBooleanExtra("IS_MANAGER", false);

        // The login check runs only when both name and code are null; one missing value alone does
        // not trigger it.
        if (empNm == null && empCode == null)
            session.checkLogin();

        if (lang.equals("kp")) {
            // The comparison is against the text "null", so a stored local name of "null" falls
            // back to empNm.
            if (empNameAR.equalsIgnoreCase("null")) {
                userName.setText(empNm);
            } else {
                userName.setText(empNameAR);
            }
        } else {
            userName.setText(empNm);
        }

        userId.setText(empCode);
        // Tapping the header goes to onClick, which opens the profile screen.
        nav_header_container.setOnClickListener(this);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Menu titles are set at runtime from resources, so they follow the locale applied above
        // rather than the menu XML.
        navigationView.getMenu().findItem(R.id.first1).setTitle(getResources().getString(R.string.employeeDashboard));
        navigationView.getMenu().findItem(R.id.second2).setTitle(getResources().getString(R.string.managerdash));
        navigationView.getMenu().findItem(R.id.third3).setTitle(getResources().getString(R.string.Exceptionte));
        navigationView.getMenu().findItem(R.id.fourth4).setTitle(getResources().getString(R.string.leavete));
        navigationView.getMenu().findItem(R.id.fifth5).setTitle(getResources().getString(R.string.reports));
        navigationView.getMenu().findItem(R.id.sixth6).setTitle(getResources().getString(R.string.exit));
        // The manager entry's visibility follows isManager.
        if (isManager) {
            navigationView.getMenu().findItem(R.id.second2).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.second2).setVisible(false);
        }

        // When the drawer opens, the toggle swaps in the close icon and disables its own
        // indicator; when it closes, it restores the title and indicator. Both paths invalidate
        // the options menu so onPrepareOptionsMenu runs again.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerClosed(View drawerView) {
                getSupportActionBar().setTitle(mTitle);
                invalidateOptionsMenu();
                mDrawerToggle.setDrawerIndicatorEnabled(true);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_closemenu);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mDrawerToggle.setDrawerIndicatorEnabled(false);
                invalidateOptionsMenu();


            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The dashboard fragment is added only on a fresh start; after recreation the fragment
        // manager restores whatever fragment was showing.
        if (savedInstanceState == null) {
            displayView(0);
        }

        // Maps the six drawer ids to displayView positions 0 to 5; an unknown id returns false, so
        // the item is not marked as selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.first1:
                        displayView(0);
                        return true;
                    case R.id.second2:
                        displayView(1);
                        return true;
                    case R.id.third3:
                        displayView(2);
                        return true;
                    case R.id.fourth4:
                        displayView(3);
                        return true;
                    case R.id.fifth5:
                        displayView(4);
                        return true;
                    case R.id.sixth6:
                        displayView(5);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // These extras can be null. The checks below call equalsIgnoreCase on the literal, so a
        // null value simply fails the match.
        nationality = getIntent().getStringExtra("nationality");
        empLocType = getIntent().getStringExtra("empLocType");
        empType = getIntent().getStringExtra("empType");
        selectedLanguage = getIntent().getStringExtra("selectedLanguage");
        // A fixed list of eleven strings; empType is looked up in it by exact, case-sensitive
        // contains.
        ArrayList<String> comapanyList = new ArrayList<>();
        comapanyList.add("CANDELITE");
        comapanyList.add("CITY MAX HOTELS");
        comapanyList.add("FITNESS FIRST");
        comapanyList.add("FOOD UNIVERSE");
        comapanyList.add("FUN CITY");
        comapanyList.add("HOSPITALITY");
        comapanyList.add("ICARE");
        comapanyList.add("SPACES");
        comapanyList.add("BALANCE & WELLNESS");
        comapanyList.add("FOODMARK");
        comapanyList.add("LANDMARK LEISURE");
        // The dialog opens when empLocType is CON, HEAD or COR in any case, or when all three
        // hold: nationality is "6485", empType is outside the list, and empLocType is OFF.
        // Example: nationality "6485", empType "X", empLocType "off" opens it; the same values
        // with empType "SPACES" do not.
        if (("6485".equalsIgnoreCase(nationality) && !comapanyList.contains(empType) && "OFF".equalsIgnoreCase(empLocType)) || "CON".equalsIgnoreCase(empLocType)||"HEAD".equalsIgnoreCase(empLocType)||"COR".equalsIgnoreCase(empLocType)) {
            dialogbox.openDialog();
        }

        Intent intent = getIntent();
        if (intent != null) {
            notiMsg = intent.getStringExtra("gotoPage");
            reqId = intent.getStringExtra("reqId");
            // Only these four gotoPage values forward to exception management. The dashboard stays
            // underneath, so backing out of that screen returns here.
            if (notiMsg != null && (notiMsg.equalsIgnoreCase("EXCEPTION_APPROVED")||notiMsg.equalsIgnoreCase("EXCEPTION_REJECTED")||notiMsg.equalsIgnoreCase("EXCEPTION_APPROVE_REJECT")||notiMsg.equalsIgnoreCase("EXCEPTION_PENDING_APPROVAL"))) {
                Intent exceptionIntent = new Intent(getApplicationContext(), ExceptionManagementActivity.class);
                exceptionIntent.putExtra("gotoPage", notiMsg);
                exceptionIntent.putExtra("reqId", reqId);
                startActivity(exceptionIntent);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        int size = intentList.size();

        // A 500 ms fade from opaque to transparent is rebuilt each time the menu is created. It
        // reverses and repeats forever.
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            final SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(getString(R.string.about));
            sb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate and wraps the base context in the stored locale, so this activity's
        // own resources resolve in that language.
        String language = Constants.getPreference(newBase, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(language)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the home button first; only items it does not consume fall
        // through to the switch.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Every other item closes the drawer before being handled.
        mDrawerLayout.closeDrawer(navigationView);
        switch (item.getItemId()) {
            case android.R.id.home: {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mDrawerLayout.closeDrawer(navigationView);
                return true;
            }
            case R.id.action_about:
                String version = getResources().getString(R.string.version);
                try {
                    // The package version name is appended to the label. For example, a label
                    // "Version" and a versionName "2.0" give "Version 2.0". If the lookup fails,
                    // only the label is shown.
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    version = version + " " + pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Constants.customDialog(this, getString(R.string.smarttimeMobile), version,    getResources().getString(R.string.aboutsmarttime)).show();
                return true;
            case R.id.action_changespasswrs:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sts.employer.example/adfs/portal/updatepassword/"));
                startActivity(browserIntent);
                return true;
            case R.id.action_logout:
                // Logout needs connectivity; the endpoint is built from three WebserviceTask
                // constants. Without a connection, only a message is shown.
                if (connectionDetector.isConnectingToInternet()) {
                    new logoutApi().execute(WebserviceTask.URL + WebserviceTask.LOGIN_URL + WebserviceTask.STAuthenticateLogout);
                } else {
                    dialogbox.dialogBox(getString(R.string.FLAG_CHK_INT));
                }

                return true;
            case R.id.action_profile:
                startActivity(new Intent(getApplicationContext(), MyProfileActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(navigationView);
        // The settings item is hidden each time the menu is prepared.
        menu.findItem(R.id.action_settings).setVisible(false);
        return super.onPrepareOptionsMenu(navigationView.getMenu());
    }

    /**
     * Positions 0 and 1 produce a fragment for the frame container, 2 to 4 start separate
     * activities, and 5 finishes this activity. Every position that yields no fragment reaches the
     * error log line below, including the ones that launch activities.
     */
    private void displayView(int position) {

        //update the main content by replacing fragments
        Fragment fragment = null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mDrawerLayout.closeDrawer(navigationView);
        switch (position) {
            case 0:
                titleView.setText(getString(R.string.employeeDashboard));
                fragment = new EmpViewPagerFragment();
                break;
            case 1:
                // A non-manager gets no fragment here, so the content stays unchanged.
                if (isManager) {
                    titleView.setText(getString(R.string.managerdash));
                    fragment = new ManagerViewPagerFragment();
                }
                break;
            case 2:
                Intent execptionManagement = new Intent(getApplicationContext(), ExceptionManagementActivity.class);
                startActivity(execptionManagement);
                mDrawerLayout.closeDrawer(navigationView);
                break;
            case 3:
                Intent leaveManagement = new Intent(getApplicationContext(), LeaveManagementActivity.class);
                startActivity(leaveManagement);
                mDrawerLayout.closeDrawer(navigationView);
                break;
            case 4:
                Intent reports = new Intent(getApplicationContext(), ReportsActivity.class);
                startActivity(reports);
                break;
            case 5:
                finish();
                break;
            default:
                break;
        }
        if (fragment != null) {
            // set the toolbar title

            FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
            // Replace removes the current fragment in frame_container. Nothing is added to the
            // back stack, so the previous fragment cannot be returned to with back.
            transaction1.replace(R.id.frame_container, fragment).commit();
            // The action bar title is cleared because titleView in the toolbar shows the title
            // instead.
            getSupportActionBar().setTitle("");
            mDrawerLayout.closeDrawer(navigationView);

        } else {
            // error in creating fragment
            Logger.e("DashBoardActivity", "Error in creating fragment");
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Storing the title keeps it for onDrawerClosed, which sets it again.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwarded so the toggle can update its indicator after a configuration change.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen; it only opens the drawer, so leaving takes the exit entry
        // or logout.
        mDrawerLayout.openDrawer(navigationView);
    }

    @Override
    public void onClick(View v) {
        // Only the drawer header is registered with this listener.
        switch (v.getId()) {
            case R.id.nav_header_container:
                mDrawerLayout.closeDrawer(navigationView);
                startActivity(new Intent(getApplicationContext(), MyProfileActivity.class));
                break;
        }
    }


    /**
     * Sends the logout request off the main thread. A non-cancelable progress dialog is shown
     * before the request starts, and onPostExecute dismisses it on both the success and the
     * JSON-error paths.
     */
    public class logoutApi extends AsyncTask<String, Void, String> {
        ProgressDialog dialog = null;

        @Override
        protected void onPreExecute() {
            // Before executing doInBackground()
            // set the dialog box to the screen
            dialog = new ProgressDialog(DashBoardActivity.this);
            dialog.setMessage("Loading..");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // The body carries empCode as both loginId and empCode, plus the encrypted user name.
            // If accumulate throws, the body is sent with whatever fields were already added.
            JSONObject holder = new JSONObject();
            try {
                holder.accumulate("loginId", empCode);
                holder.accumulate("empCode", empCode);
                holder.accumulate("authenticationFlag", strEncryptCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = holder.toString();

            Logger.e(DashBoardActivity.class.getSimpleName(), "LogOut url" + params[0]);
            // Returns the raw response text, which onPostExecute parses.
            return webserviceTask.getWEbserviceResult(params[0], json);
        }

        @Override
        protected void onPostExecute(String result) {

            // After completing execution of given task, control will return here
            // Hence close the progress dialog and handle the result
            Logger.e(DashBoardActivity.class.getSimpleName(), "LogOut result" + result);
            String logoutMessage = "";
            try {
                // Success is decided by errorMsg exactly equal to "Logout Successfully."; any
                // other text is shown in an alert. A reply that is not JSON or lacks errorMsg
                // lands in the catch and shows the generic failure message.
                logoutMessage = new JSONObject(result).getString("errorMsg");
                if (logoutMessage.equals("Logout Successfully.")) {
                    // The language is reset to "en" before the session is cleared, so the next
                    // screen starts in English.
                    Constants.setPreference(getApplicationContext(), Constants.LANG, "en");
                    session = new SessionManager(getApplicationContext());
                    session.logoutUser();
                    Toast.makeText(DashBoardActivity.this, "Logout Successfully.", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    new Dialogbox(DashBoardActivity.this).commonAlertDialog(logoutMessage);
                }

                dialog.dismiss();

            } catch (JSONException e) {
                dialog.dismiss();
                e.printStackTrace();
                new Dialogbox(DashBoardActivity.this).dialogBox(getString(R.string.FLAG_FAIL));
            }


        }
    }
}
