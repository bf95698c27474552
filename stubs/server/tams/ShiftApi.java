/* Backend replacement (stubs/server): the shift/ services. */
package tams;

import org.json.JSONObject;

class ShiftApi {

    static void register(TamsServer server) {
        Store store = server.store;
        server.on("shift/STGetShiftDtlsByEmpcodeAndDate", req -> {
            String empCode = req.optString("empCode");
            JSONObject reply = new JSONObject()
                    .put("validateUser", store.validateUser(empCode, req.optString("authenticationFlag")));
            if (!reply.getString("validateUser").equals("Y")) {
                return reply;
            }
            // The shift the attendance has for the employee on that date; no second half is JSON null.
            JSONObject e = store.employee(empCode);
            JSONObject day = store.day(e, Store.date(req.getString("date")));
            return reply.put("shiftCode", day.get("shiftCode"))
                    .put("startTime1", day.get("shiftStartTm"))
                    .put("endTime1", day.get("shiftEndTm"))
                    .put("workingHrs", day.get("shifthrs"))
                    .put("shiftColor", store.shift(e).getString("shiftColor"))
                    .put("startTime2", day.get("startTime2"))
                    .put("endTime2", day.get("endTime2"));
        });
    }
}
