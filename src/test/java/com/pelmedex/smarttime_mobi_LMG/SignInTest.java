/*
 * Checks signing in from the login screen. An employee gets the dashboard without the second2 menu
 * item and with the full name in the header, while a manager gets that item. A repeated sign-in
 * sends the same authentication flag, and the dashboard copies the app database into its files
 * folder. An empty user name or a wrong password keeps the user on login with an error.
 */
package com.pelmedex.smarttime_mobi_LMG;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.activity.LoginActivity_;
import com.pelmedex.smarttime_mobi_LMG.common.utils.DbUtil;
import com.pelmedex.smarttime_mobi_LMG.fragment.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    @Test
    public void employeeSignsInWithoutManagerDashboard() {
        DashBoardActivity dash = signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        NavigationView nav = dash.findViewById(R.id.navigation_view);
        assertFalse(nav.getMenu().findItem(R.id.second2).isVisible());
        assertEquals("Sara Ahmed", ((TextView) nav.getHeaderView(0).findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void managerSignsInWithManagerDashboard() {
        DashBoardActivity dash = signInToDashboard(MANAGER, MANAGER_PASSWORD);
        NavigationView nav = dash.findViewById(R.id.navigation_view);
        assertTrue(nav.getMenu().findItem(R.id.second2).isVisible());
    }

    @Test
    public void signingInAgainSendsTheSameAuthenticationFlag() {
        signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        String flag = store.authFlags.get("1001");
        signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        assertEquals(flag, store.authFlags.get("1001"));
    }

    @Test
    public void dashboardKeepsItsDatabaseCopyInTheAppsOwnFolder() {
        // Opening and closing the database first makes sure its file exists before the dashboard
        // copies it to the backup path under the files folder.
        new DbUtil(RuntimeEnvironment.getApplication()).getReadableDatabase().close();
        signInToDashboard(EMPLOYEE, EMPLOYEE_PASSWORD);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue(new File(files, "Backup_smarttime_mobi/SmartTime_mobi").exists());
    }

    @Test
    public void emptyUserNameShowsFieldError() {
        Activity login = signIn("", "whatever");
        // An empty user name is reported on the field itself, with the USR_NM_REQ text.
        assertEquals(login.getString(R.string.USR_NM_REQ), ((EditText) login.findViewById(R.id.username)).getError().toString());
    }

    @Test
    public void wrongPasswordShowsInvalidInputDialog() {
        Activity login = signIn(EMPLOYEE, "wrong");
        // A wrong password must leave the user on the login screen.
        assertEquals(LoginActivity_.class, login.getClass());
        assertTrue(dialogText().contains(login.getString(R.string.invalidInputs)));
    }
}
