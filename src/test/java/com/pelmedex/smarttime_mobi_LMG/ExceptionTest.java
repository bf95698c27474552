/*
 * Robolectric tests that drive the exception screens through their real views against the fake
 * backend in `server`, whose records live in `store`. Each test signs in, moves through the drawer
 * and buttons, fills forms through date and time pickers, spinners and text fields, then checks
 * both the dialog text shown and the records the backend kept. Several tests swap one endpoint
 * with `server.on`, usually wrapping the handler first taken from `server.endpoint` so they can
 * change its reply. Most UI steps are followed by `layout` or `confirm` so that calls they start
 * finish before the next read.
 */
package com.pelmedex.smarttime_mobi_LMG;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.pelmedex.smarttime_mobi_LMG.activity.ExcPreReqDtlsActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.ExcSearchPreviousRequest_Activity;
import com.pelmedex.smarttime_mobi_LMG.activity.ExceptionAppDtls_Activity;
import com.pelmedex.smarttime_mobi_LMG.activity.ExceptionApp_Activity;
import com.pelmedex.smarttime_mobi_LMG.activity.ExceptionManagementActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.ExceptionNewReqActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.ExceptionRequest_Activity;
import com.pelmedex.smarttime_mobi_LMG.activity.ExceptionSearchActivity;
import com.pelmedex.smarttime_mobi_LMG.fragment.DashBoardActivity;
import com.pelmedex.smarttime_mobi_LMG.model.Employee;
import com.pelmedex.smarttime_mobi_LMG.model.Excp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tams.Store;
import tams.TamsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities, dialogs and list views on the JVM; each test reads and rewrites
 * the fixture state held in the inherited `store` and `server` fields.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionTest extends AppTestBase {

    @Test
    public void newRequestForADayIsStoredPendingForTheManager() throws Exception {
        ExceptionManagementActivity hub = exceptions(EMPLOYEE, EMPLOYEE_PASSWORD);
        click(hub, R.id.btnExceptionRequest);
        ExceptionNewReqActivity form = next(hub);
        // In the seed, employee 1001's day one working day back has a late entry, so picking it
        // makes the form propose Swipe In with an in-time of 09:20.
        LocalDate late = store.workingDayBack(store.employee("1001"), 1);

        // Picking the date loads that day's details, which fill the exception-for spinner and the
        // in-time label that the next asserts read.
        pickDate(form, R.id.lblExcReqFrmDtVal, late);
        assertEquals("Swipe In", ((Spinner) form.findViewById(R.id.spnExcReqExcFor)).getSelectedItem().toString());
        assertEquals("09:20", text(form, R.id.lblExcReqInTmVal));
        assertEquals(View.GONE, form.findViewById(R.id.lblExcReqOutTmVal).getVisibility());
        // Switching to Swipe Out hides the in-time and shows the out-time; switching back at the
        // next select restores the in-time field, which is then edited.
        select(form, R.id.spnExcReqExcFor, "Swipe Out");
        assertEquals(View.GONE, form.findViewById(R.id.lblExcReqInTmVal).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.lblExcReqOutTmVal).getVisibility());
        select(form, R.id.spnExcReqExcFor, "Swipe In");
        pickTime(form, R.id.lblExcReqInTmVal, 9, 0);
        // Submitting checks the reason before the employee comment: each press here fails on one
        // missing field until both are filled.
        click(form, R.id.btnExcReqSubmit);
        assertTrue(dialogText().contains(form.getString(R.string.ExceptionReason)));
        select(form, R.id.spnExcReqExcRsn, "Forgot to swipe");
        click(form, R.id.btnExcReqSubmit);
        assertTrue(dialogText().contains(form.getString(R.string.EMP_CMNT_REQ)));
        type(form, R.id.etExcReqEmpCmt, "Bus was late");
        click(form, R.id.btnExcReqSubmit);
        // The confirmation prompt only appears once validation passes; answering Yes sends the
        // save call.
        confirm();

        assertTrue(dialogText().contains(form.getString(R.string.SYNC_EXC_SUCC)));
        // The test takes the last stored exception to be the one just saved.
        JSONObject x = store.exceptions.get(store.exceptions.size() - 1);
        // Swipe In is stored as LATE_COMING and the reason as FORGOT_SWIPE; the approver 2001 is
        // the employee's manager, and the request waits at PENDING_APPROVAL.
        assertEquals(Store.format(late) + " LATE_COMING 09:00 FORGOT_SWIPE PENDING_APPROVAL 2001", x.getString("fromDt")
                + " " + x.getString("excpFor") + " " + x.getString("inTs") + " " + x.getString("excpReason")
                + " " + x.getString("status") + " " + x.getString("approver"));
    }

    @Test
    public void timePickersGiveTwentyFourHourTimes() {
        ExceptionManagementActivity hub = exceptions(EMPLOYEE, EMPLOYEE_PASSWORD);
        click(hub, R.id.btnExceptionRequest);
        ExceptionNewReqActivity form = next(hub);

        // Hours of 13 and 20 check that labels use the 24-hour clock, and minute 5 checks zero
        // padding, giving 13:05.
        pickTime(form, R.id.lblExcReqInTmVal, 13, 5);
        pickTime(form, R.id.lblExcReqOutTmVal2, 20, 0);

        assertEquals("13:05", text(form, R.id.lblExcReqInTmVal));
        assertEquals("20:00", text(form, R.id.lblExcReqOutTmVal2));
    }

    @Test
    public void requestForADayWithOneAlreadyPendingShowsTheServerError() {
        ExceptionManagementActivity hub = exceptions(EMPLOYEE, EMPLOYEE_PASSWORD);
        click(hub, R.id.btnExceptionRequest);
        ExceptionNewReqActivity form = next(hub);
        int before = store.exceptions.size();

        // Twelve working days back the seed already holds a request for employee 1001, so the
        // backend refuses another for that day.
        pickDate(form, R.id.lblExcReqFrmDtVal, store.workingDayBack(store.employee("1001"), 12));
        pickTime(form, R.id.lblExcReqInTmVal, 9, 0);
        pickTime(form, R.id.lblExcReqOutTmVal, 17, 0);
        select(form, R.id.spnExcReqExcRsn, "Official duty");
        type(form, R.id.etExcReqEmpCmt, "Training");
        click(form, R.id.btnExcReqSubmit);
        confirm();

        assertTrue(dialogText().contains("already pending or approved"));
        // An unchanged count shows the refused request was not stored.
        assertEquals(before, store.exceptions.size());
    }

    @Test
    public void presentForANormalShiftClearsTheHiddenSecondOutTime() {
        ExceptionManagementActivity hub = exceptions(EMPLOYEE, EMPLOYEE_PASSWORD);
        click(hub, R.id.btnExceptionRequest);
        ExceptionNewReqActivity form = next(hub);
        // The day calls for Present and its record holds a second out punch.
        TamsServer.Endpoint day = server.endpoint("exception/STGetExcpDtlsForDashBoard");
        // `day` is fetched before `on` replaces the path, so the wrapper calls the original
        // handler and not itself; it then forces the for-option to PRESENT and adds a second out
        // punch.
        server.on("exception/STGetExcpDtlsForDashBoard", req -> ((JSONObject) day.handle(req)).put("excpFor", "PRESENT").put("outTs2", "18:00"));

        pickDate(form, R.id.lblExcReqFrmDtVal, store.workingDayBack(store.employee("1001"), 1));

        assertEquals("Present", ((Spinner) form.findViewById(R.id.spnExcReqExcFor)).getSelectedItem().toString());
        // For Present the second out-time is hidden and also emptied, so the 18:00 from the record
        // is not kept.
        assertEquals(View.GONE, form.findViewById(R.id.lblExcReqOutTmVal2).getVisibility());
        assertEquals("", text(form, R.id.lblExcReqOutTmVal2));
        assertEquals("In Time 2", text(form, R.id.lblExcReqInTm2));
    }

    @Test
    public void newRequestForADayWithoutTypesReasonsOrForOptionsAsksForThem() {
        ExceptionManagementActivity hub = exceptions(EMPLOYEE, EMPLOYEE_PASSWORD);
        click(hub, R.id.btnExceptionRequest);
        ExceptionNewReqActivity form = next(hub);
        LocalDate late = store.workingDayBack(store.employee("1001"), 1);
        TamsServer.Endpoint day = server.endpoint("exception/STGetExcpDtlsForDashBoard");

        // An empty reason map leaves the reason spinner with a single entry.
        server.on("exception/STGetExcpDtlsForDashBoard", req -> ((JSONObject) day.handle(req)).put("excpReasonMap", new JSONObject()));
        pickDate(form, R.id.lblExcReqFrmDtVal, late);
        assertEquals(1, ((Spinner) form.findViewById(R.id.spnExcReqExcRsn)).getCount());
        // This replaces the previous override: reasons come back from `day`, but the type list is
        // empty, so submitting reports the missing type.
        server.on("exception/STGetExcpDtlsForDashBoard", req -> ((JSONObject) day.handle(req)).put("excpTpList", new JSONArray()));
        pickDate(form, R.id.lblExcReqFrmDtVal, late);
        click(form, R.id.btnExcReqSubmit);
        assertTrue(dialogText().contains(form.getString(R.string.EXCP_TYP_REQ)));
        // Restoring the original day handler and emptying the separate for-options endpoint leaves
        // only the for-option missing, which the next submit reports.
        server.on("exception/STGetExcpDtlsForDashBoard", day);
        server.on("exception/STGetExcpForDtlsForDashBoard", req -> new JSONArray());
        // Each change of handler only takes effect when the date is picked again, since picking is
        // what reloads the day.
        pickDate(form, R.id.lblExcReqFrmDtVal, late);
        click(form, R.id.btnExcReqSubmit);
        assertTrue(dialogText().contains(form.getString(R.string.Exceptionfor)));
    }

    @Test
    public void requestFromAnAttendanceDayKeepsTheDayAndStoresTheMissingPunch() throws Exception {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        JSONObject sara = store.employee("1001");
        LocalDate missed = store.workingDayBack(sara, 4);
        // The seed marks this day as a missed punch that still offers an exception, which the
        // dashboard row relies on.
        assertEquals("MISSED_PUNCH Y", store.day(sara, missed).getString("attnStatus") + " "
                + store.day(sara, missed).getString("regularizeExcpFlag"));
        // The backend may also answer success with the text null for errorLogs.
        TamsServer.Endpoint save = server.endpoint("exception/STSaveExcpDtls");
        // The wrapper rewrites an empty `errorLogs` to the text null, so the test checks the app
        // still treats that reply as success.
        server.on("exception/STSaveExcpDtls", req -> {
            JSONObject reply = (JSONObject) save.handle(req);
            return reply.getString("errorLogs").isEmpty() ? reply.put("errorLogs", "null") : reply;
        });
        ExceptionRequest_Activity form = raiseFromAttendanceRow(dash, missed);

        // The form raised from a row keeps that row's day as its to-date.
        assertEquals(Store.format(missed), text(form, R.id.lblExcReqToDtVal));
        assertEquals("Swipe Out", ((Spinner) form.findViewById(R.id.spnExcReqExcFor)).getSelectedItem().toString());
        assertEquals(View.GONE, form.findViewById(R.id.lblExcReqInTmVal).getVisibility());
        pickTime(form, R.id.lblExcReqOutTmVal, 17, 0);
        select(form, R.id.spnExcReqExcRsn, "Forgot to swipe");
        type(form, R.id.etExcReqEmpCmt, "Left in a hurry");
        click(form, R.id.btnExcReqSubmit);
        confirm();

        assertTrue(dialogText().contains(form.getString(R.string.SYNC_EXC_SUCC)));
        JSONObject x = store.exceptions.get(store.exceptions.size() - 1);
        // Swipe Out is stored as EARLY_GOING with an empty in-time, which is why two spaces sit
        // between the type and 17:00.
        assertEquals(Store.format(missed) + " EARLY_GOING  17:00 PENDING_APPROVAL", x.getString("fromDt") + " "
                + x.getString("excpFor") + " " + x.getString("inTs") + " " + x.getString("outTs") + " " + x.getString("status"));
        // Saving clears the day's flag to N, so the row no longer offers an exception.
        assertEquals("N", store.day(sara, missed).getString("regularizeExcpFlag"));
    }

    @Test
    public void requestFromAnAttendanceDayWithoutReasonsOrForOptionsAsksForThem() {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        TamsServer.Endpoint day = server.endpoint("exception/STGetExcpDtlsForDashBoard");
        server.on("exception/STGetExcpDtlsForDashBoard", req -> ((JSONObject) day.handle(req)).put("excpReasonMap", new JSONObject()));
        server.on("exception/STGetExcpForDtlsForDashBoard", req -> new JSONArray());
        ExceptionRequest_Activity form = raiseFromAttendanceRow(dash, store.workingDayBack(store.employee("1001"), 4));

        assertEquals(1, ((Spinner) form.findViewById(R.id.spnExcReqExcRsn)).getCount());
        type(form, R.id.etExcReqEmpCmt, "Left in a hurry");
        click(form, R.id.btnExcReqSubmit);
        // With no reason chosen and no for-options, the message is the for-option one, so on this
        // form the for-option is checked first.
        assertTrue(dialogText().contains(form.getString(R.string.Exceptionfor)));
    }

    @Test
    public void bulkApprovalCorrectsTheDaysAndEmptiesThePendingCount() throws Exception {
        DashBoardActivity dash = signInToDashboard(MANAGER, MANAGER_PASSWORD);
        ((NavigationView) dash.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.second2, 0);
        layout(dash);
        assertEquals("2", text(dash, R.id.tv_pendingexcep));
        click(dash, R.id.txt_pendingexcep);
        ExceptionApp_Activity list = next(dash);
        layout(list);
        // `texts` gathers every text in the list so exception numbers can be looked up.
        List<String> shown = texts(list.findViewById(R.id.excSrchListView), new ArrayList<>());
        for (JSONObject x : store.exceptions) {
            // Each stored exception's id is shown exactly when its status is PENDING_APPROVAL,
            // both ways.
            assertEquals(x.getString("status").equals("PENDING_APPROVAL"), shown.contains(String.valueOf(x.getLong("id"))));
        }

        check(list, 0);
        check(list, 1);
        click(list, R.id.btnExcApp);
        // The first confirm answers the approval prompt; the second, after the success check,
        // closes the result dialog.
        confirm();
        assertTrue(dialogText().contains(list.getString(R.string.FLAG_ExceptionApprovedsuccessfully)));
        confirm();
        // Delivering the list's result lets the dashboard reload its pending count.
        returnTo(dash, list);

        // With no exceptions pending the pending block is hidden instead of showing zero.
        assertEquals(View.GONE, dash.findViewById(R.id.lyt_excp).getVisibility());
        JSONObject omar = store.employee("1002"), sara = store.employee("1001");
        // Approval rewrites the attendance of both employees' days to PRESENT: two working days
        // back for 1002 and twelve for 1001.
        assertEquals("PRESENT", store.day(omar, store.workingDayBack(omar, 2)).getString("attnStatus"));
        assertEquals("PRESENT", store.day(sara, store.workingDayBack(sara, 12)).getString("attnStatus"));
    }

    @Test
    public void batchApprovalShowsAnEarlierRowsFailureThoughALaterRowIsApproved() throws Exception {
        ExceptionManagementActivity hub = exceptions(MANAGER, MANAGER_PASSWORD);
        click(hub, R.id.btnExceptionApproval);
        ExceptionApp_Activity list = next(hub);
        layout(list);
        Excp first = (Excp) ((ListView) list.findViewById(R.id.excSrchListView)).getItemAtPosition(0);
        TamsServer.Endpoint save = server.endpoint("exception/STSaveExcpDtls");
        // Only the first row's exception gets a reply carrying an error log; every other row goes
        // to the original handler.
        server.on("exception/STSaveExcpDtls", req -> req.optString("excpId").equals(String.valueOf(first.getExcId()))
                ? new JSONObject().put("validateUser", "Y").put("errorLogs", "Locked by payroll") : save.handle(req));

        check(list, 0);
        check(list, 1);
        click(list, R.id.btnExcApp);
        confirm();
        assertTrue(dialogText().contains("Locked by payroll"));
        // The second row is still approved, so rows are sent one by one and an earlier failure
        // does not stop later ones.
        assertEquals("APPROVED", store.exceptions.get(1).getString("status"));
        confirm();
        // Now the reply is not JSON, as on a network failure.
        server.on("exception/STSaveExcpDtls", req -> "Service unavailable");
        check(list, 1);
        click(list, R.id.btnExcApp);
        confirm();
        assertTrue(dialogText().contains(list.getString(R.string.checkserverconenction)));
    }

    @Test
    public void approvalListAndSearchStayUsableWhenTheServerFails() {
        // The approval search replies with an error message and the dropdown endpoint with
        // non-JSON text, so neither list nor search options load.
        server.on("exception/STSearchExcpReqForApproval", req -> new JSONObject().put("errorMsg", "Server error"));
        server.on("exception/STGetDDForException", req -> "Service unavailable");
        ExceptionManagementActivity hub = exceptions(MANAGER, MANAGER_PASSWORD);
        click(hub, R.id.btnExceptionApproval);
        ExceptionApp_Activity approvals = next(hub);
        assertTrue(dialogText().contains(approvals.getString(R.string.checkserverconenction)));
        // With nothing loaded, approve and view-details each ask the user to tick a row rather
        // than failing.
        click(approvals, R.id.btnExcApp);
        assertTrue(dialogText().contains(approvals.getString(R.string.CHK_ITM)));
        click(approvals, R.id.btnExcviewdetails);
        assertTrue(dialogText().contains(approvals.getString(R.string.CHK_ITM_exceptionview)));

        click(approvals, R.id.btnExcSrch);
        ExceptionSearchActivity search = next(approvals);
        // Search still opens and returns to the approval list though its dropdowns failed to load.
        click(search, R.id.btnFurSrchExcSrch);
        assertEquals(ExceptionApp_Activity.class, next(search).getClass());
    }

    @Test
    public void detailsRejectNeedsACommentAndApproveDecidesTheOther() throws Exception {
        ExceptionManagementActivity hub = exceptions(MANAGER, MANAGER_PASSWORD);
        click(hub, R.id.btnExceptionApproval);
        ExceptionApp_Activity list = next(hub);
        layout(list);
        check(list, 1);
        click(list, R.id.btnExcviewdetails);
        ExceptionAppDtls_Activity details = next(list);
        // The ticked second row is the stored exception at index 1.
        JSONObject x = store.exceptions.get(1);
        assertEquals(String.valueOf(x.getLong("id")), text(details, R.id.etExcAppDtlsExcNo));
        // Details show the employee's name, both times, the reason and the for-option.
        assertTrue(texts(details).containsAll(Arrays.asList("Sara Ahmed", "09:00", "17:00", "Official duty", "Present")));

        // Reject without an approver comment shows a prompt; the second press, after typing, goes
        // on to the confirmation.
        click(details, R.id.btnExcAppDtlsRej);
        assertTrue(dialogText().contains(details.getString(R.string.STR_approvercomment)));
        type(details, R.id.etExcAppDtlsApprCmt, "No visit on record");
        click(details, R.id.btnExcAppDtlsRej);
        confirm();
        assertTrue(dialogText().contains(details.getString(R.string.FLAG_ExceptionRejectededsuccessfully)));
        assertEquals("REJECTED No visit on record", x.getString("status") + " " + x.getString("mngrComments"));
        confirm();
        returnTo(list, details);

        // The rejected request leaves the pending list, so one row remains.
        assertEquals(1, ((ListView) list.findViewById(R.id.excSrchListView)).getCount());
        check(list, 0);
        click(list, R.id.btnExcviewdetails);
        details = next(list);
        // Approve needs no comment and decides the other pending request, stored at index 0.
        click(details, R.id.btnExcAppDtlsApp);
        confirm();
        assertEquals("APPROVED", store.exceptions.get(0).getString("status"));
    }

    @Test
    public void previousRequestsShowTheApproverAndCancelAPendingOne() throws Exception {
        ExceptionManagementActivity hub = exceptions(EMPLOYEE, EMPLOYEE_PASSWORD);
        click(hub, R.id.btnViewPreviousRequest);
        ExcSearchPreviousRequest_Activity list = next(hub);
        ListView rows = list.findViewById(R.id.excPrevSrchListView);
        // The employee's own requests number two in the seed.
        assertEquals(2, rows.getCount());

        layout(list);
        // `tv_plus` expands row 0, which then shows the reason.
        rows.getChildAt(0).findViewById(R.id.tv_plus).performClick();
        assertTrue(texts(rows.getChildAt(0), new ArrayList<>()).contains("Official duty"));
        // The expanded row's view, reused for the other request, shows that one collapsed.
        View reused = rows.getAdapter().getView(1, rows.getChildAt(0), rows);
        assertEquals(View.GONE, reused.findViewById(R.id.tbl_extype).getVisibility());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        ExcPreReqDtlsActivity rejected = next(list);
        // Row 1 is the rejected request, whose submit button is disabled.
        assertFalse(rejected.findViewById(R.id.btnPreReqDtlsSubmit).isEnabled());
        click(rejected, R.id.btnPreReqDtlsEdit);
        // The edit button shows the approver dialog with the approver's name and comments.
        assertTrue(dialogText().matches("(?s).*Approver 1\nKhalid Mansour\nComments\nNo record at the branch.*"));

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ExcPreReqDtlsActivity pending = next(list);
        assertTrue(texts(pending).containsAll(Arrays.asList("09:00", "17:00", "[Cancel Exception]")));
        click(pending, R.id.btnPreReqDtlsSubmit);
        confirm();
        assertTrue(dialogText().contains(pending.getString(R.string.EXC_CANC_SUCC)));
        // List row 0 is the stored exception at index 1; cancelling sets it to CANCELLED.
        assertEquals("CANCELLED", store.exceptions.get(1).getString("status"));
        confirm();
        returnTo(list, pending);
        // After returning, the list still has two rows, with the cancelled request kept.
        assertEquals(2, rows.getCount());
    }

    @Test
    public void searchNarrowsTheApprovalListAndThePreviousRequests() {
        ExceptionManagementActivity hub = exceptions(MANAGER, MANAGER_PASSWORD);
        click(hub, R.id.btnExceptionApproval);
        ExceptionApp_Activity approvals = next(hub);
        click(approvals, R.id.btnExcSrch);
        ExceptionSearchActivity search = next(approvals);
        // Filtering the approval list by Rejected leaves one row.
        select(search, R.id.spnFurSrchExcStat, "Rejected");
        click(search, R.id.btnFurSrchExcSrch);
        approvals = next(search);
        layout(approvals);
        assertEquals(1, ((ListView) approvals.findViewById(R.id.excSrchListView)).getCount());

        // A second sign-in within the same test switches to the employee's own requests.
        hub = exceptions(EMPLOYEE, EMPLOYEE_PASSWORD);
        click(hub, R.id.btnViewPreviousRequest);
        ExcSearchPreviousRequest_Activity own = next(hub);
        click(own, R.id.btnSrchPreReqSrch);
        search = next(own);
        select(search, R.id.spnFurSrchExcStat, "Pending Approval");
        click(search, R.id.btnFurSrchExcSrch);
        own = next(search);
        ListView rows = own.findViewById(R.id.excPrevSrchListView);
        assertEquals(1, rows.getCount());
        assertEquals("PENDING_APPROVAL", ((Excp) rows.getItemAtPosition(0)).getExcStatus());
    }

    /** Signs in and opens exception management from the dashboard's drawer. */
    private static ExceptionManagementActivity exceptions(String user, String password) {
        DashBoardActivity dash = signInToDashboard(user, password);
        ((NavigationView) dash.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.third3, 0);
        return next(dash);
    }

    /** Taps the exception button of the attendance list's row for the day and opens the form. */
    private static ExceptionRequest_Activity raiseFromAttendanceRow(DashBoardActivity dash, LocalDate day) {
        ListView days = dash.findViewById(R.id.listEmpAttendance);
        int position = 0;
        // The loop has no bound, so the day must be among the adapter's rows; dates are compared
        // in `Store.format`'s text form.
        while (!((Employee) days.getAdapter().getItem(position)).getDate().equals(Store.format(day))) {
            position++;
        }
        // A fresh row view from `getView` with no recycled view works for rows that are not laid
        // out on screen.
        View raise = days.getAdapter().getView(position, null, days).findViewById(R.id.lblexcpraise);
        assertEquals(View.VISIBLE, raise.getVisibility());
        raise.performClick();
        ExceptionRequest_Activity form = next(dash);
        // Laying out lets the form's load calls finish before the caller reads it.
        layout(form);
        return form;
    }

    private static void pickDate(Activity a, int label, LocalDate d) {
        click(a, label);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePicker` months are zero-based while `getMonthValue` is 1 to 12, so 5 March becomes
        // updateDate(year, 2, 5).
        picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        // Pressing the positive button delivers the date to the form's listener, as a user's OK
        // would.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        layout(a);
    }

    private static void pickTime(Activity a, int label, int hour, int minute) {
        click(a, label);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are given from 0 to 23, the form the labels are checked in.
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        layout(a);
    }

    private static void select(Activity a, int spinner, String label) {
        Spinner s = a.findViewById(spinner);
        // Matching is by each entry's `toString`; with no match the selection stays as it was, and
        // with repeats the last match wins.
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().equals(label)) {
                s.setSelection(i);
            }
        }
        // `Spinner` reports a new selection only on layout, so the form's listener runs here.
        layout(a);
    }

    /** Ticks the check box of the list row. */
    private static void check(Activity a, int row) {
        ((ListView) a.findViewById(R.id.excSrchListView)).getChildAt(row).findViewById(R.id.chkBx).performClick();
    }

    /** Lays the screen out, which reports spinner selections, and lets the calls that starts finish. */
    private static void layout(Activity a) {
        // Three rounds let a chain settle: a selection reported on layout may start a call whose
        // reply changes views and selections again; the last `settle` finishes what the final pass
        // started.
        for (int i = 0; i < 3; i++) {
            settle();
            texts(a);
        }
        settle();
    }

    /** Presses the positive button (Yes, OK) of the dialog shown last. */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settling after the press lets the call it starts finish before the next assertion.
        settle();
    }

    /** Hands the closed screen's result to the screen that started it, as the system would. */
    private static void returnTo(Activity caller, Activity closed) {
        // The closed screen must have called finish, or no result would be due.
        assertTrue(closed.isFinishing());
        // This feeds the closed screen's intent, result code and result intent to the caller's
        // result handling, then settles its reload.
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        layout(caller);
    }
}
