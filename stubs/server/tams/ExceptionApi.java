/* Backend replacement (stubs/server): the exception/ services, kept in the store's exception requests. */
package tams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves the exception/ services over the store's list of request objects: raise adds a
 * PENDING_APPROVAL request addressed to the employee's manager, decide lets that approver set
 * APPROVED or REJECTED, and the cancel service sets CANCELLED, the last two clearing the approver
 * field. Requests are looked up by their numeric id and listed through row, which turns codes into
 * seed descriptions. The PUNCHES masks tie each "for" code both to the times a request must carry
 * and to the irregular punches dayDetails finds on a day.
 */
class ExceptionApi {

    /** The request's times, the day row's punch times and shift times, and their labels on the screens. */
    private static final String[] TIMES = {"inTs", "outTs", "inTs2", "outTs2"};
    /**
     * All three arrays are read by the same index i, whose bit 1 << i is the one PUNCHES uses, so
     * their order must stay in step.
     */
    private static final String[] SHIFT_TIMES = {"shiftStartTm", "shiftEndTm", "startTime2", "endTime2"};
    private static final String[] LABELS = {"In Time 1", "Out Time 1", "In Time 2", "Out Time 2"};

    /** The punches each "for" code gives, as bits of TIMES (in 1, out 2, in2 4, out2 8). */
    private static final Map<String, Integer> PUNCHES = new LinkedHashMap<>();

    static {
        // The three plain codes serve one-shift days and the rest split days (see split); within
        // each group every mask is distinct. Mixed codes pair opposite shifts, e.g.
        // LATE_COMING_EARLY_GOING is 1 + 8 = 9: the first in and the second out.
        PUNCHES.put("LATE_COMING", 1);
        PUNCHES.put("EARLY_GOING", 2);
        PUNCHES.put("PRESENT", 3);
        PUNCHES.put("LATE_COMING_SHIFT1", 1);
        PUNCHES.put("EARLY_GOING_SHIFT1", 2);
        PUNCHES.put("PRESENT_SHIFT1", 3);
        PUNCHES.put("LATE_COMING_SHIFT2", 4);
        PUNCHES.put("EARLY_GOING_SHIFT2", 8);
        PUNCHES.put("PRESENT_SHIFT2", 12);
        PUNCHES.put("LATE_COMING_EARLY_GOING", 9);
        PUNCHES.put("EARLY_GOING_LATE_COMING", 6);
    }

    /**
     * Where a handler reports validateUser, only the save and cancel services act on its value;
     * the others fill their reply whatever it says.
     */
    static void register(TamsServer server) {
        Store store = server.store;
        // Exception requests in the status asked for that await this approver.
        server.on("exception/STGetExcpCountForApproval", req -> new JSONObject()
                .put("validateUser", store.validateUser(req.optString("approvedBy"), req.optString("authenticationFlag")))
                .put("approvalCount", String.valueOf(Store.awaiting(store.exceptions, req.optString("status"), req.optString("approvedBy")))));
        server.on("exception/STGetDDForException", req -> new JSONObject()
                .put("validateUser", store.validateUser(req.optString("loggedInUser"), req.optString("authenticationFlag")))
                .put("excpStatusMap", store.seed.getJSONObject("excpStatusMap"))
                .put("excpReasonMap", store.seed.getJSONObject("excpReasonMap")));
        server.on("exception/STGetExcpDtlsForDashBoard", req -> dayDetails(store, req));
        server.on("exception/STGetExcpForDtlsForDashBoard", req -> forOptions(store, req));
        server.on("exception/STSaveExcpDtls", req -> {
            String user = req.optString("loggedInUser");
            JSONObject reply = new JSONObject().put("validateUser", store.validateUser(user, req.optString("authenticationFlag")));
            // errorLogs is "" both when validation fails and after a successful raise or decision,
            // so only validateUser tells these apart.
            if (!reply.getString("validateUser").equals("Y")) {
                return reply.put("errorLogs", "");
            }
            // An empty excpId means a new request; any other value is taken as the id of a request
            // to decide.
            return reply.put("errorLogs", req.optString("excpId").isEmpty() ? raise(store, req) : decide(store, req, user));
        });
        server.on("exception/STSearchExcpReqForApproval", req -> {
            String user = req.optString("loggedInUser");
            JSONArray rows = new JSONArray();
            for (JSONObject x : store.exceptions) {
                // Matches requests awaiting this user and those the user decided, since decide
                // moves the user from approver to approvedBy; one cancelled after approval keeps
                // approvedBy and still appears.
                if ((x.optString("approver").equals(user) || x.optString("approvedBy").equals(user)) && matches(x, req)) {
                    rows.put(row(store, x, user, req, false));
                }
            }
            return rows;
        });
        server.on("exception/STSearchExcpReq", req -> {
            JSONArray rows = new JSONArray();
            for (JSONObject x : store.exceptions) {
                if (x.optString("empCode").equals(req.optString("empCode")) && matches(x, req)) {
                    rows.put(row(store, x, req.optString("loggedInUser"), req, true));
                }
            }
            return rows;
        });
        // The decision taken, or the approver it awaits; nothing once cancelled before a decision.
        server.on("exception/STGetApproverDtls", req -> {
            JSONArray trail = new JSONArray();
            // workflowTypeId is matched against the numeric request id as text, through find.
            JSONObject x = find(store, req.optString("workflowTypeId"));
            if (x != null && !x.optString("approvedBy").isEmpty()) {
                trail.put(new JSONObject().put("approvedByNm", name(store, x.optString("approvedBy")))
                        .put("comments", x.optString("mngrComments")).put("approvedOnDt", approvedOn(store, x)));
            } else if (x != null && !x.optString("approver").isEmpty()) {
                trail.put(new JSONObject().put("approvedByNm", name(store, x.optString("approver")))
                        .put("comments", "").put("approvedOnDt", ""));
            }
            return trail;
        });
        // The employee cancels a pending or approved request; an approved one then stops correcting the day.
        server.on("exception/STCancelException", req -> {
            JSONObject x = find(store, req.optString("excpId"));
            String error = "";
            // A missing request, another employee's request and a caller failing validation all
            // get this same message.
            if (x == null || !x.optString("empCode").equals(req.optString("empCode"))
                    || !store.validateUser(req.optString("loggedInUser"), req.optString("authenticationFlag")).equals("Y")) {
                error = "No such exception request of yours.";
            } else if (!x.optString("status").equals("PENDING_APPROVAL") && !x.optString("status").equals("APPROVED")) {
                error = "This exception request can no longer be cancelled.";
            } else {
                // With approver cleared, decide refuses any later decision on it.
                x.put("status", "CANCELLED").put("approver", "");
            }
            return new JSONObject().put("updateSuccessFlag", error.isEmpty()).put("errorLogs", error);
        });
    }

    /**
     * The day's context for a request: its status, the punches it has, the type to choose and the
     * "for" code that gives exactly the punches missing or outside the shift.
     */
    private static JSONObject dayDetails(Store store, JSONObject req) throws JSONException {
        JSONObject e = store.employee(req.optString("empCode"));
        JSONObject reply = new JSONObject()
                .put("validateUser", store.validateUser(req.optString("loggedInUser"), req.optString("authenticationFlag")));
        // An unknown employee gets only the validation flag, none of the day fields.
        if (e == null) {
            return reply;
        }
        JSONObject day = store.day(e, Store.date(req.optString("fromDt")));
        // A day with a non-null startTime2 counts as split; on any other day bit 4 cannot be set,
        // and bit 8 only if endTime2 is present.
        boolean split = !day.isNull("startTime2");
        int irregular = 0;
        for (int i = 0; i < TIMES.length; i++) {
            // Bit 1 << i is set when the shift has that time and the punch is missing, or, for an
            // in time (even i), its Store.minutes value exceeds the shift's, or, for an out time
            // (odd i), falls below it. Example: in punch 555 against shift start 540 gives compare
            // 1 and sets bit 1; equal values set nothing.
            if (!day.isNull(SHIFT_TIMES[i]) && (day.isNull(TIMES[i])
                    || Integer.compare(Store.minutes(day.getString(TIMES[i])), Store.minutes(day.getString(SHIFT_TIMES[i]))) == (i % 2 == 0 ? 1 : -1))) {
                irregular |= 1 << i;
            }
        }
        String excpFor = "";
        // Masks are distinct within each group, so at most one code matches; no irregular punch
        // (0) or a pattern no code has, such as both in times late (5), leaves excpFor empty.
        for (Map.Entry<String, Integer> f : PUNCHES.entrySet()) {
            if (f.getValue() == irregular && split(f.getKey()) == split) {
                excpFor = f.getKey();
            }
        }
        JSONArray types = new JSONArray();
        JSONObject typeMap = store.seed.getJSONObject("excpTypeMap");
        // The first key the type map's iterator gives becomes excpType in the reply; an empty
        // excpTypeMap makes getJSONObject(0) throw JSONException.
        for (Iterator<String> it = typeMap.keys(); it.hasNext(); ) {
            String type = it.next();
            types.put(new JSONObject().put("typeId", type).put("excpTypeDesc", typeMap.getString(type)));
        }
        reply.put("excpTpList", types)
                .put("shiftType", split ? "SPLIT" : "NORMAL")
                .put("tempAttnStatus", day.getString("attnStatus"))
                .put("attnStatus", day.getString("attnStatus"))
                .put("excpType", types.getJSONObject(0).getString("typeId"))
                .put("excpFor", excpFor)
                .put("excpReasonMap", store.seed.getJSONObject("excpReasonMap"));
        // Each punch time is copied as the day holds it, JSON null included; day.get throws if the
        // key is absent.
        for (String t : TIMES) {
            reply.put(t, day.get(t));
        }
        return reply;
    }

    /** The "for" codes of the type that fit the employee's shift: the per-shift ones for a split shift. */
    private static JSONArray forOptions(Store store, JSONObject req) throws JSONException {
        JSONArray options = new JSONArray();
        JSONObject e = store.employee(req.optString("empCode"));
        JSONObject codes = store.seed.getJSONObject("excpTypeAndForMap").optJSONObject(req.optString("excpType"));
        // An unknown employee or a type missing from excpTypeAndForMap yields an empty list.
        if (e == null || codes == null) {
            return options;
        }
        // Split is read from the employee's shift via store.shift, not from one day's row as in
        // dayDetails.
        boolean split = !store.shift(e).isNull("startTime2");
        for (Iterator<String> it = codes.keys(); it.hasNext(); ) {
            String code = it.next();
            if (split(code) == split) {
                options.put(new JSONObject().put("excpForCode", code).put("excpForDesc", codes.getString(code)));
            }
        }
        return options;
    }

    /**
     * Any code other than the three plain ones, including "" or an unknown code, counts as a
     * split-shift code.
     */
    private static boolean split(String excpFor) {
        return !excpFor.equals("LATE_COMING") && !excpFor.equals("EARLY_GOING") && !excpFor.equals("PRESENT");
    }

    /** Stores a new request awaiting the employee's manager, with the times its "for" code gives. */
    private static String raise(Store store, JSONObject req) throws JSONException {
        JSONObject e = store.employee(req.optString("empCode"));
        Integer punches = PUNCHES.get(req.optString("excpFor"));
        // Checks run in this order and the first failing one's message is returned; the request is
        // stored only if all pass.
        if (e == null) {
            return "No such employee.";
        }
        if (punches == null) {
            return "Please choose what the exception is for.";
        }
        LocalDate from = Store.date(req.optString("fromDt")), to = Store.date(req.optString("toDt"));
        if (from.isAfter(to)) {
            return "The from date is after the to date.";
        }
        JSONObject x = new JSONObject();
        for (int i = 0; i < TIMES.length; i++) {
            // Only times whose bit is in the mask are kept and must be 24-hour HH:mm; the rest are
            // stored as "". Example: EARLY_GOING (2) requires outTs and blanks the other three.
            String time = (punches & 1 << i) == 0 ? "" : req.optString(TIMES[i]);
            if ((punches & 1 << i) != 0 && !time.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
                return "Please enter " + LABELS[i] + ".";
            }
            x.put(TIMES[i], time);
        }
        String empCode = e.getString("empCode");
        // The clash check uses the from date alone, through store.exceptionsOn; rejected and
        // cancelled requests do not block a new one.
        if (!store.exceptionsOn(empCode, from, "PENDING_APPROVAL").isEmpty()
                || !store.exceptionsOn(empCode, from, "APPROVED").isEmpty()) {
            return "An exception request for this date is already pending or approved.";
        }
        for (String key : new String[]{"excpType", "excpFor", "fromDt", "toDt", "excpReason", "empComments", "shiftType"}) {
            x.put(key, req.optString(key));
        }
        // approvedBy, mngrComments and approvedOn stay empty until decide fills them; the empty
        // return string means success.
        store.exceptions.add(x.put("id", store.nextId()).put("empCode", empCode).put("status", "PENDING_APPROVAL")
                .put("approver", e.getString("managerCode")).put("crTs", Store.format(store.today))
                .put("createUser", empCode).put("approvedBy", "").put("mngrComments", "").put("approvedOn", ""));
        return "";
    }

    /** The approver's decision on a request awaiting it: APPROVED corrects the day's punches. */
    private static String decide(Store store, JSONObject req, String user) throws JSONException {
        JSONObject x = find(store, req.optString("excpId"));
        String status = req.optString("status");
        // Only the current approver may decide; since decide and cancel both clear approver, a
        // second decision or one after cancelling gets this message.
        if (x == null || !x.optString("approver").equals(user)) {
            return "This exception request does not await your approval.";
        }
        if (!status.equals("APPROVED") && !status.equals("REJECTED")) {
            return "Unknown decision " + status + ".";
        }
        x.put("status", status).put("approver", "").put("approvedBy", user)
                .put("mngrComments", req.optString("mngrComments")).put("approvedOn", Store.format(store.today));
        return "";
    }

    /**
     * Compares the id, read with optLong (0 when absent), as decimal text with the trimmed excpId,
     * so " 12 " finds id 12 but "012" does not; null when nothing matches.
     */
    private static JSONObject find(Store store, String excpId) {
        for (JSONObject x : store.exceptions) {
            if (String.valueOf(x.optLong("id")).equals(excpId.trim())) {
                return x;
            }
        }
        return null;
    }

    /** The search filters: any of type, "for" and status given ("" or "0" is any), and the dates overlapping. */
    private static boolean matches(JSONObject x, JSONObject req) {
        // Each pair names the stored key and the request key, here the same.
        for (String[] k : new String[][]{{"excpType", "excpType"}, {"excpFor", "excpFor"}, {"status", "status"}}) {
            String wanted = req.optString(k[1]);
            if (!wanted.isEmpty() && !wanted.equals("0") && !wanted.equals(x.optString(k[0]))) {
                return false;
            }
        }
        // Without both search dates there is no date filter; otherwise the ranges must overlap
        // inclusively, e.g. a request for the 10th to 12th matches a search for the 12th to 20th.
        return req.optString("fromDt").isEmpty() || req.optString("toDt").isEmpty()
                || !Store.date(x.optString("fromDt")).isAfter(Store.date(req.optString("toDt")))
                && !Store.date(x.optString("toDt")).isBefore(Store.date(req.optString("fromDt")));
    }

    /** A list row with every key both lists read; absent times are JSON null, present ones HH:mm (HH:mm:ss in own). */
    private static JSONObject row(Store store, JSONObject x, String user, JSONObject req, boolean own) throws JSONException {
        JSONObject seed = store.seed;
        String type = x.optString("excpType");
        JSONObject forMap = seed.getJSONObject("excpTypeAndForMap").optJSONObject(type);
        // Descriptions fall back to the raw code when the seed map lacks it; seqNo and lastStep
        // are fixed to one step that is also the last.
        JSONObject r = new JSONObject()
                .put("validateUser", store.validateUser(user, req.optString("authenticationFlag")))
                .put("excpId", String.valueOf(x.optLong("id")))
                .put("empCode", x.optString("empCode"))
                .put("empnm", name(store, x.optString("empCode")))
                .put("fromDt", x.optString("fromDt"))
                .put("toDt", x.optString("toDt"))
                .put("excpType", type)
                .put("excpTypeDesc", seed.getJSONObject("excpTypeMap").optString(type, type))
                .put("excpFor", x.optString("excpFor"))
                .put("excpForDesc", forMap == null ? x.optString("excpFor") : forMap.optString(x.optString("excpFor"), x.optString("excpFor")))
                .put("excpReason", x.optString("excpReason"))
                .put("excpReasonDesc", seed.getJSONObject("excpReasonMap").optString(x.optString("excpReason"), x.optString("excpReason")))
                .put("status", x.optString("status"))
                .put("excpStatusDesc", seed.getJSONObject("excpStatusMap").optString(x.optString("status"), x.optString("status")))
                .put("empComments", x.optString("empComments"))
                .put("mngrComments", x.optString("mngrComments"))
                .put("crTs", x.optString("crTs"))
                .put("createUser", x.optString("createUser", x.optString("empCode")))
                .put("approvedByNm", x.optString("approvedBy").isEmpty() ? "" : name(store, x.optString("approvedBy")))
                .put("approvedOn", approvedOn(store, x))
                .put("shiftType", x.optString("shiftType"))
                .put("workflowId", "EXCEPTION-" + x.optLong("id"))
                .put("seqNo", "1")
                .put("lastStep", "true");
        for (String t : TIMES) {
            String time = x.optString(t);
            // An empty stored time becomes JSON null; in the employee's own list "09:15" becomes
            // "09:15:00", and inTime and outTime then copy the converted first pair.
            r.put(t, time.isEmpty() ? JSONObject.NULL : own ? time + ":00" : time);
        }
        return r.put("inTime", r.get("inTs")).put("outTime", r.get("outTs"));
    }

    /** The day of the decision; seeded decisions give it as an offset from today ("decided"). */
    private static String approvedOn(Store store, JSONObject x) {
        // Example: decided -2 gives the day two days before store.today, formatted by
        // Store.format; otherwise the stored approvedOn, which is "" until decided.
        return x.has("decided") ? Store.format(store.today.plusDays(x.optInt("decided"))) : x.optString("approvedOn");
    }

    private static String name(Store store, String empCode) {
        JSONObject e = store.employee(empCode);
        return e == null ? "" : e.optString("empName");
    }
}
