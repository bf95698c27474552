/*
 * Hosts the manager tabs: a ViewPager fed by MangerPagerAdapter with a TabLayout bound to it. It
 * hands the current activity to ManagerDashBoard and DirecteReportFragmentTwo through their static
 * hostContext fields, and asks the direct-report page to load its content the first time that page
 * is selected.
 */
package com.pelmedex.smarttime_mobi_LMG.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.adapter.MangerPagerAdapter;

public class ManagerViewPagerFragment extends Fragment {


    ViewPager pager;
    MangerPagerAdapter adapter;
    TabLayout tabLayout;
    /**
     * Set after the direct-report page has loaded once, so later selections of that page skip the
     * load for the life of this fragment.
     */
    boolean twiceM = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lyt_emp_holder, container, false);

        // ViewPager and its adapters use support library
        // fragments, so use this fragment's child manager.
         pager = (ViewPager) rootView.findViewById(R.id.view_pager);
         tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        // Static fields, so the context is shared by all instances of those two classes and
        // replaced each time this view is created.
        ManagerDashBoard.hostContext=getActivity();
        DirecteReportFragmentTwo.hostContext=getActivity();
        // This fragment's child manager owns the pages, so they go with it.
        FragmentManager fm = getChildFragmentManager();
        adapter = new MangerPagerAdapter(getActivity(),fm);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabsFromPagerAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The ManagerDashBoard branch is empty, so selecting that page triggers nothing
                // here.
                Fragment fragment  = adapter.getItem(position);
                if(fragment!=null && fragment instanceof ManagerDashBoard){

                }else if(fragment!=null && fragment instanceof DirecteReportFragmentTwo && !twiceM){
                    ((DirecteReportFragmentTwo)fragment).loadReportFragment(getActivity(),rootView);
                    twiceM = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootView;
    }


}
