/*
 * Turns a list of name titles and a map from name to day records into a two-level list. Group
 * views show only the title. Child counts, child items and child views all come from the same
 * lookup of the title in the map, and each child view is rendered by a fresh DirectReportAdapter
 * built over that name's days.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.model.EmpDirectReporteeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Direct reportees' attendance grouped by name: a group is a reportee's name, its children are that
 * reportee's days, bound as DirectReportAdapter rows.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> expandableListTitle;
    /**
     * Keyed by the title strings; every title needs an entry, because getDays copies whatever list
     * the lookup returns.
     */
    private HashMap<String, List<EmpDirectReporteeModel>> expandableListDetail;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       HashMap<String, List<EmpDirectReporteeModel>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return getDays(listPosition).get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Ids are positions inside the group, which is why hasStableIds returns false.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A new DirectReportAdapter is built for every child over the group's days, and its
        // getView renders the row at expandedListPosition, reusing convertView in the way that
        // adapter does.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lyt_reportee_group, null);
        }
        // Only the name is filled in here; the layout's other views stay as inflated.
        TextView tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
        tv_group_name.setText(expandableListTitle.get(listPosition));
        return convertView;
    }

    /**
     * Copies the list on every call, so each count or child lookup allocates; duplicate titles
     * share one map entry and show the same days.
     */
    private ArrayList<EmpDirectReporteeModel> getDays(int listPosition) {
        return new ArrayList<>(expandableListDetail.get(expandableListTitle.get(listPosition)));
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
