/*
 * Tests changing the password from settings. A valid change shows the success text, finishes the
 * screen and lets the new password log in. A wrong current password shows the server's message and
 * keeps the screen open. A short or mismatched new password only sets field errors.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.wellatro.arkhasamelProvider.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpdatePasswordActivityTest extends AppTestBase {

    /**
     * Logs in, opens the screen through settings row 4, fills the three fields and presses submit.
     * It returns the screen so the test can inspect it.
     */
    private static UpdatePasswordActivity submit(String old, String password, String repeat) {
        logInAsProvider("en");
        UpdatePasswordActivity a = SettingActivityTest.openFromSettings(UpdatePasswordActivity.class, 4);
        a.etOldPassword.setText(old);
        a.etNewPassword.setText(password);
        a.etReNewPassword.setText(repeat);
        a.btnSubmit.performClick();
        return a;
    }

    @Test
    public void changesThePasswordAndTheNewOneLogsIn() {
        UpdatePasswordActivity a = submit("secret1", "secret7", "secret7");
        waitUntil(() -> "The password was changed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The new password is checked by an actual login. Reaching MainActivity means the server
        // accepted it.
        login.etPhone.setText("0500000001");
        login.etPassword.setText("secret7");
        login.btnLogin.performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCurrentPasswordShowsTheServersMessage() {
        UpdatePasswordActivity a = submit("secret0", "secret7", "secret7");
        waitUntil(() -> "The current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void shortOrMismatchedPasswordsAreNotSent() {
        // Length is checked first, so with sec the error is on etNewPassword. Only after that is
        // fixed does the mismatch error appear on etReNewPassword.
        UpdatePasswordActivity a = submit("secret1", "sec", "secret8");
        assertEquals("The password must be at least 6 characters", a.etNewPassword.getError().toString());
        a.etNewPassword.setText("secret7");
        a.btnSubmit.performClick();
        assertEquals("The passwords do not match", a.etReNewPassword.getError().toString());
    }
}
