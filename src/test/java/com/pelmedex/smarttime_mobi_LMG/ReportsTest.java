/*
 * Robolectric tests of the report forms and lists opened from the Reports entry in the navigation
 * drawer. form() signs in, opens Reports and then the form behind one card. pick and select fill
 * that form, the view button submits it, and list() flattens the resulting report into its texts.
 * The expected rows are built from the shared store, so each test states what the seed data should
 * give for the chosen user, dates and report-for choice.
 */
package com.pelmedex.smarttime_mobi_LMG;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.activity.AbsentismDetailsActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.AverageReportDetailsActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.LOPDetailsActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.LeaveReportDetailsActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.ReportsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tams.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppTestBase {

    /** Opens Reports from the drawer, then the form behind the card. */
    private static Activity form(String user, String password, int card) {
        Activity dash = signInToDashboard(user, password);
        ((NavigationView) dash.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.fifth5, 0);
        // Each next() takes the activity started from the screen before, so the chain runs
        // dashboard, then Reports, then the form.
        ReportsActivity reports = next(dash);
        click(reports, card);
        return next(reports);
    }

    /** Picks the date in the label's picker; null takes the date it opens on. */
    private static void pick(Activity form, int label, LocalDate date) {
        click(form, label);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // With null the picker is confirmed unchanged, which shows the date it opened on.
        if (date != null) {
            // Months are shifted by one because DatePicker counts them from 0.
            picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void select(Activity form, int spinner, String text) {
        Spinner s = form.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            // Matches the item's toString, so callers pass displayed labels such as "Self".
            if (s.getItemAtPosition(i).toString().equals(text)) {
                s.setSelection(i);
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    private static List<String> list(Activity screen, int id) {
        return texts(screen.findViewById(id), new ArrayList<>());
    }

    @Test
    public void eachFormChecksItsInputAndOpensItsList() {
        // Each row holds the card button, the from label, the to label and the report-for spinner.
        // It then holds the toast expected when the spinner sits at position 0 (null means
        // R.string.reportFor) and the details activity expected on success.
        Object[][] forms = {
                {R.id.btnLeaveReport, R.id.lblLevReqFrmDtVal, R.id.lblLevReqToDtVal, R.id.spnRepTyp, "Select Report for ", LeaveReportDetailsActivity.class},
                {R.id.btnAverageWorkHours, R.id.lblLevReqFrmDtVal, R.id.lblLevReqToDtVal, R.id.spinrreportfr, null, AverageReportDetailsActivity.class},
                {R.id.btnlopReport, R.id.lblLOPFrmDtVal, R.id.lblLOPToDtVal, R.id.spinrreportfr, null, LOPDetailsActivity.class},
                {R.id.btnAbsentismReport, R.id.lblLevReqFrmDtVal, R.id.lblLevReqToDtVal, R.id.spinrreportfr, null, AbsentismDetailsActivity.class}};
        for (Object[] f : forms) {
            Activity form = form(EMPLOYEE, EMPLOYEE_PASSWORD, (int) f[0]);
            int from = (int) f[1], reportFor = (int) f[3];
            LocalDate to = Store.date(text(form, (int) f[2]));
            // Forms using spinrreportfr must offer two choices, with "Self" second; the leave
            // form's spnRepTyp is not checked here.
            if (reportFor == R.id.spinrreportfr) {
                Spinner s = form.findViewById(reportFor);
                assertEquals(2, s.getCount());
                assertEquals("Self", s.getItemAtPosition(1).toString());
            }

            pick(form, (int) f[2], null);
            // Confirming the to picker unchanged must keep the label, so the picker has to open on
            // the current to date.
            assertEquals("the to-date picker opens on the to date", Store.format(to), text(form, (int) f[2]));

            ((TextView) form.findViewById(from)).setText("");
            click(form, R.id.btnviewrep);
            // A blank from date must be reported.
            assertTrue(dialogText().contains(form.getString(R.string.FRM_DT_REQ)));

            pick(form, from, to.plusDays(1));
            select(form, reportFor, "Self");
            click(form, R.id.btnviewrep);
            // A from date one day after the to date, with a valid report-for choice, isolates the
            // date-order check.
            assertTrue(dialogText().contains(form.getString(R.string.fromdateisinvalid)));

            ((Spinner) form.findViewById(reportFor)).setSelection(0);
            // The from date is still after the to date here, so the missing report-for choice is
            // expected to be reported before the date order.
            click(form, R.id.btnviewrep);
            assertEquals(f[4] == null ? form.getString(R.string.reportFor) : f[4], ShadowToast.getTextOfLatestToast());
            // No details screen may start while the form is rejected.
            assertNull(shadowOf(form).getNextStartedActivity());

            // A from date equal to the to date is accepted.
            pick(form, from, to);
            select(form, reportFor, "Self");
            click(form, R.id.btnviewrep);
            assertEquals(f[5], next(form).getClass());
        }
    }

    @Test
    public void leaveReportListsTheLeavesInTheRange() {
        Activity form = form(EMPLOYEE, EMPLOYEE_PASSWORD, R.id.btnLeaveReport);
        // The default dates and report-for choice are submitted as they are, so the defaults must
        // pass the form's own checks.
        click(form, R.id.btnviewrep);
        Activity report = next(form);

        List<JSONObject> taken = new ArrayList<>();
        for (JSONObject l : store.leaves) {
            if (l.optString("empCode").equals("1001") && l.optString("status").equals("APPROVED")) {
                taken.add(l);
            }
        }
        // The expected rows are Sara's (1001) approved leaves, sorted by start date, each as six
        // texts.
        taken.sort((a, b) -> Store.date(a.optString("leaveFrom")).compareTo(Store.date(b.optString("leaveFrom"))));
        List<String> expected = new ArrayList<>();
        for (JSONObject l : taken) {
            expected.addAll(Arrays.asList("-", "Sara Ahmed(1001)", "1001", "Sales Associate",
                    l.optString("leaveFrom"), l.optString("leaveTo")));
        }
        assertEquals(expected, list(report, R.id.absent_listview));
        ListView rows = report.findViewById(R.id.absent_listview);
        // A null convertView builds a standalone row, so tv_plus is clicked on that row and
        // tv_consecdays1 is read from the same view.
        View first = rows.getAdapter().getView(0, null, rows);
        first.findViewById(R.id.tv_plus).performClick();
        // The day count must equal Store.leaveDays over the first leave's range with half-day flag
        // "N", formatted by Store.number.
        assertEquals(Store.number(Store.leaveDays(taken.get(0).optString("leaveFrom"), taken.get(0).optString("leaveTo"), "N")),
                ((TextView) first.findViewById(R.id.tv_consecdays1)).getText().toString());
    }

    @Test
    public void leaveReportForDirectReporteesListsTheirLeaves() {
        Activity form = form(MANAGER, MANAGER_PASSWORD, R.id.btnLeaveReport);
        select(form, R.id.spnRepTyp, "Direct Reportee");
        click(form, R.id.btnviewrep);
        List<String> rows = list(next(form), R.id.absent_listview);

        assertEquals(12, rows.size());
        // Twelve texts are two rows of six; positions 1 and 7 are the name fields, so both rows
        // are Sara's.
        assertEquals(Arrays.asList("Sara Ahmed(1001)", "Sara Ahmed(1001)"), Arrays.asList(rows.get(1), rows.get(7)));
    }

    @Test
    public void averageReportListsEachReporteesAverages() throws Exception {
        Activity form = form(MANAGER, MANAGER_PASSWORD, R.id.btnAverageWorkHours);
        JSONObject sara = store.employee("1001");
        // The range covers Sara's two most recent working days.
        LocalDate from = store.workingDayBack(sara, 2), to = store.workingDayBack(sara, 1);
        pick(form, R.id.lblLevReqFrmDtVal, from);
        pick(form, R.id.lblLevReqToDtVal, to);
        select(form, R.id.spinrreportfr, "Direct Reportee");
        click(form, R.id.btnviewrep);

        List<String> expected = new ArrayList<>();
        for (JSONObject e : store.reportees("2001")) {
            int days = 0, worked = 0;
            for (JSONObject day : store.days(e, from, to)) {
                // Days with a null work time count toward neither the day count nor the sum.
                if (!day.isNull("totalWrkTm")) {
                    days++;
                    worked += Store.minutes(day.getString("totalWrkTm"));
                }
            }
            expected.addAll(Arrays.asList("-", e.getString("empCode"), e.getString("empName"), "8:00",
                    Store.hours(Math.round((float) worked / days)), e.getString("jobTitle")));
        }
        assertEquals(expected, list(next(form), R.id.absent_listview));
    }

    @Test
    public void lossOfPayReportListsTheDaysOfTheChosenStatus() throws Exception {
        // The last day of the previous month: if today is the 15th, this is the final day of the
        // month before.
        LocalDate lastMonth = store.today.withDayOfMonth(1).minusDays(1);
        for (LocalDate d : new LocalDate[]{lastMonth, store.today}) {
            // Adds two one-day approved leaves of type "11" for Sara, last month and today, with
            // distinct reasons so each can be found in the details column.
            store.leaves.add(new JSONObject().put("empCode", "1001").put("empLeaveTp", "11").put("status", "APPROVED")
                    .put("leaveFrom", Store.format(d)).put("leaveTo", Store.format(d)).put("halfDayCharVal", "N")
                    .put("reason", "Unpaid " + d));
        }
        Activity form = form(EMPLOYEE, EMPLOYEE_PASSWORD, R.id.btnlopReport);
        select(form, R.id.spinrreportfr, "Self");
        select(form, R.id.spinrStatus, "Processed");
        click(form, R.id.btnviewrep);
        ListView list = next(form).findViewById(R.id.lop_listview);

        List<String> statuses = new ArrayList<>(), details = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            statuses.add(((TextView) row.findViewById(R.id.tv_status1)).getText().toString());
            details.add(((TextView) row.findViewById(R.id.tv_details1)).getText().toString());
        }
        // Checked as non-empty first, so allMatch cannot pass on an empty list.
        assertFalse(statuses.isEmpty());
        assertTrue(statuses.stream().allMatch("Processed"::equals));
        // Under Processed, last month's leave is expected to appear and today's is not.
        assertTrue(details.contains("Unpaid " + lastMonth));
        assertFalse(details.contains("Unpaid " + store.today));
    }

    @Test
    public void absenteeismReportListsEachAbsenceSpell() {
        Activity form = form(MANAGER, MANAGER_PASSWORD, R.id.btnAbsentismReport);
        // Only the from date changes; the to date stays at its default.
        pick(form, R.id.lblLevReqFrmDtVal, store.today.minusDays(30));
        select(form, R.id.spinrreportfr, "Direct Reportee");
        click(form, R.id.btnviewrep);

        JSONObject sara = store.employee("1001"), omar = store.employee("1002");
        List<String> expected = new ArrayList<>();
        // Each spell gives the employee, its start and end as working days back, and its length in
        // days. The expected order is Sara's older spell, her recent one, then Omar's.
        for (Object[] spell : new Object[][]{{sara, 13, 12, "2"}, {sara, 3, 3, "1"}, {omar, 1, 1, "1"}}) {
            JSONObject e = (JSONObject) spell[0];
            expected.addAll(Arrays.asList("-", e.optString("empName") + "(" + e.optString("empCode") + ")",
                    e.optString("empCode"), e.optString("jobTitle"),
                    Store.format(store.workingDayBack(e, (int) spell[1])), Store.format(store.workingDayBack(e, (int) spell[2]))));
        }
        Activity report = next(form);
        assertEquals(expected, list(report, R.id.absent_listview));
        ListView rows = report.findViewById(R.id.absent_listview);
        View first = rows.getAdapter().getView(0, null, rows);
        first.findViewById(R.id.tv_plus).performClick();
        // The first row is Sara's two-day spell, so its expanded count must be "2".
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_consecdays1)).getText().toString());
    }
}
