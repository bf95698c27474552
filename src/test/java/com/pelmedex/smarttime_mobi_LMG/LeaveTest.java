/*
 * Robolectric tests that drive the leave screens through their views against the fake backend,
 * checking dialogs and the records in `store.leaves`. They cover raising a request, the balance,
 * two-level approval where manager 2001 forwards to 3001, cancelling a request and the approval of
 * that cancellation, and the search form on each list. Static helpers reach a card from the
 * drawer, answer dialogs, pick dates and read list rows by building each adapter view. Tests often
 * add or edit seed leaves, or replace an endpoint with a wrapper around its original handler,
 * before acting.
 */
package com.pelmedex.smarttime_mobi_LMG;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.support.design.widget.NavigationView;
import android.widget.ListView;
import android.widget.Spinner;

import com.pelmedex.smarttime_mobi_LMG.activity.LeaveAppDtlsActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.LeaveCancelDetailsActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.LeaveFurtherSearchActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.LeaveManagementActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.LevPreReqDtlsActivity;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.fragment.DashBoardActivity;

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
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The leave jobs, from the dashboard's drawer, for the seed's employee Sara, her manager Khalid and his manager Huda. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest extends AppTestBase {

    /**
     * User name and password of the second-level approver, whose id 3001 is the approver a first
     * approval forwards to.
     */
    static final String SECOND_MANAGER = "CPLMG\\3001", SECOND_MANAGER_PASSWORD = "Huda@3001";

    /** Signs in, opens the leave menu from the drawer and taps the card. */
    static <T extends Activity> T card(String user, String password, int card) {
        DashBoardActivity dash = signInToDashboard(user, password);
        ((NavigationView) dash.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.fourth4, 0);
        LeaveManagementActivity menu = next(dash);
        click(menu, card);
        return next(menu);
    }

    static void shown(String message) {
        String dialog = dialogText();
        // The dialog text is the failure message, so a failed check prints what was actually
        // shown.
        assertTrue(dialog, dialog.contains(message));
    }

    /** Answers Yes to the confirmation and lets the call finish. */
    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settling after the press lets the started call and its reply dialog finish.
        settle();
    }

    /** Answers Yes with the backend out of reach, as on a network error, and checks that the failure is shown. */
    static void yesOffline(Activity a) {
        // The URL is a static field shared by every call, so it is saved and restored after the
        // one attempt.
        String url = WebserviceTask.URL;
        // A local port where no backend listens, so the call fails the way a network error does.
        WebserviceTask.URL = "http://127.0.0.1:1/TAMS/RS/";
        yes();
        WebserviceTask.URL = url;
        shown(a.getString(R.string.ADMIN_ERROR));
    }

    static void pick(Activity a, int id, LocalDate d) {
        click(a, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePicker` months are zero-based, so `getMonthValue` is reduced by one: 20 July gives
        // updateDate(year, 6, 20).
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // `idle` here rather than a layout pass lets the date's handling run.
        idle();
    }

    /** The rows of the list as the user sees them. */
    static List<List<String>> rows(Activity a, int list) {
        ListView view = a.findViewById(list);
        List<List<String>> rows = new ArrayList<>();
        // Each row is built with no recycled view, so every adapter row is read, not only those
        // laid out; with no adapter the list is empty.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            rows.add(texts(view.getAdapter().getView(i, null, view), new ArrayList<>()));
        }
        return rows;
    }

    /** The leave numbers the list shows. */
    static List<String> numbers(Activity a, int list) {
        List<String> numbers = new ArrayList<>();
        for (List<String> row : rows(a, list)) {
            // The first text of each row is taken as the leave number; on the balance list it
            // would be the type name.
            numbers.add(row.get(0));
        }
        return numbers;
    }

    static int row(Activity a, int list, String id) {
        int i = numbers(a, list).indexOf(id);
        if (i < 0) {
            // Failing here names the missing leave instead of passing -1 on as a row index.
            fail("no row for leave " + id);
        }
        return i;
    }

    /** Ticks the approval list's row for the leave. */
    static void tick(Activity a, String id) {
        ListView view = a.findViewById(R.id.levAppListView);
        // The check box is clicked on a newly built view for the row, so ticking works whether or
        // not the row is laid out.
        view.getAdapter().getView(row(a, R.id.levAppListView, id), null, view).findViewById(R.id.chkBox).performClick();
    }

    JSONObject leave(String empCode, String reason) {
        for (JSONObject l : store.leaves) {
            // The first leave matching both employee code and reason is returned; tests keep
            // reasons unique per employee.
            if (l.optString("empCode").equals(empCode) && l.optString("reason").equals(reason)) {
                return l;
            }
        }
        throw new AssertionError("no leave " + reason);
    }

    /** Gives the employee an approved half day of annual leave today. */
    void approvedHalfDayToday(String empCode) throws Exception {
        // Type 10 with one date and the half-day flag Y counts as half a day, which the balance
        // test expects taken off the first balance row.
        store.leaves.add(new JSONObject().put("id", store.nextId()).put("empCode", empCode).put("empLeaveTp", "10")
                .put("leaveFrom", Store.format(store.today)).put("leaveTo", Store.format(store.today))
                .put("halfDayCharVal", "Y").put("status", "APPROVED").put("approver", ""));
    }

        String id(String empCode, String reason) {
        // `opt` accepts the id whatever type it was stored as, and `valueOf` turns it into the
        // text the lists show.
        return String.valueOf(leave(empCode, reason).opt("id"));
    }

    static LevPreReqDtlsActivity previousRequest(Activity list, String id) {
        ListView view = list.findViewById(R.id.excPrevSrchListView);
        int i = row(list, R.id.excPrevSrchListView, id);
        // Clicking a freshly built view fires the list's item listener, which opens the details
        // screen.
        view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
        return next(list);
    }

    /** Sara cancels one of her previous requests. */
    static void cancel(String id, String reason) {
        // Each call signs in again as the employee and opens the previous requests card.
        LevPreReqDtlsActivity details = previousRequest(card(EMPLOYEE, EMPLOYEE_PASSWORD, R.id.btnViewPreviousRequest), id);
        // The reason is typed before the button, since cancelling without one only shows a prompt.
        type(details, R.id.etLevPreReqDtlsApprCmt, reason);
        click(details, R.id.btnLevPreReqDtlsCanLev);
        yes();
    }

    /** Filters the list on the search form by type and status (spinner positions, 0 for any) and returns the list it opens. */
    static Activity search(Activity list, int button, int type, int status) {
        click(list, button);
        LeaveFurtherSearchActivity form = next(list);
        ((Spinner) form.findViewById(R.id.spnLevFurSrchLevTyp)).setSelection(type);
        ((Spinner) form.findViewById(R.id.spnLevFurSrchLevStat)).setSelection(status);
        click(form, R.id.btnLevFurSrchSearch);
        return next(form);
    }

    /**
     * `sent` is a one-slot array so the lambda can record the outgoing request while the holder
     * stays effectively final.
     */
    @Test
    public void raisedRequestIsStoredPendingTheManager() {
        JSONObject[] sent = new JSONObject[1];
        TamsServer.Endpoint save = server.endpoint("leave/STSaveLeaveDtls");
        // The assignment records the request and passes the same object on to the original
        // handler.
        server.on("leave/STSaveLeaveDtls", req -> save.handle(sent[0] = req));
        Activity request = card(EMPLOYEE, EMPLOYEE_PASSWORD, R.id.btnLeaveRequest);
        LocalDate from = store.today.plusDays(30);
        ((Spinner) request.findViewById(R.id.spnLevReqLevTyp)).setSelection(1);
        pick(request, R.id.imgFrmdt, from);
        // The half-day box is ticked before a later to-date is chosen.
        click(request, R.id.cbHalfDy);
        pick(request, R.id.imgTodt, from.plusDays(1));
        type(request, R.id.etLevReqLevRsn, "Travel");
        click(request, R.id.btnLevReqSubFrApp);
        yes();

        shown(request.getString(R.string.SYNC_LEV_SUCC));
        // With a to-date a day after the from-date the request goes out as full days: the flag
        // sent is N though the box was clicked.
        assertEquals("N", sent[0].optString("halfDayCharVal"));
        JSONObject l = leave("1001", "Travel");
        // Spinner position 1 is sent as type code 10, and the request waits on manager 2001.
        assertEquals("10 " + Store.format(from) + " " + Store.format(from.plusDays(1)) + " PENDING_APPROVAL 2001",
                l.optString("empLeaveTp") + " " + l.optString("leaveFrom") + " " + l.optString("leaveTo") + " "
                        + l.optString("status") + " " + l.optString("approver"));
    }

    @Test
    public void requestWithoutTypeOrReasonOrOverTakenDaysShowsItsMessage() {
        Activity request = card(EMPLOYEE, EMPLOYEE_PASSWORD, R.id.btnLeaveRequest);
        // With nothing filled in, the type is reported first.
        click(request, R.id.btnLevReqSubFrApp);
        shown(request.getString(R.string.LEV_TYP_REQ));

        ((Spinner) request.findViewById(R.id.spnLevReqLevTyp)).setSelection(1);
        // Starting on the last day of an existing leave makes the dates overlap it.
        pick(request, R.id.imgFrmdt, Store.date(leave("1001", "Family visit").optString("leaveTo")));
        click(request, R.id.btnLevReqSubFrApp);
        shown(request.getString(R.string.LEV_RSN_REQ));

        type(request, R.id.etLevReqLevRsn, "Again");
        click(request, R.id.btnLevReqSubFrApp);
        yes();
        // The backend refuses the overlap, and the count stays at the seed's three leaves.
        shown("already covers these dates");
        assertEquals(3, store.leaves.size());
    }

    @Test
    public void balanceListsEachTypeAndAnApprovalLowersIt() throws Exception {
        Activity balance = card(EMPLOYEE, EMPLOYEE_PASSWORD, R.id.btnViewLeaveBalance);
        List<List<String>> rows = rows(balance, R.id.leaveBalanceListView);
        assertEquals(4, rows.size());
        assertEquals("Annual Leave", rows.get(0).get(0));
        assertEquals("Paternity Leave", rows.get(3).get(0));
        // The third column is the balance's end date, 31 December of the store's current year.
        assertEquals(Store.format(store.today.withMonth(12).withDayOfMonth(31)), rows.get(0).get(2));
        double annual = Double.parseDouble(rows.get(0).get(1));

        approvedHalfDayToday("1001");
        Activity request = card(EMPLOYEE, EMPLOYEE_PASSWORD, R.id.btnLeaveRequest);
        click(request, R.id.btnLevReqLevBal);
        balance = next(request);
        // The balance read from the request screen is fetched again, so the half day added since
        // lowers annual leave by 0.5.
        assertEquals(Store.number(annual - 0.5), rows(balance, R.id.leaveBalanceListView).get(0).get(1));
    }

    @Test
    public void managerApprovesInBatchThenHisManagerInDetails() throws Exception {
        String id = id("1002", "Wedding");
        Activity approvals = card(MANAGER, MANAGER_PASSWORD, R.id.btnLeaveApproval);
        // Only the Wedding request awaits manager 2001 in the seed.
        assertEquals(Arrays.asList(id), numbers(approvals, R.id.levAppListView));
        tick(approvals, id);
        click(approvals, R.id.btnLevApp);
        yes();
        shown(approvals.getString(R.string.LEV_APP_SUCC));
        // A first-level approval keeps the request pending and forwards it to 3001.
        assertEquals("PENDING_APPROVAL 3001", leave("1002", "Wedding").optString("status") + " " + leave("1002", "Wedding").optString("approver"));

        approvals = card(SECOND_MANAGER, SECOND_MANAGER_PASSWORD, R.id.btnLeaveApproval);
        tick(approvals, id);
        // With a row ticked, the reject button on the list opens the details screen for it.
        click(approvals, R.id.btnLevRej);
        LeaveAppDtlsActivity details = next(approvals);
        assertEquals("Omar Khalid", text(details, R.id.etLevAppDtlsEmpNm));
        // Adding the half day after the details load shows that the balance button fetches fresh
        // figures, giving 29.5.
        approvedHalfDayToday("1002");
        click(details, R.id.btnLevAppDtlsLevBal);
        assertEquals(Arrays.asList("Annual Leave", "29.5"), rows(next(details), R.id.leaveBalanceListView).get(0).subList(0, 2));
        click(details, R.id.btnLevAppDtlsApp);
        yes();
        shown(details.getString(R.string.LEV_APP_SUCC));
        assertEquals("APPROVED", leave("1002", "Wedding").optString("status"));
    }

    @Test
    public void batchApprovalShowsAnEarlierRowsRefusalAndANetworkError() throws Exception {
        String wedding = id("1002", "Wedding");
        // A second pending request for manager 2001, so the batch holds two rows.
        store.leaves.add(new JSONObject().put("id", store.nextId()).put("empCode", "1003").put("empLeaveTp", "10")
                .put("leaveFrom", Store.format(store.today.plusDays(20))).put("leaveTo", Store.format(store.today.plusDays(20)))
                .put("halfDayCharVal", "N").put("reason", "Exams").put("status", "PENDING_APPROVAL").put("approver", "2001"));
        Activity approvals = card(MANAGER, MANAGER_PASSWORD, R.id.btnLeaveApproval);
        tick(approvals, wedding);
        tick(approvals, id("1003", "Exams"));
        // Moving Wedding to 3001 after ticking makes the backend refuse that row.
        leave("1002", "Wedding").put("approver", "3001");
        click(approvals, R.id.btnLevApp);
        yes();
        shown("Leave request " + wedding + " does not await your decision.");
        // The later row is still forwarded to 3001, so an earlier refusal does not stop the batch.
        assertEquals("3001", leave("1003", "Exams").optString("approver"));

        // The second attempt reaches no backend, and the network error is shown.
        click(approvals, R.id.btnLevApp);
        yesOffline(approvals);
    }

    @Test
    public void batchApprovalRefusesWhenAnyTickedRowIsAlreadyDecided() throws Exception {
        String family = id("1001", "Family visit"), errand = id("1001", "Personal errand"), wedding = id("1002", "Wedding");
        store.leaves.add(new JSONObject().put("id", store.nextId()).put("empCode", "1003").put("empLeaveTp", "10")
                .put("leaveFrom", Store.format(store.today.plusDays(5))).put("leaveTo", Store.format(store.today.plusDays(5)))
                .put("halfDayCharVal", "N").put("reason", "Dentist").put("status", "CANCELLED").put("approver", ""));
        // Search positions 0 and 0 list every request, including decided ones.
        Activity list = search(card(MANAGER, MANAGER_PASSWORD, R.id.btnLeaveApproval), R.id.btnLevSrch, 0, 0);
        tick(list, family);
        tick(list, wedding);
        click(list, R.id.btnLevApp);
        // With an approved row ticked the app refuses before any call, naming the approved case.
        shown(list.getString(R.string.leavealreadyapproved));
        tick(list, family);
        tick(list, wedding);
        // Adding a cancelled row switches the refusal to the rejected message.
        tick(list, id("1003", "Dentist"));
        click(list, R.id.btnLevApp);
        shown(list.getString(R.string.leavealreadyrejected));

        // Family visit becomes an approved cancellation and Personal errand one awaiting 2001.
        leave("1001", "Family visit").put("status", "CANCELLED").put("workflowStatus", "APPROVED").put("leaveCancellationId", store.nextId());
        leave("1001", "Personal errand").put("status", "PENDING_CANCELLATION").put("workflowStatus", "PENDING_APPROVAL")
                .put("leaveCancellationId", store.nextId()).put("approver", "2001");
        list = search(card(MANAGER, MANAGER_PASSWORD, R.id.btnLeaveCancellationApproval), R.id.btnLevSrch, 0, 0);
        tick(list, family);
        tick(list, errand);
        click(list, R.id.btnLevApp);
        // A ticked cancellation that is already decided blocks the whole batch.
        shown(list.getString(R.string.leavealreadyrejected));
    }

    @Test
    public void approveOrRejectOnAListThatDidNotLoadAsksForARow() throws Exception {
        // Both the approval and cancellation-approval lists come from this search, so both load
        // empty.
        server.on("leave/STSearchLeaveReqForApproval", req -> new JSONObject().put("errorMsg", "Server error"));
        for (int card : new int[] {R.id.btnLeaveApproval, R.id.btnLeaveCancellationApproval}) {
            Activity list = card(MANAGER, MANAGER_PASSWORD, card);
            // On an empty list, approve and reject each show their own prompt to pick a row.
            click(list, R.id.btnLevApp);
            shown(list.getString(R.string.SEL_LEV_TO_APP));
            click(list, R.id.btnLevRej);
            shown(list.getString(R.string.CHK_ITM_view));
        }
    }

    @Test
    public void rejectInDetailsNeedsAComment() {
        String id = id("1002", "Wedding");
        Activity approvals = card(MANAGER, MANAGER_PASSWORD, R.id.btnLeaveApproval);
        tick(approvals, id);
        click(approvals, R.id.btnLevRej);
        LeaveAppDtlsActivity details = next(approvals);
        // The Wedding request spans two days.
        assertEquals("2", text(details, R.id.etLevAppDtlsNoOfDays));
        click(details, R.id.btnLevAppDtlsRej);
        shown(details.getString(R.string.APP_CMNTS));

        type(details, R.id.etLevAppDtlsApprCmt, "Busy week");
        click(details, R.id.btnLevAppDtlsRej);
        // The offline attempt fails without deciding, so the same comment can be sent again.
        yesOffline(details);
        click(details, R.id.btnLevAppDtlsRej);
        yes();
        shown(details.getString(R.string.Leave_rejected_succ));
        JSONObject l = leave("1002", "Wedding");
        // Rejection clears the approver, which leaves two spaces before the comment.
        assertEquals("REJECTED  Busy week", l.optString("status") + " " + l.optString("approver") + " " + l.optString("mngrComments"));
    }

    @Test
    public void previousRequestsShowOwnRequestsTheirApproversAndCancelAnApprovedOneForApproval() {
        String family = id("1001", "Family visit");
        Activity list = card(EMPLOYEE, EMPLOYEE_PASSWORD, R.id.btnViewPreviousRequest);
        // The employee's own requests are listed in this order.
        assertEquals(Arrays.asList(family, id("1001", "Personal errand")), numbers(list, R.id.excPrevSrchListView));

        LevPreReqDtlsActivity details = previousRequest(list, family);
        assertEquals(family, text(details, R.id.etLevPreReqDtlsLevNo));
        click(details, R.id.btnLevPreReqDtlsEdit);
        // The approver dialog shows the creation time, then each approver in turn.
        shown(leave("1001", "Family visit").optString("crTs") + "\nApprover 1\nKhalid Mansour");
        shown("Approver 2\nHuda Saleh");
        TamsServer.Endpoint approvers = server.endpoint("leave/STGetApproverDtls");
        // With only the first approver in the reply, the second section still shows its labels.
        server.on("leave/STGetApproverDtls", req -> new JSONArray().put(((JSONArray) approvers.handle(req)).get(0)));
        click(details, R.id.btnLevPreReqDtlsEdit);
        shown("Approver 1\nKhalid Mansour\nComments\nApproved On\nApprover 2\nComments");

        click(details, R.id.btnLevPreReqDtlsCanLev);
        // Cancelling without a reason shows a prompt first.
        shown(details.getString(R.string.cancellation_reason));
        type(details, R.id.etLevPreReqDtlsApprCmt, "Trip called off");
        click(details, R.id.btnLevPreReqDtlsCanLev);
        yes();
        shown(details.getString(R.string.Leave_CANC_SUCC));
        JSONObject l = leave("1001", "Family visit");
        // Cancelling an approved leave needs approval, so it waits on manager 2001 with the reason
        // kept.
        assertEquals("PENDING_CANCELLATION 2001 Trip called off",
                l.optString("status") + " " + l.optString("approver") + " " + l.optString("cancelComments"));
    }

    @Test
    public void cancellingAPendingRequestCancelsIt() throws Exception {
        store.leaves.add(new JSONObject().put("id", store.nextId()).put("empCode", "1001").put("empLeaveTp", "10")
                .put("leaveFrom", Store.format(store.today.plusDays(5))).put("leaveTo", Store.format(store.today.plusDays(5)))
                .put("halfDayCharVal", "N").put("reason", "Dentist").put("status", "PENDING_APPROVAL").put("approver", "2001"));
        cancel(id("1001", "Dentist"), "Moved");
        // A pending request is cancelled at once and its approver cleared, giving the trailing
        // space.
        assertEquals("CANCELLED ", leave("1001", "Dentist").optString("status") + " " + leave("1001", "Dentist").optString("approver"));
    }

    @Test
    public void cancellationApprovedInBatchThenInDetailsCancelsTheLeave() {
        String id = id("1001", "Family visit");
        cancel(id, "Trip called off");
        Activity cancellations = card(MANAGER, MANAGER_PASSWORD, R.id.btnLeaveCancellationApproval);
        assertTrue(rows(cancellations, R.id.levAppListView).get(0).contains("Sara Ahmed"));
        tick(cancellations, id);
        click(cancellations, R.id.btnLevApp);
        yes();
        shown(cancellations.getString(R.string.LEV_APP_Cancel_SUCC));
        // The first cancellation approval forwards to 3001 and keeps the cancellation pending.
        assertEquals("PENDING_CANCELLATION 3001", leave("1001", "Family visit").optString("status") + " " + leave("1001", "Family visit").optString("approver"));

        cancellations = card(SECOND_MANAGER, SECOND_MANAGER_PASSWORD, R.id.btnLeaveCancellationApproval);
        tick(cancellations, id);
        click(cancellations, R.id.btnLevRej);
        LeaveCancelDetailsActivity details = next(cancellations);
        click(details, R.id.btnLevAppDtlsApp);
        yes();
        shown(details.getString(R.string.LEV_APP_Cancel_SUCC));
        // The second level's approval, given from details, cancels the leave.
        assertEquals("CANCELLED", leave("1001", "Family visit").optString("status"));
    }

    @Test
    public void batchCancellationApprovalShowsADroppedCallAndAnEarlierRowsRefusal() {
        String family = id("1001", "Family visit"), errand = id("1001", "Personal errand");
        cancel(family, "Trip called off");
        cancel(errand, "Done already");
        TamsServer.Endpoint decide = server.endpoint("leave/STCancelLeave");
        server.on("leave/STCancelLeave", req -> {
            // Throwing from the handler for the errand request stands for a dropped connection on
            // that row only.
            if (req.optString("empLeaveDtlsId").equals(errand)) {
                throw new Error("connection dropped");
            }
            return decide.handle(req);
        });
        Activity cancellations = card(MANAGER, MANAGER_PASSWORD, R.id.btnLeaveCancellationApproval);
        tick(cancellations, family);
        tick(cancellations, errand);
        click(cancellations, R.id.btnLevApp);
        yes();
        shown(cancellations.getString(R.string.ADMIN_ERROR));
        // The earlier row was still forwarded before the error was shown.
        assertEquals("3001", leave("1001", "Family visit").optString("approver"));

        server.on("leave/STCancelLeave", decide);
        click(cancellations, R.id.btnLevApp);
        yes();
        // On retry the first row no longer awaits 2001 and is refused by name, while the errand
        // row goes through.
        shown("Cancellation of leave " + family + " does not await your decision.");
        assertEquals("3001", leave("1001", "Personal errand").optString("approver"));
    }

    @Test
    public void cancellationRejectedInDetailsNeedsACommentAndKeepsTheLeave() {
        String id = id("1001", "Family visit");
        cancel(id, "Trip called off");
        Activity cancellations = card(MANAGER, MANAGER_PASSWORD, R.id.btnLeaveCancellationApproval);
        tick(cancellations, id);
        click(cancellations, R.id.btnLevRej);
        LeaveCancelDetailsActivity details = next(cancellations);
        click(details, R.id.btnLevAppDtlsRej);
        shown(details.getString(R.string.APP_CMNTS));

        type(details, R.id.etLevAppDtlsApprCmt, "Needed");
        click(details, R.id.btnLevAppDtlsRej);
        yesOffline(details);
        click(details, R.id.btnLevAppDtlsRej);
        yes();
        shown(details.getString(R.string.LEV_APP_Cancel_REj));
        JSONObject l = leave("1001", "Family visit");
        // A rejected cancellation keeps the leave approved, marks the workflow REJECTED and clears
        // the approver.
        assertEquals("APPROVED REJECTED ", l.optString("status") + " " + l.optString("workflowStatus") + " " + l.optString("approver"));
    }

    @Test
    public void searchNarrowsEachList() {
        String family = id("1001", "Family visit"), errand = id("1001", "Personal errand"), wedding = id("1002", "Wedding");
        Activity list = card(EMPLOYEE, EMPLOYEE_PASSWORD, R.id.btnViewPreviousRequest);
        // Type position 2 keeps only the errand request among the employee's own.
        assertEquals(Arrays.asList(errand), numbers(search(list, R.id.btnSrchPreReqSrch, 2, 0), R.id.excPrevSrchListView));

        list = card(MANAGER, MANAGER_PASSWORD, R.id.btnLeaveApproval);
        assertEquals(Arrays.asList(wedding), numbers(list, R.id.levAppListView));
        // Status position 1 shows the employee's two other requests in place of the default
        // pending list.
        assertEquals(Arrays.asList(family, errand), numbers(search(list, R.id.btnLevSrch, 0, 1), R.id.levAppListView));

        cancel(family, "Trip called off");
        cancel(errand, "Done already");
        list = card(MANAGER, MANAGER_PASSWORD, R.id.btnLeaveCancellationApproval);
        assertEquals(Arrays.asList(family, errand), numbers(list, R.id.levAppListView));
        // On cancellation approvals, type position 2 again keeps only the errand request.
        assertEquals(Arrays.asList(errand), numbers(search(list, R.id.btnLevSrch, 2, 0), R.id.levAppListView));
    }
}
