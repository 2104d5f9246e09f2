/*
 * Covers the notification list reached from the main screen's bell, including its loading, list,
 * empty and no-internet views, the row text and swipe-to-reveal delete. A simulated left swipe
 * must open the first row so its content slides over by the delete icon's width. That open state
 * must survive recreating the activity while other rows stay closed. Each delete tap must remove
 * one row in the list and on the server until the empty view shows.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


public class NotificationActivityTest extends AppTestBase {

    /**
     * Builds main, taps the bell and builds NotificationActivity from the intent that tap started;
     * the controller is returned so a test can recreate the screen.
     */
    private static ActivityController<NotificationActivity> openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivNotification).performClick();
        return Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
    }

    private static boolean shown(NotificationActivity a, int id) {
        // Reads the view's own visibility flag only, unlike isShown, which also requires every
        // parent to be visible.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static SwipeRevealLayout row(NotificationActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rvNotifications);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return (SwipeRevealLayout) rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Fakes a drag that starts 10 px inside the right edge at mid-height, makes five moves of 60
     * px each and lifts 300 px left of the start, so on a row 400 px wide it runs from x 390 to x
     * 90. Idling for 300 ms then lets the row settle.
     */
    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, x = v.getWidth() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 300, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void listsSwipesOpenKeepsOpenRowsAndDeletes() {
        logInAsProvider("en");
        ActivityController<NotificationActivity> controller;
        // Holding the server's monitor keeps the loading view up long enough to assert it; leaving
        // the block lets the list load.
        synchronized (server) { // the stand-in answers nothing while held
            controller = openFromMain();
            assertTrue(shown(controller.get(), R.id.viewLoading));
        }
        NotificationActivity activity = controller.get();
        waitUntil(() -> shown(activity, R.id.viewContainer));

        SwipeRevealLayout first = row(activity, 0);
        assertEquals("New order: Blocked bathroom drain",
                ((TextView) first.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("2024-05-03 11:15", ((TextView) first.findViewById(R.id.tvDate)).getText().toString());
        swipeLeft(first);
        View delete = first.findViewById(R.id.ivDelete);
        assertTrue(first.isOpened());
        // Child 1 is expected to be the sliding main layer, moved left by exactly the delete
        // icon's width, within half a pixel.
        assertEquals(-delete.getWidth(), first.getChildAt(1).getTranslationX(), 0.5f);

        // recreate destroys and rebuilds the activity, and row 0 must come back open while row 1
        // stays closed.
        NotificationActivity recreated = controller.recreate().get();
        waitUntil(() -> shown(recreated, R.id.viewContainer));
        assertTrue(row(recreated, 0).isOpened());
        assertFalse(row(recreated, 1).isOpened());

        row(recreated, 0).findViewById(R.id.ivDelete).performClick();
        waitUntil(() -> ((RecyclerView) recreated.findViewById(R.id.rvNotifications)).getAdapter().getItemCount() == 1);
        // The server's notification count for the user drops with each delete, from 2 to 1 here.
        assertEquals(1, server.user("0500000001").get("notifications"));
        assertEquals("New order: Leaking kitchen sink",
                ((TextView) row(recreated, 0).findViewById(R.id.tvMessage)).getText().toString());

        row(recreated, 0).findViewById(R.id.ivDelete).performClick();
        waitUntil(() -> shown(recreated, R.id.viewEmpty));
        assertEquals(0, server.user("0500000001").get("notifications"));
    }

    @Test
    public void showsEmptyAndOfflineStates() {
        // electrician-token has no notifications, so the empty view must show.
        logInAsProvider("en").setUserApiToken("electrician-token");
        NotificationActivity empty = openFromMain().get();
        waitUntil(() -> shown(empty, R.id.viewEmpty));

        // While the block runs inside whileOffline, the screen is expected to show its no-internet
        // view.
        whileOffline(() -> {
            NotificationActivity offline = openFromMain().get();
            waitUntil(() -> shown(offline, R.id.viewNoInternet));
        });
    }
}
