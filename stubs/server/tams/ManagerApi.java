/* Backend replacement (stubs/server): the manager dashboard's dashboard/ services, computed from the reportees' attendance. */
package tams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ManagerApi {

    /** Keys of dashboard/STGetAttnDtls renamed for the manager's list: {attendance key, list key}. */
    private static final String[][] RENAMED = {{"inTs", "inTime"}, {"outTs", "outTime"}, {"attnStatus", "status"},
            {"inReaderName", "inReaderNm"}, {"outReaderName", "outReaderNm"}, {"workLoc", "workingPlace"}};

    static void register(TamsServer server) {
        Store store = server.store;
        server.on("dashboard/STGetAttnStatusCount", req -> statusCount(store, req));
        server.on("dashboard/STGetAttnDtlsFrManager", req -> reporteeDays(store, req));
    }

    /** Reportee-days per attendance status over the range, every status listed (0 when none). */
    private static JSONObject statusCount(Store store, JSONObject req) throws JSONException {
        String empCode = req.optString("empCode");
        JSONObject names = store.seed.getJSONObject("attnStatusMap");
        JSONObject colors = store.seed.getJSONObject("statusColors");
        JSONObject graph = new JSONObject();
        for (Iterator<String> it = names.keys(); it.hasNext(); ) {
            String status = it.next();
            graph.put(status, new JSONObject().put("count", 0).put("value", names.getString(status))
                    .put("colorCode", colors.getString(status)));
        }
        for (JSONObject day : days(store, req)) {
            JSONObject entry = graph.getJSONObject(day.getString("attnStatus"));
            entry.put("count", entry.getInt("count") + 1);
        }
        return new JSONObject()
                .put("validateUser", store.validateUser(empCode, req.optString("authenticationFlag")))
                .put("GRAPH", graph);
    }

    /** One row per reportee and date, by employee then date, in the list's own key names; "status" filters. */
    private static JSONArray reporteeDays(Store store, JSONObject req) throws JSONException {
        JSONArray reply = new JSONArray();
        if (store.validateUser(req.optString("empCode"), req.optString("authenticationFlag")).equals("N")) {
            return reply.put(new JSONObject().put("validateUser", "N"));
        }
        String status = req.optString("status");
        for (JSONObject day : days(store, req)) {
            if (status.isEmpty() || day.getString("attnStatus").equals(status)) {
                for (String[] key : RENAMED) {
                    day.put(key[1], day.remove(key[0]));
                }
                reply.put(day);
            }
        }
        return reply;
    }

    /** The days of the caller's direct reportees from fromDate to toDate. */
    private static List<JSONObject> days(Store store, JSONObject req) throws JSONException {
        LocalDate from = Store.date(req.getString("fromDate")), to = Store.date(req.getString("toDate"));
        List<JSONObject> days = new ArrayList<>();
        for (JSONObject e : store.reportees(req.optString("empCode"))) {
            days.addAll(store.days(e, from, to));
        }
        return days;
    }
}
