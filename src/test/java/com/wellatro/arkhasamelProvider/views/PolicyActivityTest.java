/*
 * Tests the about and policy screens reached from settings. Both load a title and body for the
 * chosen language and show them, the policy button starts the about screen, and the about screen
 * hides its button. Offline, both go from a loading view to a no-internet view; with a language
 * the server answers with an error, both end on an error view.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;


public class PolicyActivityTest extends AppTestBase {

    /**
     * Blocks until the view with the given id is VISIBLE. The screens switch between loading,
     * no-internet, error and content views, so the id names the state to wait for.
     */
    static void waitForState(Activity a, int view) {
        waitUntil(() -> a.findViewById(view).getVisibility() == View.VISIBLE);
    }

    /**
     * Trims the text so that whitespace around the loaded content does not affect the assertions.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void aboutShowsItsText() {
        logInAsProvider("en");
        // Row 1 of the settings list opens the about screen; row 2 opens the policy screen below.
        AboutAppActivity about = SettingActivityTest.openFromSettings(AboutAppActivity.class, 1);
        waitForState(about, R.id.viewContainer);
        assertEquals("About us", text(about, R.id.tvTitle));
        assertEquals("We connect customers with skilled service providers near them.", text(about, R.id.tvContent));
        assertEquals(View.GONE, about.findViewById(R.id.btnSubmit).getVisibility());
    }

    @Test
    public void policyShowsTheTermsAndItsButtonOpensAbout() {
        logInAsProvider("en");
        PolicyActivity policy = SettingActivityTest.openFromSettings(PolicyActivity.class, 2);
        waitForState(policy, R.id.viewContainer);
        assertEquals("Terms and conditions", text(policy, R.id.tvTitle));
        assertEquals("Offers are binding once the customer accepts them. Be respectful and on time.",
                text(policy, R.id.tvContent));
        policy.btnSubmit.performClick();
        assertEquals(AboutAppActivity.class.getName(),
                shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bothShowLoadingThenOfflineOrError() {
        logInAsProvider("en");
        List<Class<? extends Activity>> screens = List.of(PolicyActivity.class, AboutAppActivity.class);
        whileOffline(() -> {
            for (Class<? extends Activity> screen : screens) {
                // Runs only create(), not setup(), and expects the loading view to be visible
                // right after onCreate, before any answer arrives.
                Activity a = Robolectric.buildActivity(screen).create().get();
                assertEquals(View.VISIBLE, a.findViewById(R.id.viewLoading).getVisibility());
                waitForState(a, R.id.viewNoInternet);
            }
        });
        logInAsProvider("fr"); // a language the API does not serve: answered with an error
        for (Class<? extends Activity> screen : screens) {
            // This time the full setup() is run, and the test waits for each screen to reach
            // viewError.
            waitForState(Robolectric.buildActivity(screen).setup().get(), R.id.viewError);
        }
    }
}
