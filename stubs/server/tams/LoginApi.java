/* Backend replacement (stubs/server): the login/ services, answered from the store's employees. */
package tams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

class LoginApi {

    private static final String[] EMPLOYEE_KEYS = {"userId", "empCode", "empName", "empLocalNm", "activeLevelCnt",
            "groupByOrgCode", "groupByOrgLevel", "calCode", "countryCode", "empLocType", "empType"};

    static void register(TamsServer server) {
        Store store = server.store;
        server.on("login/STAuthenticateLogin", req -> authenticate(store, req));
        server.on("login/STAuthenticateLogout", req -> {
            store.authFlags.remove(req.optString("empCode"));
            return new JSONObject().put("errorMsg", "Logout Successfully.");
        });
        server.on("login/STgetSecurityQueDD", req ->
                new JSONObject().put("questionList", store.seed.getJSONArray("securityQuestions")));
        server.on("login/STForgotPassword", req -> forgotPassword(store, req));
        server.on("login/STChangePassword", req ->
                new JSONObject().put("passwordPolicy", store.seed.getString("passwordPolicy")));
        server.on("login/STUpdateChangePassword", req -> changePassword(store, req));
    }

    /**
     * Every reply carries every key the sign-in screens read, failures included: one missing key
     * stops their parsing. Success is a JSON null errorMsg.
     */
    private static JSONObject authenticate(Store store, JSONObject req) throws JSONException {
        JSONObject reply = new JSONObject().put("androidVersion", store.androidVersion);
        JSONObject e = store.employeeByLogin(req.optString("userName"));
        boolean valid = e != null && e.getString("password").equals(req.optString("password"));
        for (String key : EMPLOYEE_KEYS) {
            reply.put(key, valid ? e.get(key) : JSONObject.NULL);
        }
        reply.put("errorMsg", valid ? JSONObject.NULL : "Invalid user name or password.")
                .put("pwdExpired", false)
                .put("accessGroupLst", valid ? e.getJSONArray("accessGroupLst") : new JSONArray())
                .put("excpTypeMap", store.seed.getJSONObject("excpTypeMap"))
                .put("excpTypeAndForMap", store.seed.getJSONObject("excpTypeAndForMap"))
                .put("attnStatusMap", store.seed.getJSONObject("attnStatusMap"));
        if (valid) {
            store.authFlags.put(e.getString("empCode"), req.optString("authenticationFlag"));
        }
        return reply;
    }

    /** A right answer to the employee's own question resets the password and tells the new one. */
    private static JSONObject forgotPassword(Store store, JSONObject req) throws JSONException {
        JSONObject e = store.employeeByLogin(req.optString("loginId"));
        String message;
        if (e == null) {
            message = "No user with this user name.";
        } else if (!e.getString("securityQuestionId").equals(req.optString("securityQuestion"))
                || !e.getString("securityAnswer").equalsIgnoreCase(req.optString("securityAnswer").trim())) {
            message = "The security question or answer does not match.";
        } else {
            String password = "Reset@" + (1000 + new Random().nextInt(9000));
            e.put("password", password);
            message = "Your password has been reset. Your new password is " + password;
        }
        return new JSONObject().put("errorMsg", message);
    }

    /** On success the reply has no errorMsg at all: the screen shows any errorMsg it finds. */
    private static JSONObject changePassword(Store store, JSONObject req) throws JSONException {
        JSONObject e = store.employee(req.optString("empCode"));
        String newPassword = req.optString("newPassword");
        String error = null;
        if (e == null || !e.getString("userId").equals(req.optString("userId"))) {
            error = "No such user.";
        } else if (!e.getString("password").equals(req.optString("password"))) {
            error = "The current password is wrong.";
        } else if (!newPassword.equals(req.optString("confirmNewPwd"))) {
            error = "The new passwords do not match.";
        } else if (newPassword.length() < 8 || !newPassword.matches(".*[A-Z].*") || !newPassword.matches(".*[a-z].*")
                || !newPassword.matches(".*[0-9].*") || !newPassword.matches(".*[^A-Za-z0-9].*")) {
            error = store.seed.getString("passwordPolicy");
        } else if (!e.getString("securityQuestionId").equals(req.optString("securityQuestion"))
                || !e.getString("securityAnswer").equalsIgnoreCase(req.optString("securityAnswer").trim())) {
            error = "The security question or answer does not match.";
        }
        if (error != null) {
            return new JSONObject().put("errorMsg", error);
        }
        e.put("password", newPassword);
        return new JSONObject().put("updatedSuccessfully", "true");
    }
}
