/* Backend replacement (stubs/server): the report/ services, computed from the store's attendance and leave. */
package tams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class ReportApi {

    static void register(TamsServer server) {
        Store store = server.store;
        server.on("report/STGetLOPReport", req -> lopReport(store, req));
        server.on("report/STGetDDForReport", req -> dropDowns(store, req));
        server.on("report/STGetLeaveReport", req -> leaveReport(store, req));
        server.on("report/STGetAverageWorkHrsReport", req -> averageReport(store, req));
        server.on("report/STGetAbsenteeismReport", req -> absenteeismReport(store, req));
    }

    /**
     * The report-for choices (direct reportees only for an employee who has them) and the
     * loss-of-pay statuses. The screen sends the login's userId as empCode; it adds its own prompt.
     */
    private static JSONObject dropDowns(Store store, JSONObject req) throws JSONException {
        JSONObject caller = null;
        for (JSONObject e : store.employees) {
            if (e.optString("userId").equals(req.optString("empCode"))) {
                caller = e;
            }
        }
        JSONArray reportTo = new JSONArray().put(code("self", "Self"));
        if (caller != null && !store.reportees(caller.getString("empCode")).isEmpty()) {
            reportTo.put(code("directReportee", "Direct Reportee"));
        }
        JSONArray lopStatuses = new JSONArray();
        JSONObject statuses = store.seed.getJSONObject("lopStatuses");
        for (Iterator<String> it = statuses.keys(); it.hasNext(); ) {
            String status = it.next();
            lopStatuses.put(code(status, statuses.getString(status)));
        }
        return new JSONObject().put("reportToList", reportTo).put("lopStatusList", lopStatuses);
    }

    private static JSONObject code(String codeId, String description) throws JSONException {
        return new JSONObject().put("codeId", codeId).put("description", description);
    }

    /** Leaves taken (approved, or awaiting cancellation) that overlap the range, one row each. */
    private static JSONArray leaveReport(Store store, JSONObject req) throws JSONException {
        LocalDate from = Store.date(req.getString("fromDate")), to = Store.date(req.getString("toDate"));
        String valid = store.validateUser(req.optString("empCode"), req.optString("authenticationFlag"));
        JSONArray reply = new JSONArray();
        for (JSONObject e : scope(store, req.optString("empCode"), req.optString("reportFor"))) {
            List<JSONObject> taken = new ArrayList<>();
            for (JSONObject l : store.leaves) {
                if (l.getString("empCode").equals(e.getString("empCode")) && Store.taken(l)
                        && !Store.date(l.getString("leaveFrom")).isAfter(to) && !Store.date(l.getString("leaveTo")).isBefore(from)) {
                    taken.add(l);
                }
            }
            taken.sort((a, b) -> Store.date(a.optString("leaveFrom")).compareTo(Store.date(b.optString("leaveFrom"))));
            for (JSONObject l : taken) {
                reply.put(row(e, valid)
                        .put("frmDt", l.getString("leaveFrom"))
                        .put("toDt", l.getString("leaveTo"))
                        .put("noOfDays", Store.number(LeaveApi.days(l))));
            }
        }
        return reply;
    }

    /**
     * Each employee's average shift and worked hours over the days in the range with both punches
     * (raw in decimal hours, for display in H:mm); an employee with no such day has no row.
     */
    private static JSONArray averageReport(Store store, JSONObject req) throws JSONException {
        LocalDate from = Store.date(req.getString("fromDate")), to = Store.date(req.getString("toDate"));
        String valid = store.validateUser(req.optString("loggedInUser"), req.optString("authenticationFlag"));
        JSONArray reply = new JSONArray();
        for (JSONObject e : scope(store, req.optString("loggedInUser"), req.optString("reportFor"))) {
            int days = 0, shift = 0, worked = 0;
            for (JSONObject day : store.days(e, from, to)) {
                if (!day.isNull("totalWrkTm")) {
                    days++;
                    shift += Store.minutes(day.getString("shifthrs"));
                    worked += Store.minutes(day.getString("totalWrkTm"));
                }
            }
            if (days > 0) {
                reply.put(row(e, valid)
                        .put("avgShiftTime", Store.number(Math.round(shift * 100.0 / days / 60) / 100.0))
                        .put("avgWorkTime", Store.number(Math.round(worked * 100.0 / days / 60) / 100.0))
                        .put("avgShiftTimeFrInterface", Store.hours(Math.round((float) shift / days)))
                        .put("avgWorkTimeFrInterface", Store.hours(Math.round((float) worked / days))));
            }
        }
        return reply;
    }

    /**
     * Each spell of absence in the range: absent days in a row, where days off and holidays neither
     * break a spell nor count in it.
     */
    private static JSONArray absenteeismReport(Store store, JSONObject req) throws JSONException {
        LocalDate from = Store.date(req.getString("fromDate")), to = Store.date(req.getString("toDate"));
        String valid = store.validateUser(req.optString("empCode"), req.optString("authenticationFlag"));
        JSONArray reply = new JSONArray();
        for (JSONObject e : scope(store, req.optString("empCode"), req.optString("reportFor"))) {
            JSONObject spell = null;
            for (JSONObject day : store.days(e, from, to)) {
                String status = day.getString("attnStatus");
                if (status.equals("ABSENT")) {
                    if (spell == null) {
                        spell = row(e, valid).put("absentFrom", day.getString("date")).put("absentCount", 0);
                        reply.put(spell);
                    }
                    spell.put("absentTo", day.getString("date")).put("absentCount", spell.getInt("absentCount") + 1);
                } else if (!status.equals("WEEKEND") && !status.equals("HOLIDAY")) {
                    spell = null;
                }
            }
        }
        return reply;
    }

    private static JSONObject row(JSONObject e, String valid) throws JSONException {
        return new JSONObject().put("validateUser", valid)
                .put("empCode", e.getString("empCode"))
                .put("empName", e.getString("empName"))
                .put("jobTitle", e.getString("jobTitle"));
    }

    /** The employee ("self") or the caller's direct reportees ("directReportee"). */
    static List<JSONObject> scope(Store store, String empCode, String reportFor) {
        if ("directReportee".equals(reportFor)) {
            return store.reportees(empCode);
        }
        List<JSONObject> self = new ArrayList<>();
        JSONObject e = store.employee(empCode);
        if (e != null) {
            self.add(e);
        }
        return self;
    }

    /**
     * Loss-of-pay days in the range: each absent day, and each unpaid leave (type 11) taken
     * clipped to the range. A record is PENDING in the current month and PROCESSED before it;
     * status "" asks for all. Element 0 is a summary, which both callers skip.
     */
    private static JSONArray lopReport(Store store, JSONObject req) throws JSONException {
        LocalDate from = Store.date(req.getString("fromDate")), to = Store.date(req.getString("toDate"));
        String status = req.optString("status");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : scope(store, req.optString("loggedInUser"), req.optString("reportFor"))) {
            for (JSONObject day : store.days(e, from, to)) {
                if (day.getString("attnStatus").equals("ABSENT")) {
                    rows.add(lop(store, e, day.getString("date"), day.getString("date"), 1, "Absent",
                            "Absent without leave"));
                }
            }
            for (JSONObject l : store.leaves) {
                if (l.getString("empCode").equals(e.getString("empCode")) && l.getString("empLeaveTp").equals("11")
                        && Store.taken(l)) {
                    LocalDate start = Collections.max(java.util.Arrays.asList(Store.date(l.getString("leaveFrom")), from));
                    LocalDate end = Collections.min(java.util.Arrays.asList(Store.date(l.getString("leaveTo")), to));
                    if (!start.isAfter(end)) {
                        rows.add(lop(store, e, Store.format(start), Store.format(end),
                                Store.leaveDays(Store.format(start), Store.format(end), l.optString("halfDayCharVal")),
                                "Unpaid Leave", l.optString("reason")));
                    }
                }
            }
        }
        rows.removeIf(r -> !status.isEmpty() && !r.optString("statusCode").equals(status));
        rows.sort((a, b) -> Store.date(a.optString("fromDate")).compareTo(Store.date(b.optString("fromDate"))));
        JSONArray reply = new JSONArray().put(new JSONObject().put("validateUser", "N").put("noOfRecords", rows.size()));
        for (JSONObject r : rows) {
            r.remove("statusCode");
            reply.put(r);
        }
        return reply;
    }

    private static JSONObject lop(Store store, JSONObject e, String from, String to, double days, String type,
                                  String details) throws JSONException {
        String code = Store.date(from).withDayOfMonth(1).isBefore(store.today.withDayOfMonth(1)) ? "PROCESSED" : "PENDING";
        return new JSONObject().put("validateUser", "Y")
                .put("empCode", e.getString("empCode"))
                .put("empName", e.getString("empName"))
                .put("fromDate", from)
                .put("toDate", to)
                .put("noOfDays", Store.number(days))
                .put("lopType", type)
                .put("details", details)
                .put("statusCode", code)
                .put("status", store.seed.getJSONObject("lopStatuses").getString(code));
    }
}
