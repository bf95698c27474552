/* Backend replacement (stubs/server): the leave/ services, kept in the store's leave requests. */
package tams;

import org.json.JSONObject;

class LeaveApi {

    static void register(TamsServer server) {
        Store store = server.store;
        // Leave requests in the status asked for that await this approver.
        server.on("leave/STGetLeaveCountForApproval", req -> new JSONObject()
                .put("validateUser", store.validateUser(req.optString("approvedBy"), req.optString("authenticationFlag")))
                .put("approvalCount", String.valueOf(Store.awaiting(store.leaves, req.optString("status"), req.optString("approvedBy")))));
    }
}
