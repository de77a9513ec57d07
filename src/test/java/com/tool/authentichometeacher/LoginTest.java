/*
 * Checks LoginActivity. It covers the form shown when no login is saved, a successful login that
 * stores teacher_id and later skips the form, and refusals that keep the form with save_login at
 * "0". It also covers logins run inside StandIn.serverAnswering with status 500 or 0, where the
 * loader must go away. typeAndLogin fills both fields, clicks the button and waits for a toast.
 */
package com.tool.authentichometeacher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.View.DashboardActivity;
import com.tool.authentichometeacher.View.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, and a saved login skips the form. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startServer() {
        StandIn.start();
    }

    private static Activity typeAndLogin(String username, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameEdt)).setText(username);
        ((EditText) login.findViewById(R.id.passwordEdt)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        // The wait's result is not asserted; callers check the toast or the next intent
        // themselves.
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        return login;
    }

    @Test
    public void startsOnTheFormWithoutASavedLogin() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.usernameEdt).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.passwordEdt).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginBtn).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void seededTeacherOpensDashboardAndIsRememberedOnNextStart() {
        // The spaces around karim are kept, so login must succeed with a username padded by
        // spaces.
        Activity login = typeAndLogin(" karim ", "karim123");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Teacher id "1" is stored for karim.
        assertEquals("1", PreferenceMangement.getPreference(login, "teacher_id"));

        // A fresh LoginActivity with the saved login starts the dashboard at once and finishes.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongPasswordAndEmptyFormAreRefusedWithTheServersMessage() {
        Activity login = typeAndLogin("karim", "wrong");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // A refused login leaves save_login at "0".
        assertEquals("0", PreferenceMangement.getPreference(login, "save_login"));

        // Reset, so the next wait ends only on the empty form's toast.
        ShadowToast.reset();
        Activity empty = typeAndLogin("", "");
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertFalse(empty.isFinishing());
        // The empty form shows the same text as the wrong password.
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorStatusOrNoServerTakesTheLoaderDownAndKeepsTheForm() throws Exception {
        // Both statuses run the same checks.
        for (int status : new int[] {500, 0}) {
            StandIn.serverAnswering(status, () -> {
                Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
                ((EditText) login.findViewById(R.id.usernameEdt)).setText("karim");
                ((EditText) login.findViewById(R.id.passwordEdt)).setText("karim123");
                login.findViewById(R.id.loginBtn).performClick();
                // The loader dialog must be up right after the click, must then go away on its
                // own, and no dashboard may be started.
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                assertTrue(status + ": loader down", StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
                assertNull(shadowOf(login).getNextStartedActivity());
            });
        }
    }
}
