/*
 * Builds the employee dashboard's tabbed pager. It inflates a pager and a tab layout, backs the
 * pager with an EmployeePagerAdapter on the child fragment manager, and links the tabs and pager
 * in both directions. It also stores the host activity in the static hostContext fields of
 * ShiftFragment and EmployeeDashboardFragment, which read it from there.
 */
package com.pelmedex.smarttime_mobi_LMG.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.adapter.EmployeePagerAdapter;

public class EmpViewPagerFragment extends Fragment {
    ViewPager pager;
    EmployeePagerAdapter adapter;
    TabLayout tabLayout;
    Context activity;

    boolean twice = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_emp_holder, container, false);
        // The cast requires the host to be DashBoardActivity; any other host throws
        // ClassCastException.
        activity = (DashBoardActivity) getActivity();
        pager = (ViewPager) view.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // The child manager is used because the pages are nested inside this fragment.
        FragmentManager fragmentManager = getChildFragmentManager();
        adapter = new EmployeePagerAdapter(activity, fragmentManager);
        pager.setAdapter(adapter);
        ShiftFragment.hostContext = activity;
        EmployeeDashboardFragment.hostContext = activity;
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabsFromPagerAdapter(adapter);
        return view;
    }
}
