/*
 * Drives the app's surrounding screens end to end against the test server and its store. It covers
 * choosing Arabic or English on the login screen, the domain table, the About box, the
 * working-hours notice and its PDF, a closing message, the forced-update prompt, forgot and change
 * password, and the links to the password portal. Tests type, pick spinner rows and click through
 * AppTestBase helpers, then read back dialog text, toasts, started intents or the store's records.
 * One test wraps the authenticate endpoint, and another points WebserviceTask at an unreachable
 * address before opening its screen.
 */
package com.pelmedex.smarttime_mobi_LMG;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.activity.ChangesPasswordActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.ForgotPasswordActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.LoginActivity_;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.fragment.DashBoardActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tams.TamsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app shell: language, About, working-hours notice, forced update, password screens and links. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest extends AppTestBase {

    /**
     * These are the credentials of a second employee, the one expected to get the working-hours
     * notice; the doubled backslash puts a single backslash in the string, giving CPLMG\1003.
     */
    private static final String NOTICE_EMPLOYEE = "CPLMG\\1003", NOTICE_EMPLOYEE_PASSWORD = "Layla@1003";
    /**
     * This is the first line of the dialog expected whenever the security answer is wrong, in both
     * the forgot-password and change-password tests.
     */
    private static final String MISMATCH = "The security question or answer does not match.";

    /**
     * Holds the body of the latest login request seen by the wrapped authenticate endpoint; only
     * the language test sets it, and each sign-in overwrites it.
     */
    private JSONObject loginRequest;

    @Test
    public void arabicLaysOutRightToLeftAndAsksInArabicUntilEnglishIsChosenAgain() throws Exception {
        TamsServer.Endpoint authenticate = server.endpoint("login/STAuthenticateLogin");
        server.on("login/STAuthenticateLogin", req -> {
            loginRequest = req;
            return authenticate.handle(req);
        });
        LoginActivity_ login = open(LoginActivity_.class, new Intent());
        // Row 1 is Arabic, and the selection is stored at once as the preference value "kp".
        choose(login, R.id.spiner_language, 1);
        assertEquals("kp", Constants.getPreference(login, Constants.LANG));

        type(login, R.id.username, EMPLOYEE);
        type(login, R.id.password, EMPLOYEE_PASSWORD);
        click(login, R.id.btnLogin);
        DashBoardActivity dash = next(login);
        // Reading every text lays the dashboard out, as choose relies on, before its layout
        // direction and header are checked.
        texts(dash);

        assertEquals("ARABIC", loginRequest.getString("language"));
        assertEquals(View.LAYOUT_DIRECTION_RTL, dash.getWindow().getDecorView().getLayoutDirection());
        NavigationView nav = dash.findViewById(R.id.navigation_view);
        // The header should show the employee's local name from the store, not the English name.
        assertEquals(store.employee("1001").getString("empLocalNm"),
                ((TextView) nav.getHeaderView(0).findViewById(R.id.userName)).getText().toString());

        login = open(LoginActivity_.class, new Intent());
        // Selecting Arabic and then English makes row 0 a real change of selection, so the switch
        // back is exercised rather than left at the default.
        choose(login, R.id.spiner_language, 1);
        choose(login, R.id.spiner_language, 0);
        assertEquals("en", Constants.getPreference(login, Constants.LANG));
        type(login, R.id.username, EMPLOYEE);
        type(login, R.id.password, EMPLOYEE_PASSWORD);
        click(login, R.id.btnLogin);
        dash = next(login);

        assertEquals("ENGLISH", loginRequest.getString("language"));
        assertEquals(View.LAYOUT_DIRECTION_LTR, dash.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void loginDomainTableShowsEveryTerritory() {
        LoginActivity_ login = open(LoginActivity_.class, new Intent());
        assertEquals(login.getString(R.string.kwcplmg), text(login, R.id.txtDomain4));
        assertTrue(texts(login).containsAll(Arrays.asList(
                login.getString(R.string.ksa_riyadh_buraidah_abha_region), login.getString(R.string.rydcpksa),
                login.getString(R.string.ksa_jeddah_region), login.getString(R.string.jdhcpksa),
                login.getString(R.string.ksa_damman_region), login.getString(R.string.cpksa))));
    }

    @Test
    public void aboutShowsTheAppVersion() {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        shadowOf(dash).clickMenuItem(R.id.action_about);
        // The About dialog's text, split at newlines, must be exactly four lines: the title, the
        // version label followed by 1.0, the about text and the OK button.
        assertEquals(Arrays.asList(dash.getString(R.string.smarttimeMobile), dash.getString(R.string.version) + " 1.0",
                dash.getString(R.string.aboutsmarttime), dash.getString(R.string.ok)), Arrays.asList(dialogText().split("\n")));
    }

    @Test
    public void workingHoursNoticeShowsForTheSelectedEmployeeAndOpensThePdf() throws Exception {
        signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        // The first employee must not get the notice; notice returns null when no showing dialog
        // holds its text.
        assertNull(notice());

        DashBoardActivity dash = signInToDashboard(NOTICE_EMPLOYEE, NOTICE_EMPLOYEE_PASSWORD);
        AlertDialog notice = notice();
        assertNotNull(notice);
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Intent pdf = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        try (InputStream asset = dash.getAssets().open("WorkingHoursTAMS.pdf")) {
            // The PDF is expected as a file copied from the bundled asset; its length is compared
            // with available on the unread asset stream.
            assertEquals(asset.available(), new File(pdf.getData().getPath()).length());
        }
    }

    @Test
    public void aClosingMessageWithAnUnknownFlagStillShowsItsOkButton() {
        LoginActivity_ login = open(LoginActivity_.class, new Intent());
        new Dialogbox(login).dialogBoxMsg("Saved");
        // The message "Saved" is not part of what dialogText returns here; only the OK label, in
        // square brackets, is expected.
        assertEquals("[" + login.getString(R.string.ok) + "]", dialogText());
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogAtSignIn() {
        // 1.1 is above the 1.0 that About shows, so sign-in must stop on the login screen with the
        // update prompt.
        store.androidVersion = "1.1";
        Activity login = signIn(EMPLOYEE, EMPLOYEE_PASSWORD);
        assertEquals(LoginActivity_.class, login.getClass());
        assertEquals("A new version of application is available. Please update your application to continue.",
                dialogText().split("\n")[0]);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The update button opens the store page for this package through a market URI.
        assertEquals("market://details?id=" + login.getPackageName(), shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void forgotPasswordResetsThePasswordForTheRightAnswer() throws Exception {
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, new Intent());
        // The spinner holds the "Select" placeholder first and then every seeded question, in
        // order.
        assertEquals(questions("Select"), items(forgot));
        type(forgot, R.id.etUserNm, EMPLOYEE);
        choose(forgot, R.id.spnsecurityques, 1);
        type(forgot, R.id.edttxtsecurtyans, "Green Valley");
        click(forgot, R.id.btbsubmit);

        String password = store.employee("1001").getString("password");
        // The reset writes a new password into the store, and the dialog must show that same
        // value, which the last step then signs in with.
        assertNotEquals(EMPLOYEE_PASSWORD, password);
        assertTrue(dialogText().contains(password));
        signInToDashboard(EMPLOYEE, password);
    }

    @Test
    public void forgotPasswordOpensWhenTheQuestionsCannotBeLoaded() {
        // Port 1 on the loopback address refuses the question request; the screen must still open,
        // with an empty spinner and not even a placeholder.
        WebserviceTask.URL = "http://127.0.0.1:1/TAMS/RS/";
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, new Intent());
        assertEquals(0, ((Spinner) forgot.findViewById(R.id.spnsecurityques)).getCount());
    }

    @Test
    public void forgotPasswordRotatedDuringTheResetShowsNoDialogOnTheGoneScreen() {
        ActivityController<ForgotPasswordActivity> controller = Robolectric.buildActivity(ForgotPasswordActivity.class, new Intent()).setup();
        settle();
        ForgotPasswordActivity forgot = controller.get();
        type(forgot, R.id.etUserNm, EMPLOYEE);
        choose(forgot, R.id.spnsecurityques, 1);
        type(forgot, R.id.edttxtsecurtyans, "Green Valley");
        // The button is pressed directly and the activity recreated before settling, so the reset
        // reply comes back after the first instance is destroyed; its result dialog must not be
        // showing.
        forgot.findViewById(R.id.btbsubmit).performClick();
        controller.recreate();
        settle();

        assertTrue(forgot.isDestroyed());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgotPasswordWithAWrongAnswerShowsTheServerError() throws Exception {
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, new Intent());
        type(forgot, R.id.etUserNm, EMPLOYEE);
        choose(forgot, R.id.spnsecurityques, 1);
        type(forgot, R.id.edttxtsecurtyans, "blue");
        click(forgot, R.id.btbsubmit);

        assertEquals(MISMATCH, dialogText().split("\n")[0]);
        assertEquals(EMPLOYEE_PASSWORD, store.employee("1001").getString("password"));
    }

    @Test
    public void changePasswordChangesItSoTheNewOneSignsIn() throws Exception {
        signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        ChangesPasswordActivity change = open(ChangesPasswordActivity.class, new Intent());
        assertEquals(store.seed.getString("passwordPolicy"), text(change, R.id.tv_passpolicy));
        // Here the placeholder is the commomselect string resource, instead of the literal
        // "Select" used by the forgot screen.
        assertEquals(questions(change.getString(R.string.commomselect)), items(change));
        // The field ids are as the screen names them: name takes the current password, email the
        // new one and password its confirmation, matching the order of the toasts checked in the
        // next test.
        type(change, R.id.name, EMPLOYEE_PASSWORD);
        type(change, R.id.email, "Sara#2025new");
        type(change, R.id.password, "Sara#2025new");
        choose(change, R.id.spnsecurityques, 1);
        // The answer is typed in lower case here, while the forgot-password test uses "Green
        // Valley"; both are expected to be accepted.
        type(change, R.id.edtSecurtyans, "green valley");
        click(change, R.id.btnsave);

        assertEquals(change.getString(R.string.passwordchangesuccess), dialogText().split("\n")[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity_.class, next(change).getClass());
        assertEquals("Sara#2025new", store.employee("1001").getString("password"));
        signInToDashboard(EMPLOYEE, "Sara#2025new");
    }

    @Test
    public void changePasswordChecksEachFieldThenShowsTheServerError() throws Exception {
        signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        ChangesPasswordActivity change = open(ChangesPasswordActivity.class, new Intent());
        // Each empty field is reported in turn by a toast, so every save fills one more field:
        // current password, new, confirm, question, then answer.
        saveShows(change, "Please enter password ");
        type(change, R.id.name, EMPLOYEE_PASSWORD);
        saveShows(change, "Please enter new password ");
        type(change, R.id.email, "Sara#2025new");
        saveShows(change, "Please enter confirm password ");
        type(change, R.id.password, "Sara#2025new");
        saveShows(change, "Please select security question ");
        choose(change, R.id.spnsecurityques, 1);
        saveShows(change, "Please enter security answer ");
        type(change, R.id.edtSecurtyans, "blue");
        click(change, R.id.btnsave);

        assertEquals(MISMATCH, dialogText().split("\n")[0]);
        assertEquals(EMPLOYEE_PASSWORD, store.employee("1001").getString("password"));
    }

    @Test
    public void portalLinksOpenTheBrowser() {
        LoginActivity_ login = open(LoginActivity_.class, new Intent());
        click(login, R.id.btnForgotPassword);
        assertPortal(shadowOf(login).getNextStartedActivity());

        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        shadowOf(dash).clickMenuItem(R.id.action_changespasswrs);
        assertPortal(shadowOf(dash).getNextStartedActivity());
    }

    private static void saveShows(Activity change, String message) {
        click(change, R.id.btnsave);
        // The toast text must match exactly, including the trailing space each message carries.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void assertPortal(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The URL is the failure message, and matches must cover the whole string, so any https
        // host is allowed but the URL must end with the portal path and its slash.
        assertTrue(intent.getDataString(), intent.getDataString().matches("https://.*/adfs/portal/updatepassword/"));
    }

    /** Picks the spinner row as a user would; laying the screen out tells the spinner's listener. */
    private static void choose(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        texts(a);
        // Idling lets whatever the selection queued on the main looper finish before the caller
        // continues.
        idle();
    }

    private static List<String> items(Activity a) {
        Spinner spinner = a.findViewById(R.id.spnsecurityques);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items;
    }

    /** The placeholder, then the security questions the store holds. */
    private List<String> questions(String placeholder) throws Exception {
        List<String> questions = new ArrayList<>(Arrays.asList(placeholder));
        JSONArray list = store.seed.getJSONArray("securityQuestions");
        for (int i = 0; i < list.length(); i++) {
            questions.add(list.getJSONObject(i).getString("securityQuestion"));
        }
        return questions;
    }

    /** The working-hours notice, if it is showing. */
    private static AlertDialog notice() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count; their texts are gathered from the window's decor
            // view and searched for the notice's wording.
            if (d.isShowing() && texts(d.getWindow().getDecorView(), new ArrayList<>()).toString().contains("47.5 working hours per week")) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
