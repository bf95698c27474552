/*
 * Robolectric tests that sign in as the manager, open the manager dashboard from the navigation
 * drawer and check its two tabs. The first tab holds the summary pie chart, its legend and the
 * pending-request counts; the second holds the expandable list of direct reportees and its filter.
 * Each test first calls openManagerDashboard, which stores the activity in dash for fragments()
 * and the started-activity checks. slices() and groups() flatten the rendered views into strings,
 * while expectedSlices() and expectedGroups() build the same strings from the shared store for
 * manager 2001.
 */
package com.pelmedex.smarttime_mobi_LMG;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.pelmedex.smarttime_mobi_LMG.activity.DirectReporteeDetailsActivty;
import com.pelmedex.smarttime_mobi_LMG.activity.ExceptionApp_Activity;
import com.pelmedex.smarttime_mobi_LMG.activity.LeaveApp_Activity;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.fragment.DashBoardActivity;
import com.pelmedex.smarttime_mobi_LMG.fragment.DirecteReportFragmentTwo;
import com.pelmedex.smarttime_mobi_LMG.fragment.ManagerDashBoard;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;
import com.pelmedex.smarttime_mobi_LMG.model.EmpDirectReporteeModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tams.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerDashboardTest extends AppTestBase {

    /**
     * Status codes as found in attnStatus, kept index for index with LABELS. expectedGroups looks
     * a code up here and uses that index for both its label and its count slot, so both arrays
     * must keep one order, which is also the order of the expected counts line. A code missing
     * here gives index -1 and an ArrayIndexOutOfBoundsException.
     */
    private static final String[] STATUSES = {"PRESENT", "ABSENT", "LATE_ENTRY", "EARLY_EXIT", "LATE_ENTRY_EARLY_EXIT",
            "WEEKEND", "LEAVE", "HOLIDAY", "MISSED_PUNCH"};
    /**
     * WEEKEND is trimmed because groups() copies the counts line of the group view without folding
     * whitespace, so stray spaces in the constant would break the comparison.
     */
    private static final String[] LABELS = {Constants.DailyStatus.PRESENT, Constants.DailyStatus.ABSENT,
            Constants.DailyStatus.LATE_ENTRY, Constants.DailyStatus.EARLY_EXIT, Constants.DailyStatus.LATE_ENTRY_EARLY_EXIT,
            Constants.DailyStatus.WEEKEND.trim(), Constants.DailyStatus.LEAVE, Constants.DailyStatus.HOLIDAY,
            Constants.DailyStatus.Missed_punch};

    /**
     * Set by openManagerDashboard; fragments() and the started-activity checks read it, so it only
     * holds this test's activity after that call.
     */
    private DashBoardActivity dash;

    @Test
    public void summaryChartsReporteeDaysPerStatusAndTheFilterDatesReloadIt() throws Exception {
        View summary = openManagerDashboard(0);
        LocalDate today = store.today;
        // Without touching the filter, the chart is expected to cover the ten days before today
        // plus today.
        assertEquals(expectedSlices(today.minusDays(10), today), slices(summary));

        click(summary, R.id.lbl_filter);
        pickDate(summary, R.id.lblFrmDtVal, today.minusDays(20));
        pickDate(summary, R.id.lblToDtVal, today.minusDays(14));
        click(summary, R.id.lbl_search);
        List<String> slices = slices(summary);
        assertEquals(expectedSlices(today.minusDays(20), today.minusDays(14)), slices);
        // Both sides come from the store, so this literal slice keeps the test from passing when
        // both lists are empty or wrong alike; it relies on the seed giving three holiday days in
        // that week.
        assertTrue(slices.toString(), slices.toString().contains("Holiday=3 #BDB76B"));
    }

    @Test
    public void pendingCountsShowRequestsAwaitingTheManagerAndOpenTheApprovalLists() throws Exception {
        View summary = openManagerDashboard(0);
        // Each count must equal the store's PENDING_APPROVAL items awaiting approver 2001.
        assertEquals(String.valueOf(Store.awaiting(store.exceptions, "PENDING_APPROVAL", "2001")), text(summary, R.id.tv_pendingexcep));
        assertEquals(String.valueOf(Store.awaiting(store.leaves, "PENDING_APPROVAL", "2001")), text(summary, R.id.tv_pendingleave));

        click(summary, R.id.txt_pendingexcep);
        // getNextStartedActivity removes the intent it returns, so the leave-list check below sees
        // only the second click's intent.
        assertEquals(ExceptionApp_Activity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        click(summary, R.id.txt_pendingleave);
        Intent leaveList = shadowOf(dash).getNextStartedActivity();
        assertEquals(LeaveApp_Activity.class.getName(), leaveList.getComponent().getClassName());

        // The leave is decided on that list; back on the dashboard both counts are asked again.
        for (JSONObject leave : store.leaves) {
            // Both the status and the approver change, so the leave no longer awaits 2001 by
            // either field.
            if (leave.optString("approver").equals("2001")) {
                leave.put("status", "APPROVED").put("approver", "");
            }
        }
        // The test expects the counts to be requested again on this result, so the "0" below shows
        // a reload rather than a stale value.
        shadowOf(dash).receiveResult(leaveList, android.app.Activity.RESULT_OK, null);
        settle();
        assertEquals("0", text(summary, R.id.tv_pendingleave));
    }

    @Test
    public void directReportsListEachReporteeWithCountsAndADayOpensItsDetails() throws Exception {
        // A first out-reader without a name: the details still show the day's work time.
        JSONObject omar = store.employee("1002").put("outReader", "");
        View list = openManagerDashboard(1);
        LocalDate from = store.today.minusDays(10);
        // An empty status means no filter, so every day from ten days back to today is expected
        // for each reportee.
        assertEquals(expectedGroups(from, store.today, ""), groups(list));

        ExpandableListView view = list.findViewById(R.id.expandableListView);
        LocalDate day = store.workingDayBack(omar, 4);
        // Omar is the second group, and children are expected one per calendar day from from. The
        // child index is therefore the day's distance from from: if from is the 1st and the day is
        // the 7th, child is 6.
        int group = 1, child = (int) (day.toEpochDay() - from.toEpochDay());
        // Checks the mapping before clicking, so a wrong index fails on the date instead of
        // opening another day.
        assertEquals(Store.format(day), ((EmpDirectReporteeModel) view.getExpandableListAdapter().getChild(group, child)).getAtten_date());
        // getFlatListPosition returns -1 for a child of a collapsed group, so the group must be
        // expanded first or the click misses the row.
        view.expandGroup(group);
        view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        DirectReporteeDetailsActivty details = next(dash);

        JSONObject stored = store.day(omar, day);
        assertEquals(Store.format(day), text(details, R.id.tv_emp_date));
        assertEquals("1002", text(details, R.id.tv_emp_no));
        assertEquals("Omar Khalid", text(details, R.id.tv_emp_name));
        assertEquals("08:00/16:00", text(details, R.id.tv_emp_shftstarttime));
        assertEquals(stored.getString("inTs") + "/" + stored.getString("inTs2"), text(details, R.id.tv_shiftintime));
        assertEquals(stored.getString("outTs") + "/" + stored.getString("outTs2"), text(details, R.id.tv_emp_outtime));
        // The first out reader was blanked above, so its field is empty while the second reader's
        // name still shows and row l6 stays visible.
        assertEquals("", text(details, R.id.tv_empoutreader));
        assertEquals("Airport Door Out", text(details, R.id.txt_emp_outreader2));
        assertEquals(View.VISIBLE, details.findViewById(R.id.l6).getVisibility());
        assertEquals(stored.getString("totalWrkTm"), text(details, R.id.tv_empwork));
        // Pins the seed's work time as a literal so the line above cannot pass with both sides
        // blank.
        assertEquals("8:10", text(details, R.id.tv_empwork));
        assertEquals(stored.getString("attnStatusDesc"), text(details, R.id.tv_empstatus));
    }

    @Test
    public void directReportFilterReloadsTheListByDatesAndStatus() throws Exception {
        View list = openManagerDashboard(1);
        // Only the from date changes; the to date stays at its default of today.
        LocalDate from = store.today.minusDays(20);

        click(list, R.id.lbl_filter);
        pickDate(list, R.id.lblAttnFrmDtVal, from);
        // Matches the CodeMaster code id, not the displayed label.
        selectStatus(list, "ABSENT");
        click(list, R.id.btnDone);

        List<String> groups = groups(list);
        assertEquals(expectedGroups(from, store.today, "ABSENT"), groups);
        // Guards against an empty filtered list and fixes Sara's group as the first one.
        assertEquals("Sara Ahmed", groups.get(0));
    }

    @Test
    public void filtersRejectAFromDateAfterTheToDateAndShowWhenNothingMatches() throws Exception {
        View list = openManagerDashboard(1);
        click(list, R.id.lbl_filter);
        // The to date is still today, so tomorrow as the from date must be rejected on Done.
        pickDate(list, R.id.lblAttnFrmDtVal, store.today.plusDays(1));
        click(list, R.id.btnDone);
        assertTrue(dialogText().contains(dash.getString(R.string.fromdateisinvalid)));

        // The test relies on no reportee having a HOLIDAY day in the last five days.
        pickDate(list, R.id.lblAttnFrmDtVal, store.today.minusDays(5));
        selectStatus(list, "HOLIDAY");
        click(list, R.id.btnDone);
        assertTrue(dialogText().contains(dash.getString(R.string.No_data_available)));
        // The list must be emptied, not left showing the rows from before the filter.
        assertEquals(Collections.emptyList(), groups(list));
    }

    @Test
    public void theEmployeeDashboardTakesThePlaceOfTheManagerTabs() {
        openManagerDashboard(1);
        ((NavigationView) dash.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.first1, 0);
        settle();

        List<String> shown = new ArrayList<>();
        for (Fragment f : fragments()) {
            shown.add(f.getClass().getSimpleName());
        }
        // fragments() puts a parent before its pages, so the pager fragment comes first, followed
        // by its two pages, and no manager fragment may remain.
        assertEquals(java.util.Arrays.asList("EmpViewPagerFragment", "EmployeeDashboardFragment", "LossOfPayFragment"), shown);
    }

    /** Signs in as the manager, opens the manager dashboard from the drawer, and shows the tab. */
    private View openManagerDashboard(int tab) {
        dash = signInToDashboard(MANAGER, MANAGER_PASSWORD);
        ((NavigationView) dash.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.second2, 0);
        // Settling after each step lets the fragment transaction and the page change finish before
        // the next lookup.
        settle();
        ((ViewPager) dash.findViewById(R.id.view_pager)).setCurrentItem(tab);
        settle();
        for (Fragment f : fragments()) {
            // The pager may also keep the neighbouring page alive, so the fragment is picked by
            // the tab's class. One without a view is skipped because there is nothing to inspect.
            if ((tab == 0 ? ManagerDashBoard.class : DirecteReportFragmentTwo.class).isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("tab " + tab + " is not shown");
    }

    /** The dashboard's fragments, each followed by its own pages. */
    private List<Fragment> fragments() {
        // Collects only one level of children, and puts each top-level fragment directly before
        // its own children.
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : dash.getSupportFragmentManager().getFragments()) {
            all.add(f);
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return all;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Settling lets work posted by the click run before the caller reads the screen.
        settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void pickDate(View root, int label, LocalDate date) {
        click(root, label);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0 to 11 and LocalDate's from 1 to 12, so March is 3 in
        // LocalDate and 2 here.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A picker that did not write back to its label fails here rather than in a later
        // comparison.
        assertEquals(Store.format(date), text(root, label));
    }

    private static void selectStatus(View root, String code) {
        Spinner spinner = root.findViewById(R.id.spAttnStatus);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((CodeMaster) spinner.getItemAtPosition(i)).getCodeId().equals(code)) {
                spinner.setSelection(i);
                return;
            }
        }
        // A code the spinner lacks fails the test instead of keeping the previous selection.
        throw new AssertionError("no status " + code);
    }

    /** Each slice as "legend label=count colour", the legend chip in the slice's colour. */
    private static List<String> slices(View summary) {
        // Chart entries and legend chips are read side by side, so they must match in count and
        // order, and each chip's colour must equal its slice's colour.
        PieDataSet set = ((PieChart) summary.findViewById(R.id.chart1)).getData().getDataSet();
        ViewGroup legend = summary.findViewById(R.id.tagLayout);
        assertEquals(set.getEntryCount(), legend.getChildCount());
        List<String> slices = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            View chip = legend.getChildAt(i);
            int color = set.getColors().get(i);
            assertEquals(color, ((ColorDrawable) chip.findViewById(R.id.ivLegendColor).getBackground()).getColor());
            // The value is truncated to an int. The alpha byte is masked off and %06X pads to six
            // hex digits, so 0xFF00A0FF becomes " #00A0FF".
            slices.add(text(chip, R.id.tagTextView) + "=" + (int) set.getEntryForIndex(i).getValue()
                    + String.format(" #%06X", color & 0xFFFFFF));
        }
        // Sorting removes any dependence on slice order; expectedSlices sorts the same way.
        Collections.sort(slices);
        return slices;
    }

    private List<String> expectedSlices(LocalDate from, LocalDate to) throws Exception {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject e : store.reportees("2001")) {
            for (JSONObject day : store.days(e, from, to)) {
                // The first day with a status stores 1 and later ones add 1, so three LATE_ENTRY
                // days give LATE_ENTRY=3.
                counts.merge(day.getString("attnStatus"), 1, Integer::sum);
            }
        }
        List<String> slices = new ArrayList<>();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            slices.add(store.seed.getJSONObject("attnStatusMap").getString(c.getKey()) + "=" + c.getValue() + " "
                    + store.seed.getJSONObject("statusColors").getString(c.getKey()));
        }
        Collections.sort(slices);
        return slices;
    }

    /** Each group's name, its counts line, then its days as "date status in-out work". */
    private static List<String> groups(View list) {
        ExpandableListView view = list.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // The texts of the group view go in one entry each. Each child's texts are joined into
            // one line with whitespace runs folded. A null convertView makes the adapter build a
            // fresh view for each row.
            texts(adapter.getGroupView(g, false, null, view), groups);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                groups.add(String.join(" ", texts(adapter.getChildView(g, c, false, null, view), new ArrayList<>()))
                        .replaceAll("\\s+", " "));
            }
        }
        return groups;
    }

    private List<String> expectedGroups(LocalDate from, LocalDate to, String status) throws Exception {
        List<String> groups = new ArrayList<>();
        for (JSONObject e : store.reportees("2001")) {
            int[] counts = new int[STATUSES.length];
            List<String> days = new ArrayList<>();
            for (JSONObject day : store.days(e, from, to)) {
                String code = day.getString("attnStatus");
                // An empty status keeps every day; otherwise only days with that code are counted
                // and listed.
                if (status.isEmpty() || code.equals(status)) {
                    counts[java.util.Arrays.asList(STATUSES).indexOf(code)]++;
                    LocalDate date = Store.date(day.getString("date"));
                    // optString gives "null" for a JSON null, so that text is blanked and the gap
                    // folded and trimmed. A day with no in time then reads "... In Out 17:00 ...",
                    // matching the folded child line.
                    days.add(String.format("%02d %s %s %s %s In %s Out %s Work %s", date.getDayOfMonth(),
                            date.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH),
                            e.getString("empName"), e.getString("empCode"), LABELS[java.util.Arrays.asList(STATUSES).indexOf(code)],
                            day.optString("inTs").replace("null", ""), day.optString("outTs").replace("null", ""),
                            day.optString("totalWrkTm").replace("null", "")).replaceAll("\\s+", " ").trim());
                }
            }
            // A reportee with no matching day gets no group at all, which is why a filter that
            // matches nothing expects an empty list.
            if (days.isEmpty()) {
                continue;
            }
            // Only the statuses present are listed, in STATUSES order: two present days and one
            // absent day give "Days 3, <present label> 2, <absent label> 1".
            StringBuilder line = new StringBuilder("Days " + days.size());
            for (int i = 0; i < STATUSES.length; i++) {
                if (counts[i] > 0) {
                    line.append(", ").append(LABELS[i]).append(" ").append(counts[i]);
                }
            }
            groups.add(e.getString("empName"));
            groups.add(line.toString());
            groups.addAll(days);
        }
        return groups;
    }
}
