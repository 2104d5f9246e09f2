/*
 * Tests the settings list. Row 2 of the home list opens it, its first five rows start their own
 * screens, and the sixth row, log out, starts LoginActivity and clears the stored login. tap() and
 * openFromSettings() are package-level so that other screens' tests can reach their screens
 * through these row positions.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingActivityTest extends AppTestBase {

    /**
     * Idles the looper so the list has bound its rows, clicks the row at position, and waits until
     * a start is recorded. peek does not consume that start; get does, so a later call sees only
     * its own start.
     */
    static Intent tap(SettingActivity settings, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        settings.rvSettings.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * Builds a fresh settings screen, taps the row, and builds the target screen from the
     * resulting intent so its extras reach it.
     */
    static <T extends Activity> T openFromSettings(Class<T> screen, int position) {
        Intent intent = tap(Robolectric.buildActivity(SettingActivity.class).setup().get(), position);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void entriesOpenTheirScreens() {
        logInAsProvider("en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.rvHome.findViewHolderForAdapterPosition(2).itemView.performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        String[] titles = {"Customer service", "About the app", "Usage policy", "Language settings",
                "Change password", "Log out"};
        Class<?>[] screens = {CustomerServiceActivity.class, AboutAppActivity.class, PolicyActivity.class,
                LanguageActivity.class, UpdatePasswordActivity.class};
        // There are six titles but only five screens. The log-out row at index 5 is checked here
        // only by its title, because tapping it would end the login.
        for (int i = 0; i < titles.length; i++) {
            if (i < screens.length) {
                assertEquals(screens[i].getName(), tap(settings, i).getComponent().getClassName());
            }
            TextView name = settings.rvSettings.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName);
            assertEquals(titles[i], name.getText().toString());
        }
    }

    @Test
    public void logOutClearsTheLoginWhateverTheAnswer() {
        // Runs once with a valid token and once with a stale one, logging in again each time.
        // Logging out must clear the local login whether the server accepts the request or not.
        for (String token : new String[] {"provider-token", "stale-token"}) {
            PrefManger prefManger = logInAsProvider("en");
            prefManger.setUserApiToken(token);
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals(LoginActivity.class.getName(), tap(settings, 5).getComponent().getClassName());
            assertTrue(settings.isFinishing());
            assertFalse(prefManger.getHasLogged());
            // After logout the stored token is an empty string, not null.
            assertEquals("", prefManger.getUserApiToken());
        }
        assertNull(server.user("0500000001").get("device_token"));
    }
}
