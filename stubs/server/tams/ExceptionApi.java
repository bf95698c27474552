/* Backend replacement (stubs/server): the exception/ services, kept in the store's exception requests. */
package tams;

import org.json.JSONObject;

class ExceptionApi {

    static void register(TamsServer server) {
        Store store = server.store;
        // Exception requests in the status asked for that await this approver.
        server.on("exception/STGetExcpCountForApproval", req -> new JSONObject()
                .put("validateUser", store.validateUser(req.optString("approvedBy"), req.optString("authenticationFlag")))
                .put("approvalCount", String.valueOf(Store.awaiting(store.exceptions, req.optString("status"), req.optString("approvedBy")))));
    }
}
