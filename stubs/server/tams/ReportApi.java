/* Backend replacement (stubs/server): the report/ services, computed from the store's attendance and leave. */
package tams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ReportApi {

    static void register(TamsServer server) {
        Store store = server.store;
        server.on("report/STGetLOPReport", req -> lopReport(store, req));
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
     * Loss-of-pay days in the range: each absent day, and each approved unpaid leave (type 11)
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
                        && l.getString("status").equals("APPROVED")) {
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
