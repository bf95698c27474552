/*
 * Checks what a saved sign-in does later: launching either splash screen goes straight to the
 * dashboard, a login reply whose errorMsg is the text "null" still counts as success, signing out
 * returns to login and empties the stored user details, and My Profile shows the signed-in
 * employee. Each test first signs in through signInToDashboard, then opens a screen and advances
 * the main looper by one second so that work the splash queues within that time runs before the
 * next started activity is checked.
 */
package com.pelmedex.smarttime_mobi_LMG;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelmedex.smarttime_mobi_LMG.activity.LoginActivity_;
import com.pelmedex.smarttime_mobi_LMG.activity.MyProfileActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.SplashScreenActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.SplashScreenActivityTwo;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.fragment.DashBoardActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

import tams.TamsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTestBase {

    @Test
    public void savedSessionSignsInAgainFromTheLauncher() {
        signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        // Emptying the recorded flags means the single entry asserted below can only come from the
        // splash's own sign-in.
        store.authFlags.clear();

        Activity splash = open(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(DashBoardActivity.class, next(splash).getClass());
        assertEquals(1, store.authFlags.size());
        // After a successful automatic sign-in, nothing should be logged under the tag "Splash
        // login result".
        assertTrue(ShadowLog.getLogsForTag("Splash login result").isEmpty());

        // Each start sends the same flag, the digest of the employee code, from either splash.
        String flag = store.authFlags.get("1001");
        for (Class<? extends Activity> start : Arrays.asList(SplashScreenActivity.class, SplashScreenActivityTwo.class)) {
            splash = open(start, new Intent(Intent.ACTION_MAIN));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(DashBoardActivity.class, next(splash).getClass());
            assertEquals(flag, store.authFlags.get("1001"));
        }
    }

    @Test
    public void savedSessionSignsInWhenTheServerSendsTheTextNullAsErrorMessage() {
        signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        TamsServer.Endpoint authenticate = server.endpoint("login/STAuthenticateLogin");
        // The current handler is captured first so the replacement can delegate to it; the reply
        // stays otherwise normal, with errorMsg set to the four-letter string "null".
        server.on("login/STAuthenticateLogin", req -> ((JSONObject) authenticate.handle(req)).put("errorMsg", "null"));

        for (Class<? extends Activity> start : Arrays.asList(SplashScreenActivity.class, SplashScreenActivityTwo.class)) {
            Activity splash = open(start, new Intent(Intent.ACTION_MAIN));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(DashBoardActivity.class, next(splash).getClass());
        }
    }

    @Test
    public void signOutReturnsToLoginWithSessionCleared() {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);

        shadowOf(dash).clickMenuItem(R.id.action_logout);
        settle();

        assertEquals(LoginActivity_.class, next(dash).getClass());
        // A fresh SessionManager reads the stored details, so a null empNm shows that sign-out
        // removed them from storage and not just from the dashboard.
        assertNull(new SessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get("empNm"));
    }

    @Test
    public void myProfileShowsTheStoredEmployee() {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);

        shadowOf(dash).clickMenuItem(R.id.action_profile);
        MyProfileActivity profile = next(dash);

        assertEquals("Sara", text(profile, R.id.edt_firstname));
        assertEquals("Ahmed", text(profile, R.id.edt_lastname));
        assertEquals("1001", text(profile, R.id.edt_empNo));
        // The nationality is compared with the app's own Indian string resource, so the check
        // follows whatever text that resource resolves to.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Indian), text(profile, R.id.edt_nationality));
    }
}
