/*
 * Builds an expandable list over ManagerModel groups and looks up each group's days in the map by
 * the group's employee name. A group header joins the name with a summary line that appendCount
 * builds from the group's status counts. Child rows are rendered by a DirectReportAdapter created
 * over that group's days. Group headers, child rows and the summary's label string all use the
 * static context.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.model.EmpDirectReporteeModel;
import com.pelmedex.smarttime_mobi_LMG.model.ManagerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Direct reportees' attendance grouped by person. A group shows the reportee's name and day counts
 * per status; its children are that reportee's days, bound as DirectReportAdapter rows. It inflates
 * through the static context, which the caller sets before building it.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Static, so every instance shares it; assigning it for one list changes the context that all
     * instances inflate and read strings with.
     */
    public static Context context;
    private List<ManagerModel> expandableListTitle;
    /**
     * Keyed by ManagerModel.getEmp_name(); each group's name needs an entry, because getDays
     * copies the list it finds.
     */
    private HashMap<String, List<EmpDirectReporteeModel>> expandableListDetail;

    public ExpandableListAdapter(List<ManagerModel> expandableListTitle,
                                 HashMap<String, List<EmpDirectReporteeModel>> expandableListDetail) {
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return getDays(listPosition).get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Ids are positions inside the group, hence hasStableIds returns false.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh DirectReportAdapter renders each child from the group's days, so child rows
        // match that adapter's rows.
        return new DirectReportAdapter(context, getDays(listPosition))
                .getView(expandedListPosition, convertView, parent);
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return getDays(listPosition).size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ManagerModel group = expandableListTitle.get(listPosition);
        if (convertView == null) {
            // A recycled header is reused as it is, since both of its texts are overwritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.lyt_reportee_group, null);
        }
        TextView tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
        TextView tv_group_count = (TextView) convertView.findViewById(R.id.tv_group_count);
        tv_group_name.setText(group.getEmp_name());

        // Only the statuses the reportee had in the range are listed, after the day total.
        StringBuilder counts = new StringBuilder(context.getString(R.string.totalDays) + " " + group.getLltotalCount());
        appendCount(counts, Constants.DailyStatus.PRESENT, group.getEmpPresntCnt());
        appendCount(counts, Constants.DailyStatus.ABSENT, group.getEmpAbsentCnt());
        appendCount(counts, Constants.DailyStatus.LATE_ENTRY, group.getEmpLateEntryCnt());
        appendCount(counts, Constants.DailyStatus.EARLY_EXIT, group.getEmpEarlyExitcnt());
        appendCount(counts, Constants.DailyStatus.LATE_ENTRY_EARLY_EXIT, group.getEmpLtEntryErlyExtcnt());
        // WEEKEND is trimmed first, so spaces around that constant never reach the text.
        appendCount(counts, Constants.DailyStatus.WEEKEND.trim(), group.getEmpWeekendCnt());
        appendCount(counts, Constants.DailyStatus.LEAVE, group.getEmpLeaveCnt());
        appendCount(counts, Constants.DailyStatus.HOLIDAY, group.getEmpHolidyCnt());
        appendCount(counts, Constants.DailyStatus.Missed_punch, group.getEmpMissedPunchCnt());
        tv_group_count.setText(counts.toString());
        return convertView;
    }

    /**
     * Zero and negative counts add nothing; a positive count adds ", " followed by the label, a
     * space and the number.
     */
    private void appendCount(StringBuilder counts, String label, int count) {
        if (count > 0) {
            counts.append(", ").append(label).append(" ").append(count);
        }
    }

    private ArrayList<EmpDirectReporteeModel> getDays(int listPosition) {
        // The list is copied on every call; two groups with the same name share one entry and show
        // the same days.
        return new ArrayList<>(expandableListDetail.get(expandableListTitle.get(listPosition).getEmp_name()));
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
