/*
 * Tests how the splash routes based on stored flags. With nothing set it opens LanguageActivity
 * with from set to 0; once a language is chosen it opens login; once logged in it opens
 * MainActivity. The flags are set one after another on the same PrefManger, so each case builds on
 * the previous one.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.wellatro.arkhasamelProvider.App;
import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

    /**
     * Builds a new splash, advances two seconds of looper time so its delayed start can run, and
     * returns the intent it started.
     */
    private Intent routeAfterSplash() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void routesByStoredChoices() {
        PrefManger prefManger = App.getPrefManger();
        Intent intent = routeAfterSplash();
        assertEquals(LanguageActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing from extra fail the assertion.
        assertEquals(0, intent.getIntExtra("from", -1));

        prefManger.setHasSelectLanguage(true);
        assertEquals(LoginActivity.class.getName(), routeAfterSplash().getComponent().getClassName());

        prefManger.setHasLogged(true);
        assertEquals(MainActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }
}
