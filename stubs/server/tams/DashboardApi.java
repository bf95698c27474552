/* Backend replacement (stubs/server): the dashboard/ services. */
package tams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DashboardApi {

    static void register(TamsServer server) {
        Store store = server.store;
        server.on("dashboard/STGetAttnDtls", req -> attendance(store, req));
    }

    /**
     * The caller's own days fromDate..toDate (up to today), as the store computes them, keeping the
     * days in the asked attnStatus unless that is "all". A caller that fails validation gets one row
     * with validateUser "N", which the screen skips.
     */
    private static JSONArray attendance(Store store, JSONObject req) throws JSONException {
        String empCode = req.optString("empCode");
        JSONArray reply = new JSONArray();
        if (!store.validateUser(empCode, req.optString("authenticationFlag")).equals("Y")) {
            return reply.put(new JSONObject().put("validateUser", "N"));
        }
        String status = req.optString("attnStatus", "all");
        for (JSONObject day : store.days(store.employee(empCode), Store.date(req.getString("fromDate")),
                Store.date(req.getString("toDate")))) {
            if (status.equals("all") || day.getString("attnStatus").equals(status)) {
                reply.put(day);
            }
        }
        return reply;
    }
}
