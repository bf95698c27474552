/*
 * Supplies a fixed three-page pager: an attendance dashboard, a loss-of-pay page and a shift page,
 * each titled from string resources. The pager calls getItem whenever it needs a page with no
 * saved instance, so each call builds a new fragment.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.fragment.EmployeeDashboardFragment;
import com.pelmedex.smarttime_mobi_LMG.fragment.LossOfPayFragment;
import com.pelmedex.smarttime_mobi_LMG.fragment.ShiftFragment;

public class EmployeePagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    public EmployeePagerAdapter(Context ctx, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = ctx;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = new EmployeeDashboardFragment();
                break;
            case 1:
                fragment = new LossOfPayFragment();
                break;
            case 2:
                fragment = new ShiftFragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // context must be non-null here; a position outside 0 to 2 keeps this single-space title.
        CharSequence title = " ";
        switch (position) {
            case 0:
                title = context.getResources().getString(R.string.strAttndnc);
                break;
            case 1:
                title = context.getResources().getString(R.string.lossOfPay);
                break;
            case 2:
                title = context.getResources().getString(R.string.shiFt);
                break;
        }

        return title;
    }
}
