/*
 * Opens customer service from settings and walks its four fields in order. Each pass puts a bad
 * value in the current field while every earlier field is already valid, so the error must land on
 * that field, and nothing may reach the server until all four pass. The final submit must toast
 * success, finish the screen and post the values under name, phone_number, email and message.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.wellatro.arkhasamelProvider.AppTestBase;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CustomerServiceActivityTest extends AppTestBase {

    @Test
    public void validatesInOrderAndSendsTheMessage() {
        logInAsProvider("en");
        CustomerServiceActivity a = SettingActivityTest.openFromSettings(CustomerServiceActivity.class, 0);
        EditText[] fields = {a.etUserName, a.etPhone, a.etEmail, a.etMessage};
        String[] bad = {"", "12", "ahmed@", ""};
        String[] errors = {"Required", "Enter a valid phone number", "Enter a valid email", "Required"};
        String[] good = {"Ahmed Salem", "0500000001", "provider@example.com", "The map does not load."};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(bad[i]);
            a.btnSubmit.performClick();
            assertEquals(errors[i], fields[i].getError().toString());
            fields[i].setText(good[i]);
        }
        assertTrue(server.contactMessages().isEmpty());

        a.btnSubmit.performClick();
        waitUntil(() -> "Your message was sent".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        assertEquals(Map.of("name", good[0], "phone_number", good[1], "email", good[2], "message", good[3]),
                server.contactMessages().get(0));
    }
}
