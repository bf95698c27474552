package com.pelmedex.smarttime_mobi_LMG;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.pelmedex.smarttime_mobi_LMG.activity.LoginActivity_;
import com.pelmedex.smarttime_mobi_LMG.activity.SplashScreenActivity;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the phone does, against the backend at -Dtams.url, and prints each screen
 * it lands on. With -Dtams.user and -Dtams.password it then signs in on the login screen.
 * Run it with: mvn -q test -Dtest=AppLauncher -Dtams.url=http://127.0.0.1:PORT/TAMS/RS/ [-Dtams.user=... -Dtams.password=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends AppTestBase {

    @Before
    @Override
    public void startBackend() {
        // The backend runs on its own; the user taps Allow on the phone-state permission prompt.
        WebserviceTask.URL = System.getProperty("tams.url");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        trackBackgroundCalls();
    }

    @After
    @Override
    public void stopBackend() {
    }

    @Test
    public void launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        Activity screen = splash.isFinishing() ? next(splash) : splash;
        print(screen);
        String user = System.getProperty("tams.user");
        if (user != null && screen instanceof LoginActivity_) {
            type(screen, R.id.username, user);
            type(screen, R.id.password, System.getProperty("tams.password", ""));
            click(screen, R.id.btnLogin);
            print(screen.isFinishing() ? next(screen) : screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName());
        for (String t : texts(screen)) {
            System.out.println("  " + t);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog");
            System.out.println("  " + dialogText().replace("\n", "\n  "));
        }
    }
}
