/*
 * Supplies a pager with two fragment pages, ManagerDashBoard at position 0 and
 * DirecteReportFragmentTwo at position 1, titled from the summary and directreport strings.
 * Because getCount returns 2, the pager asks only for those positions.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.fragment.DirecteReportFragmentTwo;
import com.pelmedex.smarttime_mobi_LMG.fragment.ManagerDashBoard;

public class MangerPagerAdapter extends FragmentStatePagerAdapter {

    Context context;

    public MangerPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment on each call, and FragmentStatePagerAdapter keeps the saved state
        // of pages it removes. Any position other than 0 or 1 yields null.
        switch (position) {
            case 0:
                return new ManagerDashBoard();
            case 1:
                return new DirecteReportFragmentTwo();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 or 1 gets a single space as its title.
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.summary);
            case 1:
                return context.getResources().getString(R.string.directreport);
        }
        return " ";
    }

    @Override
    public int getCount() {
        return 2;
    }
}
