/*
 * Signs in as the seeded employee and drives the dashboard's attendance list, filter, chart, shift
 * tab, loss-of-pay tab and drawer. The expected values are computed from the same store that the
 * in-JVM backend serves, mostly through days, which filters the employee's days by status code.
 * assertShows then compares the list rows and the hour totals with those values. Each test starts
 * from a fresh store, so changes made to it, such as the shift code, do not carry over.
 */
package com.pelmedex.smarttime_mobi_LMG;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.pelmedex.smarttime_mobi_LMG.activity.EmpolyeeDetailsActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.PieChartActivity;
import com.pelmedex.smarttime_mobi_LMG.fragment.DashBoardActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import tams.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EmployeeDashboardTest extends AppTestBase {

    /**
     * Order in which the chart is expected to add its slices; the chart test builds its expected
     * counts and labels in this order and skips statuses with no days.
     */
    private static final List<String> CHART_ORDER = Arrays.asList("PRESENT", "ABSENT", "LATE_ENTRY", "EARLY_EXIT",
            "LATE_ENTRY_EARLY_EXIT", "WEEKEND", "LEAVE", "HOLIDAY", "MISSED_PUNCH", "SHORT_HOURS");

    @Test
    public void attendanceListsTheDefaultWeekWithHourTotals() throws Exception {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);

        // The default range runs from seven days back through today, eight days in all, the same
        // count the refused-filter test expects to remain.
        assertShows(dash, days(store.today.minusDays(7), store.today, "all"));
    }

    @Test
    public void filterReloadsTheListForTheChosenWeekAndStatus() throws Exception {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        click(dash, R.id.lblFilter);
        click(dash, R.id.btnWeekly);
        pick(dash, R.id.imgFrmdt, store.today.minusDays(20));
        // The weekly button is expected to snap the picked date back to its Sunday and end the
        // week six days later, on Saturday; if the picked date is a Wednesday, the from date moves
        // three days earlier.
        LocalDate sunday = store.today.minusDays(20).with(java.time.temporal.TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        assertEquals(Store.format(sunday), text(dash, R.id.lblAttnFrmDtVal));
        assertEquals(Store.format(sunday.plusDays(6)), text(dash, R.id.lblAttnToDtVal));
        Spinner status = dash.findViewById(R.id.spAttnStatus);
        // The status is chosen by its label with no break, so the last match wins; the Day Off
        // label is expected to filter the days whose code is WEEKEND.
        for (int i = 0; i < status.getCount(); i++) {
            if (status.getItemAtPosition(i).toString().equals("Day Off")) {
                status.setSelection(i);
            }
        }

        click(dash, R.id.btnDone);

        List<JSONObject> weekend = days(sunday, sunday.plusDays(6), "WEEKEND");
        // Guards against a vacuous pass, where an empty expected list would match an empty screen.
        assertTrue(weekend.size() >= 1);
        assertShows(dash, weekend);
    }

    @Test
    public void fromDateAfterToDateIsRefused() {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        click(dash, R.id.lblFilter);
        // Only the to date moves, to ten days back, which leaves the default from date of seven
        // days back later than it.
        pick(dash, R.id.imgTodt, store.today.minusDays(10));

        click(dash, R.id.btnDone);

        assertTrue(dialogText().contains(dash.getString(R.string.fromdateisinvalid)));
        // After the refusal the default eight-day list must still be shown.
        assertEquals(8, ((ListView) dash.findViewById(R.id.listEmpAttendance)).getCount());
    }

    @Test
    public void fromPickerOpensOnTheShownFromDate() {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        click(dash, R.id.lblFilter);
        click(dash, R.id.imgFrmdt);

        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // DatePicker months run from zero, hence the plus one.
        assertEquals(text(dash, R.id.lblAttnFrmDtVal),
                Store.format(LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth())));
    }

    @Test
    public void dayOpensItsShiftPunchesReadersAndStatus() throws Exception {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        JSONObject late = store.day(store.employee("1001"), store.workingDayBack(store.employee("1001"), 1));
        List<JSONObject> week = days(store.today.minusDays(7), store.today, "all");
        // The row is found by matching date strings within the default week; a day outside it
        // would run past the end and throw.
        int row = 0;
        while (!week.get(row).getString("date").equals(late.getString("date"))) {
            row++;
        }
        ListView list = dash.findViewById(R.id.listEmpAttendance);

        // performItemClick needs a row view, so one is built from the adapter as the list itself
        // would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        EmpolyeeDetailsActivity details = next(dash);

        // Worked from the seed: 09:00 to 17:00 gives a shift of 8:00, and 09:20 in to 17:05 out
        // gives 7:45 worked.
        assertEquals(Arrays.asList(late.getString("date"), "1001", "Sara Ahmed", "GEN", "09:00", "17:00", "8:00",
                "09:20", "Main Gate In", "17:05", "Main Gate Out", "7:45", "Late Entry", "Sales Associate", "City Centre Store"),
                Arrays.asList(text(details, R.id.tv_emp_date), text(details, R.id.tv_emp_no), text(details, R.id.tv_emp_name),
                        text(details, R.id.tv_emp_shiftcode), text(details, R.id.tv_emp_shftstarttime),
                        text(details, R.id.tv_emp_shfendtime), text(details, R.id.tv_emp_shfthrs),
                        text(details, R.id.tv_shiftintime), text(details, R.id.tv_emp_inreader),
                        text(details, R.id.tv_emp_outtime), text(details, R.id.tv_empoutreader),
                        text(details, R.id.tv_empwork), text(details, R.id.tv_empstatus),
                        text(details, R.id.tv_empjob), text(details, R.id.tv_jobloc)));
    }

    /** Coming back to the tab reloads the list; the chart must count the listed days once. */
    @Test
    public void chartShowsASliceAndChipPerStatusOfTheListedDays() throws Exception {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        ViewPager pager = dash.findViewById(R.id.view_pager);
        // Leaving the first tab and coming back triggers the reload, so a chart that added the
        // reloaded days on top of the first load would show doubled counts.
        pager.setCurrentItem(1);
        settle();
        pager.setCurrentItem(0);
        settle();

        click(dash, R.id.imgchart);
        PieChartActivity chart = next(dash);

        List<Float> counts = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (String status : CHART_ORDER) {
            // Each status's count comes straight from the store, and its label from the seed's
            // attnStatusMap.
            int n = days(store.today.minusDays(7), store.today, status).size();
            if (n > 0) {
                counts.add((float) n);
                labels.add(store.seed.getJSONObject("attnStatusMap").getString(status));
            }
        }
        PieDataSet slices = ((PieChart) chart.findViewById(R.id.chart1)).getData().getDataSet();
        List<Float> shown = new ArrayList<>();
        for (int i = 0; i < slices.getEntryCount(); i++) {
            shown.add(slices.getEntryForIndex(i).getValue());
        }
        assertEquals(counts, shown);
        // The legend chips are read in child order from the TagLayout, so they must follow the
        // slice order.
        assertEquals(labels, texts(chart.findViewById(R.id.tagLayout), new ArrayList<>()));
    }

    @Test
    public void shiftTabShowsTheDaysShiftAndUpcomingHolidays() throws Exception {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        ((ViewPager) dash.findViewById(R.id.view_pager)).setCurrentItem(2);
        settle();

        assertEquals(shiftDate(store.today), text(dash, R.id.lbltodaysdate));
        assertEquals("GEN", text(dash, R.id.btnshiftnm));
        // The line holds the start and end times, then the shift-hours label and the length.
        assertEquals("09:00 - 17:00\n" + dash.getString(R.string.shiftHrs) + "8:00", text(dash, R.id.tv_inouttime));
        // Each holiday row is marked by a dash, then its name, then its date, or a from and to
        // date when it spans several days.
        assertEquals(Arrays.asList("-", "National Day", Store.format(store.today.plusDays(9)) + " - " + Store.format(store.today.plusDays(10)),
                "-", "New Year", Store.format(store.today.plusDays(30))),
                texts(dash.findViewById(R.id.listholiday), new ArrayList<>()));

        // The store is changed after the tab has loaded, so the SPL values only appear if moving
        // to the next day fetches the shift again; its two four-hour halves, 08:00 to 12:00 and
        // 16:00 to 20:00, add up to 8:00.
        store.employee("1001").put("shiftCode", "SPL");
        click(dash, R.id.imgRight);

        assertEquals(shiftDate(store.today.plusDays(1)), text(dash, R.id.lbltodaysdate));
        assertEquals("SPL", text(dash, R.id.btnshiftnm));
        assertEquals("08:00 / 16:00 - 12:00 / 20:00\n" + dash.getString(R.string.shiftHrs) + "8:00", text(dash, R.id.tv_inouttime));

        // Two steps back from tomorrow land on yesterday.
        click(dash, R.id.imgLeft);
        click(dash, R.id.imgLeft);
        assertEquals(shiftDate(store.today.minusDays(1)), text(dash, R.id.lbltodaysdate));
    }

    @Test
    public void lossOfPayTabListsTheLastSixtyDays() throws Exception {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        ((ViewPager) dash.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();

        TreeSet<LocalDate> expected = new TreeSet<>();
        // Expected loss-of-pay dates are the absent days of the last sixty days plus the start
        // date of each of this employee's leaves of type 11. The TreeSet sorts them and drops
        // duplicates, so row order and overlaps do not matter.
        for (JSONObject day : days(store.today.minusDays(60), store.today, "ABSENT")) {
            expected.add(Store.date(day.getString("date")));
        }
        for (JSONObject leave : store.leaves) {
            if (leave.getString("empCode").equals("1001") && leave.getString("empLeaveTp").equals("11")) {
                expected.add(Store.date(leave.getString("leaveFrom")));
            }
        }
        ListView list = dash.findViewById(R.id.lop_listview);
        TreeSet<LocalDate> shown = new TreeSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertTrue(texts(row, new ArrayList<>()).contains("Sara Ahmed(1001)"));
            // Only the from date of each row is compared.
            shown.add(Store.date(texts(row.findViewById(R.id.tv_frmdate1), new ArrayList<>()).get(0)));
        }
        // Pins the seed to four such dates, so a seed change cannot quietly shrink the test.
        assertEquals(4, expected.size());
        assertEquals(expected, shown);
    }

    @Test
    public void dashboardOpenedAgainFromTheDrawerHoldsOneSetOfTabs() {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        ((NavigationView) dash.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.first1, 0);
        settle();

        List<String> shown = new ArrayList<>();
        for (Fragment f : dash.getSupportFragmentManager().getFragments()) {
            shown.add(f.getClass().getSimpleName());
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                shown.add(page.getClass().getSimpleName());
            }
        }
        // Exactly one pager fragment with these two pages may exist, so reopening must replace the
        // tabs rather than add a second set.
        assertEquals(Arrays.asList("EmpViewPagerFragment", "EmployeeDashboardFragment", "LossOfPayFragment"), shown);
    }

    private List<JSONObject> days(LocalDate from, LocalDate to, String status) throws Exception {
        List<JSONObject> days = new ArrayList<>();
        for (JSONObject day : store.days(store.employee("1001"), from, to)) {
            // The word all keeps every day; any other value is compared with the day's attnStatus
            // code.
            if (status.equals("all") || day.getString("attnStatus").equals(status)) {
                days.add(day);
            }
        }
        return days;
    }

    /** The list shows a row per day with its status, the work hours of the non-leave days and the shift hours of the working days. */
    private static void assertShows(DashBoardActivity dash, List<JSONObject> days) throws Exception {
        ListView list = dash.findViewById(R.id.listEmpAttendance);
        assertEquals(days.size(), list.getCount());
        int work = 0, shift = 0;
        for (int i = 0; i < days.size(); i++) {
            JSONObject day = days.get(i);
            List<String> row = texts(list.getAdapter().getView(i, null, list), new ArrayList<>());
            // The first text of a row is the first two characters of the date string, and the
            // third is the status description.
            assertEquals(day.getString("date").substring(0, 2), row.get(0));
            assertEquals(day.getString("attnStatusDesc"), row.get(2));
            if (!day.getString("attnStatus").equals("LEAVE")) {
                // A null totalWrkTm counts as zero minutes, and leave days never add work time.
                // Weekends, holidays and leave add no shift time, so two working days of 8:00 plus
                // a weekend give a shift total of 960 minutes.
                work += day.isNull("totalWrkTm") ? 0 : Store.minutes(day.getString("totalWrkTm"));
            }
            if (!Arrays.asList("LEAVE", "WEEKEND", "HOLIDAY").contains(day.getString("attnStatus"))) {
                shift += Store.minutes(day.getString("shifthrs"));
            }
        }
        assertEquals(Store.hours(work), text(dash, R.id.txt_total_work_hrs));
        assertEquals(Store.hours(shift), text(dash, R.id.txt_total_shift_hrs));
    }

    /** Picks the date in the picker the icon opens. */
    private static void pick(DashBoardActivity dash, int icon, LocalDate date) {
        click(dash, icon);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Pressing the positive button delivers the date to the screen; only the main thread is
        // run, so no background call is waited for.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String shiftDate(LocalDate d) {
        // Locale.ENGLISH fixes the day and month names whatever the default locale of the JVM
        // running the test.
        return d.format(DateTimeFormatter.ofPattern("EEE, dd MMM yy", Locale.ENGLISH));
    }
}
