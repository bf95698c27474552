/* Backend replacement (stubs/server): the holiday/ services. */
package tams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers holiday/STGetNewUpcomingHolidays, which takes the empCode from the request's search
 * criteria and returns the store's holidays whose toDate is today or later, sorted by fromDate.
 */
class HolidayApi {

    static void register(TamsServer server) {
        Store store = server.store;
        // The holidays of the employee named in srchCriteriaList that end today or later, by date.
        server.on("holiday/STGetNewUpcomingHolidays", req -> {
            JSONArray criteria = req.optJSONArray("srchCriteriaList");
            String empCode = "";
            // The last criterion named empCode wins; a missing list leaves empCode "".
            for (int i = 0; criteria != null && i < criteria.length(); i++) {
                if ("empCode".equals(criteria.getJSONObject(i).optString("fieldName"))) {
                    empCode = criteria.getJSONObject(i).optString("fieldVal1");
                }
            }
            List<JSONObject> upcoming = new ArrayList<>();
            for (JSONObject h : store.holidays) {
                // Only the employee's existence is checked, so an unknown or empty code yields an
                // empty array and every known employee gets the same holidays.
                if (store.employee(empCode) != null && !Store.date(h.getString("toDate")).isBefore(store.today)) {
                    upcoming.add(h);
                }
            }
            upcoming.sort((a, b) -> Store.date(a.optString("fromDate")).compareTo(Store.date(b.optString("fromDate"))));
            return new JSONArray(upcoming);
        });
    }
}
