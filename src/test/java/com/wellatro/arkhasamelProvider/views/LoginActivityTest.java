/*
 * Covers login and sign-up, and holds helpers that other screen tests import for typing into a
 * field, waiting for the next started activity and waiting for a toast. Login must ask for the
 * phone, then the password, without opening a dialog, show a toast for a wrong password, and on
 * success store the session and send the device token to the server. Sign-up picks a country and
 * rejects a phone that is already registered. It then carries phone and country to account
 * creation, which needs an ID image before it posts the account.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.arkhasamelProvider.App;
import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.models.CountryModel;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Sets the text directly, so no key events or focus changes happen, though text watchers on
     * the field still fire.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Polls with peek so nothing is consumed while waiting, then takes the intent; since it leaves
     * the queue, a second call waits for a further start.
     */
    static Intent waitForStart(Activity a) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Only the latest toast counts, so a matching toast followed by another one will not satisfy
     * the wait.
     */
    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the view that fetches a list and picks the row at position in the dialog it shows. */
    private static void pick(Activity a, int id, int position) {
        a.findViewById(id).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The click is fired on the list itself with no child view, passing the position as both
        // position and id.
        dialog.getListView().performItemClick(null, position, position);
        // Idling runs the dialog's click handling before the caller reads the chosen text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        PrefManger prefManger = App.getPrefManger();
        prefManger.setSettingLanguage("en");
        prefManger.setHasSelectLanguage(true);
        prefManger.setFireBaseToken("device-1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.btnLogin).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.etPhone)).getError());
        type(login, R.id.etPhone, "0500000001");
        login.findViewById(R.id.btnLogin).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.etPassword)).getError());
        // Validation failures must not open any dialog.
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.etPassword, "wrong1");
        login.findViewById(R.id.btnLogin).performClick();
        waitForToast("Wrong phone number or password");

        type(login, R.id.etPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertEquals(true, prefManger.getHasLogged());
        assertEquals("provider-token", prefManger.getUserApiToken());
        assertEquals("ahmed", prefManger.getUserData().getUsername());
        // The Firebase token stored before login must reach the server's record for this user as
        // device_token.
        assertEquals("device-1", server.user("0500000001").get("device_token"));
    }

    @Test
    public void createsProviderAccount() throws Exception {
        App.getPrefManger().setSettingLanguage("en");
        App.getPrefManger().setHasSelectLanguage(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();

        pick(login, R.id.tvCountry, 0);
        assertEquals("Saudi Arabia", ((TextView) login.findViewById(R.id.tvCountry)).getText().toString());
        type(login, R.id.etRegisterPhone, "0500000002");
        login.findViewById(R.id.btnRegister).performClick();
        // 0500000002 is expected to be registered already, so no screen may start.
        waitForToast("This phone number is already registered");
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.etRegisterPhone, "0500000077");
        login.findViewById(R.id.btnRegister).performClick();
        Intent toCreate = waitForStart(login);
        assertEquals("0500000077", toCreate.getStringExtra("phone"));
        // The country travels as JSON in the countryModel extra; picking position 0 gives the
        // country with id 1.
        assertEquals(1, new Gson().fromJson(toCreate.getStringExtra("countryModel"), CountryModel.class).getId());

        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class, toCreate).setup().get();
        assertEquals("Saudi Arabia", ((TextView) create.findViewById(R.id.tvCountry)).getText().toString());
        type(create, R.id.etUserName, "khaled");
        type(create, R.id.etAccountName, "Khaled Painter");
        type(create, R.id.etEmail, "khaled@example.com");
        pick(create, R.id.tvCity, 1);
        pick(create, R.id.tvJob, 3);
        type(create, R.id.etPassword, "secret7");
        type(create, R.id.etRePassword, "secret7");
        create.findViewById(R.id.btnSubmit).performClick();
        // Every other field is filled, so the only check left is the ID image, which is reported
        // by toast.
        assertEquals(create.getString(R.string.chooseid), ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.viewUploadId).performClick();
        Intent picker = shadowOf(create).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File id = File.createTempFile("id-card", ".jpg");
        Files.write(id.toPath(), new byte[]{1, 2, 3});
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(id)));
        create.findViewById(R.id.btnSubmit).performClick();

        assertEquals(MainActivity.class.getName(), waitForStart(create).getComponent().getClassName());
        Map<String, Object> user = server.user("0500000077");
        // The stored ids are one higher than the list positions: city position 1 gives city_id 2
        // and job position 3 gives job_type 4.
        assertEquals(2, user.get("city_id"));
        assertEquals(4, user.get("job_type"));
        assertEquals("secret7", user.get("password"));
        // The bytes written to the temp file must come back unchanged from the file the server
        // stored under id_image.
        assertArrayEquals(new byte[]{1, 2, 3}, server.file((String) user.get("id_image")));
        assertEquals(user.get("api_token"), App.getPrefManger().getUserApiToken());
        assertEquals(true, App.getPrefManger().getHasLogged());
    }
}
