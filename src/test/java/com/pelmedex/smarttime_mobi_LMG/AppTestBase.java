package com.pelmedex.smarttime_mobi_LMG;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.activity.LoginActivity_;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.fragment.DashBoardActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import tams.Store;
import tams.TamsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the backend replacement (stubs/server), started in this JVM on a free port
 * with a fresh store seeded from stubs/seed.json, and drives its screens as a user would.
 */
public abstract class AppTestBase {

    public static final String EMPLOYEE = "CPLMG\\1001", EMPLOYEE_PASSWORD = "Sara@1001";
    public static final String MANAGER = "CPLMG\\2001", MANAGER_PASSWORD = "Khalid@2001";

    protected TamsServer server;
    protected Store store;

    /** Background calls (AsyncTasks) still running. */
    private static final AtomicInteger running = new AtomicInteger();
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    @Before
    public void startBackend() throws Exception {
        server = new TamsServer(0, Store.load("stubs/seed.json"));
        store = server.store;
        WebserviceTask.URL = server.url();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        trackBackgroundCalls();
    }

    /** Runs the app's AsyncTasks on a pool that counts them, so that settle() can wait for them. */
    protected static void trackBackgroundCalls() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the background calls finish and the main thread handle their results. */
    public static void settle() {
        // A call's result is posted to the main thread just before the call counts as finished, so
        // the main thread runs once more after each wait, and results that start calls are waited for.
        do {
            waitUntil("the background calls", () -> running.get() == 0);
            idle();
        } while (running.get() > 0);
    }

    /** Lets background calls finish and the main thread handle their results until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** Opens the screen the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen and lets the calls it makes on opening finish. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view and lets the calls it starts finish. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs in on the login screen and returns the screen that follows it. */
    public static Activity signIn(String user, String password) {
        LoginActivity_ login = open(LoginActivity_.class, new Intent());
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        click(login, R.id.btnLogin);
        return login.isFinishing() ? next(login) : login;
    }

    public static DashBoardActivity signInToDashboard(String user, String password) {
        Activity a = signIn(user, password);
        assertEquals(DashBoardActivity.class, a.getClass());
        return (DashBoardActivity) a;
    }

    /** The message or custom text of the dialog shown last. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is shown", d);
        List<String> texts = new ArrayList<>();
        texts(d.getWindow().getDecorView(), texts);
        return String.join("\n", texts);
    }

    /** The texts a user sees in the view and everything in it, list rows included. */
    public static List<String> texts(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                into.add(v instanceof Button ? "[" + t + "]" : t.toString());
            }
        }
        if (v instanceof Spinner) {
            View selected = ((Spinner) v).getSelectedView();
            if (selected != null) {
                texts(selected, into);
            }
        } else if (v instanceof AdapterView && !(v instanceof ExpandableListView) && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                into.add("-");
                texts(adapter.getView(i, null, (ViewGroup) v), into);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /** The texts of the whole screen, laid out on a phone-sized window first. */
    public static List<String> texts(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return texts(root, new ArrayList<>());
    }
}
