/*
 * Shows the leave module's menu of five cards, each starting one leave screen when tapped.
 * onCreate applies the stored language and its layout direction, sets up the custom action bar
 * title and registers this activity as the click listener for every card. onClick then maps the
 * tapped card's view id to its target screen.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;

import java.util.Locale;

public class LeaveManagementActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = getClass().getSimpleName();
    TextView titleView;
    CardView btnLeaveRequest, btnLeaveApproval, btnLeaveCancellationApproval, btnViewPreviousRequest, btnViewLeaveBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave);
        String lang1 = Constants.getPreference(getApplicationContext(),Constants.LANG);
        Constants.updateResources(getApplicationContext(),lang1);


        // The language code kp selects right-to-left layout for the window; any other code selects
        // left-to-right.
        if (lang1.equals("kp")) {
            (LeaveManagementActivity.this).getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {

            (LeaveManagementActivity.this).getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        // The title view exists only after setCustomView has inflated the toolbar layout, so this
        // lookup must follow it.
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.leavemang));
        titleView.setTextColor(Color.WHITE);

        btnLeaveRequest = (CardView) findViewById(R.id.btnLeaveRequest);
        btnLeaveApproval = (CardView) findViewById(R.id.btnLeaveApproval);
        btnLeaveCancellationApproval = (CardView) findViewById(R.id.btnLeaveCancellationApproval);
        btnViewPreviousRequest = (CardView) findViewById(R.id.btnViewPreviousRequest);
        btnViewLeaveBalance = (CardView) findViewById(R.id.btnViewLeaveBalance);

        btnLeaveRequest.setOnClickListener(this);
        btnLeaveApproval.setOnClickListener(this);
        btnLeaveCancellationApproval.setOnClickListener(this);
        btnViewPreviousRequest.setOnClickListener(this);
        btnViewLeaveBalance.setOnClickListener(this);

    }


    @Override

    public void onClick(View v) {
        Intent i;

        switch (v.getId()) {
            case R.id.btnLeaveRequest:

                i = new Intent(getApplicationContext(), LeaveReq_Activity.class);
                startActivity(i);

                break;

            // The approval and cancellation screens are opened with OnLoad true and Load false;
            // LeaveFurtherSearchActivity opens the same screens with Load true plus a Leave
            // criteria extra.
            case R.id.btnLeaveApproval:
                i = new Intent(getApplicationContext(), LeaveApp_Activity.class);
                i.putExtra("OnLoad", true);
                i.putExtra("Load", false);
                startActivity(i);
                break;

            case R.id.btnLeaveCancellationApproval:
                i = new Intent(getBaseContext(), LeaveCancel_Activity.class);
                i.putExtra("OnLoad", true);
                i.putExtra("Load", false);
                startActivity(i);

                break;

            // The previous-requests screen receives OnLoad but no Load extra.
            case R.id.btnViewPreviousRequest:
                i = new Intent(getBaseContext(), LeaveSearchPrevious_Activity.class);
                i.putExtra("OnLoad", true);
                startActivity(i);
                break;

            case R.id.btnViewLeaveBalance:
                startActivity(new Intent(getApplicationContext(), LeaveBalanceActivity.class));
                break;

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = Constants.getPreference(newBase,Constants.LANG);

        Context context = Constants.getLanguageAwareContext(newBase,new Locale(language));


        super.attachBaseContext(context);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home finishes this menu and returns true so the event counts as handled; other items
        // fall back to the default handling.
        switch (menuItem.getItemId()) {
            // app icon in action bar clicked; goto parent activity.
            case android.R.id.home:
                Intent parentIntent = new Intent();
                parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
