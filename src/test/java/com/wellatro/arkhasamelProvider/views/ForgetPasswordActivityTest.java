/*
 * Follows the password reset flow across four screens, each built from the intent the previous one
 * started. From login, the forgot-password form sends the email and opens the code screen. That
 * screen rejects a wrong four-digit code and accepts the one the server issued. The
 * change-password screen checks length and then the match before returning to login, where the new
 * password must log in.
 */
package com.wellatro.arkhasamelProvider.views;

import static com.wellatro.arkhasamelProvider.views.LoginActivityTest.type;
import static com.wellatro.arkhasamelProvider.views.LoginActivityTest.waitForStart;
import static com.wellatro.arkhasamelProvider.views.LoginActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.wellatro.arkhasamelProvider.App;
import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPasswordActivityTest extends AppTestBase {

    /**
     * Types one digit into each of the four code boxes in order and confirms, so the code needs at
     * least four characters.
     */
    private static void enterCode(PhoneCodeActivity a, String code) {
        int[] ids = {R.id.n1, R.id.n2, R.id.n3, R.id.n4};
        for (int i = 0; i < 4; i++) type(a, ids[i], code.substring(i, i + 1));
        a.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void resetsForgottenPassword() {
        App.getPrefManger().setSettingLanguage("en");
        App.getPrefManger().setHasSelectLanguage(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgetPassword).performClick();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.etEmail, "provider@example.com");
        forget.findViewById(R.id.btnSend).performClick();
        Intent toCode = waitForStart(forget);
        assertEquals("provider@example.com", toCode.getStringExtra("email"));

        PhoneCodeActivity phoneCode = Robolectric.buildActivity(PhoneCodeActivity.class, toCode).setup().get();
        String code = server.resetCode("provider@example.com");
        StringBuilder wrong = new StringBuilder();
        // Adds one to each digit, mod 10, so every digit differs from the real code; for example
        // 4821 becomes 5932, and a 9 wraps to 0.
        for (char c : code.toCharArray()) wrong.append((c - '0' + 1) % 10);
        enterCode(phoneCode, wrong.toString());
        waitForToast("Wrong code");
        enterCode(phoneCode, code);
        Intent toChange = waitForStart(phoneCode);
        assertEquals("provider@example.com", toChange.getStringExtra("email"));

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, toChange).setup().get();
        EditText etPassword = change.findViewById(R.id.etPassword);
        EditText etRePassword = change.findViewById(R.id.etRePassword);
        etPassword.setText("new1");
        change.findViewById(R.id.btnSubmit).performClick();
        // A four-character password must be rejected with an error on the password field.
        assertNotNull(etPassword.getError());
        etPassword.setText("newpass1");
        etRePassword.setText("newpass2");
        change.findViewById(R.id.btnSubmit).performClick();
        // With a valid password, a confirmation that does not match puts the error on the confirm
        // field.
        assertNotNull(etRePassword.getError());
        etRePassword.setText("newpass1");
        change.findViewById(R.id.btnSubmit).performClick();
        Intent toLogin = waitForStart(change);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.etPhone, "0500000001");
        type(login, R.id.etPassword, "newpass1");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
    }
}
