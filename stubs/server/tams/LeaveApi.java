/* Backend replacement (stubs/server): the leave/ services, kept in the store's leave requests. */
package tams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A leave request (store.leaves) waits for two decisions: the employee's manager's, then that
 * manager's manager's (a request whose manager has no manager takes one). "approver" holds the
 * empCode whose decision it awaits and "seqNo" the step (1 or 2). An approved leave may be
 * cancelled: it is then PENDING_CANCELLATION, and the cancellation (leaveCancellationId,
 * workflowStatus, cancelComments) goes through the same two steps. Decisions are kept in
 * "decisions" for the approvers dialog. Balances are computed from the leave that counts as
 * taken, so an approval lowers them and an approved cancellation gives the days back.
 */
class LeaveApi {

    static void register(TamsServer server) {
        Store store = server.store;
        // Leave requests in the status asked for that await this approver.
        server.on("leave/STGetLeaveCountForApproval", req -> new JSONObject()
                .put("validateUser", store.validateUser(req.optString("approvedBy"), req.optString("authenticationFlag")))
                .put("approvalCount", String.valueOf(Store.awaiting(store.leaves, req.optString("status"), req.optString("approvedBy")))));
        // A new request (LeaveReq_Activity), or an approver's decision on one (it names approvedBy).
        server.on("leave/STSaveLeaveDtls", req -> req.has("approvedBy") ? decide(store, req) : raise(store, req));
        server.on("leave/STSearchLeaveReqForApproval", req -> forApproval(store, req));
        // The employee's cancellation, or an approver's decision on one (it names workflowStatus).
        server.on("leave/STCancelLeave", req -> req.has("workflowStatus") ? decideCancellation(store, req) : cancel(store, req));
        server.on("leave/STGetApproverDtls", req -> approvers(store, req));
        server.on("leave/STSearchLeaveReq", req -> {
            JSONArray rows = new JSONArray();
            for (JSONObject l : store.leaves) {
                if (l.getString("empCode").equals(req.optString("empCode")) && matches(l, l.getString("status"), req)) {
                    rows.put(row(store, l));
                }
            }
            return rows;
        });
        server.on("leave/STGetLeaveBalance", req -> {
            JSONArray rows = new JSONArray();
            JSONObject types = store.seed.getJSONObject("leaveTypes");
            List<String> codes = new ArrayList<>();
            types.keys().forEachRemaining(codes::add);
            Collections.sort(codes);
            for (String type : codes) {
                rows.put(new JSONObject().put("leaveType", type).put("leaveTypeDesc", types.getString(type))
                        .put("balance", Store.number(balance(store, req.optString("empCode"), type)))
                        .put("validTo", Store.format(store.today.withDayOfYear(1).plusYears(1).minusDays(1))));
            }
            return rows;
        });
    }

    /** The type's yearly entitlement less this year's leave taken (approved, or its cancellation pending). */
    static double balance(Store store, String empCode, String type) throws JSONException {
        double left = store.seed.getJSONObject("leaveEntitlement").getDouble(type);
        for (JSONObject l : store.leaves) {
            if (l.getString("empCode").equals(empCode) && l.getString("empLeaveTp").equals(type) && Store.taken(l)
                    && Store.date(l.getString("leaveFrom")).getYear() == store.today.getYear()) {
                left -= days(l);
            }
        }
        return left;
    }

    static double days(JSONObject l) throws JSONException {
        return Store.leaveDays(l.getString("leaveFrom"), l.getString("leaveTo"), l.optString("halfDayCharVal"));
    }

    /** The approvers in order: the employee's manager and that manager's manager, where there are. */
    static List<JSONObject> chain(Store store, String empCode) {
        List<JSONObject> chain = new ArrayList<>();
        JSONObject e = store.employee(empCode);
        for (int step = 0; step < 2 && e != null; step++) {
            e = store.employee(e.optString("managerCode"));
            if (e != null) {
                chain.add(e);
            }
        }
        return chain;
    }

    private static JSONObject error(String text) throws JSONException {
        return new JSONObject().put("errorLogs", text);
    }

    /** A1: a new request, pending the employee's manager. Success is errorLogs null, which this caller reads as "null". */
    private static JSONObject raise(Store store, JSONObject req) throws JSONException {
        String empCode = req.optString("empCode"), type = req.optString("empLeaveTp");
        LocalDate from, to;
        try {
            from = Store.date(req.optString("leaveFrom"));
            to = Store.date(req.optString("leaveTo"));
        } catch (RuntimeException e) {
            return error("Please give the leave dates.");
        }
        if (store.employee(empCode) == null) {
            return error("Unknown employee " + empCode + ".");
        }
        if (!store.seed.getJSONObject("leaveTypes").has(type)) {
            return error("Unknown leave type " + type + ".");
        }
        if (from.isAfter(to)) {
            return error("From date must not be after the to date.");
        }
        List<JSONObject> chain = chain(store, empCode);
        if (chain.isEmpty()) {
            return error("No approver is set for employee " + empCode + ".");
        }
        for (JSONObject l : store.leaves) {
            String status = l.getString("status");
            if (l.getString("empCode").equals(empCode)
                    && (status.equals("PENDING_APPROVAL") || status.equals("APPROVED") || status.equals("PENDING_CANCELLATION"))
                    && !from.isAfter(Store.date(l.getString("leaveTo"))) && !to.isBefore(Store.date(l.getString("leaveFrom")))) {
                return error("Leave request " + l.get("id") + " already covers these dates.");
            }
        }
        JSONObject l = new JSONObject()
                .put("id", store.nextId())
                .put("empCode", empCode)
                .put("empLeaveTp", type)
                .put("leaveFrom", Store.format(from))
                .put("leaveTo", Store.format(to))
                .put("halfDayCharVal", from.equals(to) && "Y".equals(req.optString("halfDayCharVal")) ? "Y" : "N")
                .put("reason", req.optString("reason"))
                .put("status", "PENDING_APPROVAL")
                .put("approver", chain.get(0).getString("empCode"))
                .put("seqNo", 1)
                .put("crTs", Store.format(store.today));
        if (days(l) > balance(store, empCode, type)) {
            return error("The leave balance is not enough for " + Store.number(days(l)) + " days.");
        }
        store.leaves.add(l);
        return new JSONObject().put("errorLogs", JSONObject.NULL);
    }

    private static JSONObject find(Store store, String id) {
        for (JSONObject l : store.leaves) {
            if (String.valueOf(l.opt("id")).equals(id.trim())) {
                return l;
            }
        }
        return null;
    }

    /**
     * Moves the request one step on: approved at its last step it returns true; approved before
     * that it awaits the next approver; rejected it returns false. The decision is kept.
     */
    private static boolean step(Store store, JSONObject l, String workflow, String approver, boolean approve,
                                String comments) throws JSONException {
        List<JSONObject> chain = chain(store, l.getString("empCode"));
        int seq = l.optInt("seqNo", 1);
        JSONObject by = store.employee(approver);
        if (!l.has("decisions")) {
            l.put("decisions", new JSONArray());
        }
        l.getJSONArray("decisions").put(new JSONObject().put("workflow", workflow).put("seqNo", seq)
                .put("approvedBy", approver).put("approvedByNm", by == null ? approver : by.getString("empName"))
                .put("status", approve ? "APPROVED" : "REJECTED").put("comments", comments)
                .put("approvedOnDt", Store.format(store.today)));
        l.put("mngrComments", comments);
        if (approve && seq < chain.size()) {
            l.put("seqNo", seq + 1).put("approver", chain.get(seq).getString("empCode"));
            return false;
        }
        l.put("approver", "");
        return approve;
    }

    /** A2/A3: the approver's decision on a pending request. Success is errorLogs "", which both callers accept. */
    private static JSONObject decide(Store store, JSONObject req) throws JSONException {
        JSONObject l = find(store, req.optString("empLeaveDtlsId"));
        String user = req.optString("approvedBy"), status = req.optString("status");
        if (l == null || !l.getString("status").equals("PENDING_APPROVAL") || !l.optString("approver").equals(user)) {
            return error("Leave request " + req.optString("empLeaveDtlsId") + " does not await your decision.");
        }
        if (!status.equals("APPROVED") && !status.equals("REJECTED")) {
            return error("Unknown decision " + status + ".");
        }
        boolean approve = status.equals("APPROVED");
        if (step(store, l, "LEAVE", user, approve, req.optString("mngrComments"))) {
            l.put("status", "APPROVED");
        } else if (!approve) {
            l.put("status", "REJECTED");
        }
        return error("");
    }

    /** C1: the employee cancels a pending request at once, or asks to cancel an approved one. */
    private static JSONObject cancel(Store store, JSONObject req) throws JSONException {
        JSONObject l = find(store, req.optString("empLeaveDtlsId"));
        if (l == null || !l.getString("empCode").equals(req.optString("loggedInUser"))) {
            return error("Leave request " + req.optString("empLeaveDtlsId") + " is not yours.");
        }
        String status = l.getString("status");
        l.put("cancelComments", req.optString("cancelComments"));
        if (status.equals("PENDING_APPROVAL")) {
            l.put("status", "CANCELLED").put("approver", "");
        } else if (status.equals("APPROVED")) {
            l.put("status", "PENDING_CANCELLATION").put("workflowStatus", "PENDING_APPROVAL")
                    .put("leaveCancellationId", store.nextId()).put("seqNo", 1)
                    .put("approver", chain(store, l.getString("empCode")).get(0).getString("empCode"));
        } else {
            return error("Only a pending or approved leave can be cancelled.");
        }
        return new JSONObject().put("errorLogs", JSONObject.NULL);
    }

    /** C2/C3: the approver's decision on a cancellation; approved at its last step the leave is cancelled. */
    private static JSONObject decideCancellation(Store store, JSONObject req) throws JSONException {
        JSONObject l = find(store, req.optString("empLeaveDtlsId"));
        String user = req.optString("loggedInUser"), decision = req.optString("workflowStatus");
        if (l == null || !l.getString("status").equals("PENDING_CANCELLATION") || !l.optString("approver").equals(user)) {
            return error("Cancellation of leave " + req.optString("empLeaveDtlsId") + " does not await your decision.");
        }
        if (req.has("noOfDays") && !Store.number(days(l)).equals(Store.number(Double.parseDouble("0" + req.optString("noOfDays"))))) {
            return error("The leave has " + Store.number(days(l)) + " days, not " + req.optString("noOfDays") + ".");
        }
        boolean approve = decision.equals("APPROVED");
        if (step(store, l, "LEAVE_CANCELLATION", user, approve, req.optString("mngrComments"))) {
            l.put("status", "CANCELLED").put("workflowStatus", "APPROVED");
        } else if (!approve) {
            l.put("status", "APPROVED").put("workflowStatus", "REJECTED");
        }
        return new JSONObject().put("errorLogs", JSONObject.NULL);
    }

    /** The filters of a search: leave number, type, status ("" for any) and dates that overlap the leave. */
    private static boolean matches(JSONObject l, String status, JSONObject req) throws JSONException {
        String id = req.optString("empLeaveDtlsId").trim(), type = req.optString("empLeaveTp"), wanted = req.optString("status");
        String from = req.optString("leaveFrom"), to = req.optString("leaveTo");
        return (id.isEmpty() || String.valueOf(l.get("id")).equals(id))
                && (type.isEmpty() || l.getString("empLeaveTp").equals(type))
                && (wanted.isEmpty() || status.equals(wanted) || l.getString("status").equals(wanted))
                && (from.isEmpty() || !Store.date(l.getString("leaveTo")).isBefore(Store.date(from)))
                && (to.isEmpty() || !Store.date(l.getString("leaveFrom")).isAfter(Store.date(to)));
    }

    /**
     * B: with approvedBy (the menu and the dashboard) the requests that await the caller; from the
     * search form (no approvedBy) those of the caller's reportees at either step, matching the
     * filters. For LEAVE_CANCELLATION the status filter is the cancellation's own.
     */
    private static JSONArray forApproval(Store store, JSONObject req) throws JSONException {
        String user = req.optString("loggedInUser");
        boolean cancellations = "LEAVE_CANCELLATION".equals(req.optString("workflowType"));
        boolean awaiting = req.has("approvedBy") || cancellations && !req.has("leaveFrom");
        JSONArray rows = new JSONArray();
        for (JSONObject l : store.leaves) {
            if (cancellations && !l.has("leaveCancellationId")) {
                continue;
            }
            String status = cancellations ? l.optString("workflowStatus") : l.getString("status");
            boolean mine = awaiting ? l.optString("approver").equals(user)
                    : chain(store, l.getString("empCode")).stream().anyMatch(a -> a.optString("empCode").equals(user));
            if (mine && matches(l, status, req)) {
                rows.put(row(store, l));
            }
        }
        return rows;
    }

    /** A request in the keys the lists read, every one present (text never null). */
    private static JSONObject row(Store store, JSONObject l) throws JSONException {
        int seq = l.optInt("seqNo", 1);
        String id = String.valueOf(l.get("id"));
        JSONObject e = store.employee(l.getString("empCode"));
        return new JSONObject()
                .put("empLeaveDtlsId", id)
                .put("empCode", l.getString("empCode"))
                .put("empName", e == null ? "" : e.getString("empName"))
                .put("leaveFrom", l.getString("leaveFrom"))
                .put("leaveTo", l.getString("leaveTo"))
                .put("empLeaveTp", l.getString("empLeaveTp"))
                .put("status", l.getString("status"))
                .put("reason", l.optString("reason"))
                .put("delegatedEmpCode", "")
                .put("delegatedEmpNm", "")
                .put("noOfDays", Store.number(days(l)))
                .put("lastStep", seq >= chain(store, l.getString("empCode")).size() ? "Y" : "N")
                .put("seqNo", String.valueOf(seq))
                .put("workflowId", l.has("leaveCancellationId") ? String.valueOf(l.get("leaveCancellationId")) : id)
                .put("mngrComments", l.optString("mngrComments"))
                .put("halfDayCharVal", l.optString("halfDayCharVal", "N"))
                .put("workflowStatus", l.optString("workflowStatus"))
                .put("cancelComments", l.optString("cancelComments"))
                .put("leaveCancellationId", l.has("leaveCancellationId") ? String.valueOf(l.get("leaveCancellationId")) : "")
                .put("crTs", l.optString("crTs"));
    }

    /**
     * D: the leave's two approvers in order, each with the comments and date of its decision on the
     * leave ("" while it has none); a step with no approver is blank.
     */
    private static JSONArray approvers(Store store, JSONObject req) throws JSONException {
        JSONObject l = find(store, req.optString("workflowTypeId"));
        List<JSONObject> chain = l == null ? new ArrayList<>() : chain(store, l.getString("empCode"));
        JSONArray decisions = l == null ? null : l.optJSONArray("decisions");
        JSONArray rows = new JSONArray();
        for (int step = 0; step < 2; step++) {
            JSONObject row = new JSONObject().put("approvedByNm", step < chain.size() ? chain.get(step).getString("empName") : "")
                    .put("comments", "").put("approvedOnDt", "");
            for (int i = 0; decisions != null && i < decisions.length(); i++) {
                JSONObject d = decisions.getJSONObject(i);
                if (d.getString("workflow").equals(req.optString("workflowType", "LEAVE")) && d.getInt("seqNo") == step + 1) {
                    row.put("approvedByNm", d.getString("approvedByNm")).put("comments", d.getString("comments"))
                            .put("approvedOnDt", d.getString("approvedOnDt"));
                }
            }
            rows.put(row);
        }
        return rows;
    }
}
