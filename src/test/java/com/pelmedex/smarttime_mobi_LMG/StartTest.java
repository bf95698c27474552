/*
 * Checks a first launch with no saved sign-in: the launcher intent opens the splash screen, and
 * after one second of looper time the splash starts the login screen, which comes up with its user
 * name and password fields. Unlike the other tests, this one does not extend AppTestBase and uses
 * no test server.
 */
package com.pelmedex.smarttime_mobi_LMG;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelmedex.smarttime_mobi_LMG.activity.LoginActivity_;
import com.pelmedex.smarttime_mobi_LMG.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherWithoutSessionOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the splash is set up, so it starts with that permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        // The intent the splash started is built into a real activity, to show that login can be
        // created from it.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, next).setup().get();
        assertNotNull((EditText) login.findViewById(R.id.username));
        assertNotNull((EditText) login.findViewById(R.id.password));
    }
}
