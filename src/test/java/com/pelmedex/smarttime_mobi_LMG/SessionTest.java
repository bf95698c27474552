package com.pelmedex.smarttime_mobi_LMG;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelmedex.smarttime_mobi_LMG.activity.LoginActivity_;
import com.pelmedex.smarttime_mobi_LMG.activity.MyProfileActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.SplashScreenActivity;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.fragment.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTestBase {

    @Test
    public void savedSessionSignsInAgainFromTheLauncher() {
        signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        store.authFlags.clear();

        Activity splash = open(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(DashBoardActivity.class, next(splash).getClass());
        assertEquals(1, store.authFlags.size());
    }

    @Test
    public void signOutReturnsToLoginWithSessionCleared() {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);

        shadowOf(dash).clickMenuItem(R.id.action_logout);
        settle();

        assertEquals(LoginActivity_.class, next(dash).getClass());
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
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Indian), text(profile, R.id.edt_nationality));
    }
}
