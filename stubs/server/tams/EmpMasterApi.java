/* Backend replacement (stubs/server): the empMaster/ service, answered from the employee's record. */
package tams;

import org.json.JSONObject;

/**
 * Registers empMaster/STGetEmpDtls, which answers with the caller's validation flag and the
 * profile fields of the employee record named by empCode.
 */
class EmpMasterApi {

    private static final String[] PROFILE_KEYS = {"lastNm", "empCode", "firstNm", "gender", "dob", "doj", "empEmailId",
            "empType", "grade", "workPlace", "empLocType", "hrRespPersonNm", "nationality"};

    static void register(TamsServer server) {
        Store store = server.store;
        server.on("empMaster/STGetEmpDtls", req -> {
            String empCode = req.optString("empCode");
            JSONObject reply = new JSONObject()
                    .put("validateUser", store.validateUser(empCode, req.optString("authenticationFlag")));
            JSONObject e = store.employee(empCode);
            for (String key : PROFILE_KEYS) {
                // An unknown empCode still gets every key, each as JSON null, and the profile is
                // filled whatever the flag says; a known record lacking a key makes e.get throw
                // JSONException.
                reply.put(key, e == null ? JSONObject.NULL : e.get(key));
            }
            return reply;
        });
    }
}
