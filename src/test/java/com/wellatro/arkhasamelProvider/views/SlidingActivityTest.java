/*
 * Tests the introduction pager. It has three pages, the first titled Welcome, and for whichever
 * page is selected the matching dot is the only one in colorAccent. Skip finishes the screen and
 * starts LoginActivity. A splash opened afterwards is also expected to go to login after two
 * seconds.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.App;
import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SlidingActivityTest extends AppTestBase {

    @Test
    public void dotsFollowThePagesAndSkipOpensLogin() {
        // Only the language is stored here; no login is set up.
        App.getPrefManger().setSettingLanguage("en");
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        LinearLayout dots = activity.findViewById(R.id.layoutDots);
        // The color the active dot must have. getColor(int) reads it without a theme.
        int active = activity.getResources().getColor(R.color.colorAccent);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, pager.getChildCount());
        assertEquals("Welcome", ((TextView) ((LinearLayout) pager.getChildAt(0)).getChildAt(1)).getText().toString());
        // Pages are visited out of order (0, 2, 1), so the dots must follow every change, not only
        // forward steps.
        for (int page : new int[] {0, 2, 1}) {
            pager.setCurrentItem(page);
            assertEquals(3, dots.getChildCount());
            for (int i = 0; i < 3; i++) {
                // For each dot, being the current page and having the accent color must agree. For
                // page 2 this gives false, false, true.
                assertEquals(i == page, ((TextView) dots.getChildAt(i)).getCurrentTextColor() == active);
            }
        }

        activity.findViewById(R.id.btnSkip).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
