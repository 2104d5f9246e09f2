/*
 * Checks the main menu's tiles in order: Profile, My orders, Settings and Change language. For
 * each it checks the title and the screen a tap starts, then does the same for the notification
 * bell. The looper is idled after setup so the list binds its rows. Each tap's intent is taken off
 * the queue before the next tap, so every assertion sees only its own tile's start.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void tilesAndBellOpenTheirScreens() {
        logInAsProvider("en");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rvHome = activity.findViewById(R.id.rvHome);
        Class<?>[] screens = {ProfileActivity.class, MyOrdersActivity.class, SettingActivity.class, LanguageActivity.class};
        String[] titles = {"Profile", "My orders", "Settings", "Change language"};
        // The tile count must equal the number of expected screens, so an extra or missing tile
        // fails here.
        assertEquals(screens.length, rvHome.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            RecyclerView.ViewHolder row = rvHome.findViewHolderForAdapterPosition(i);
            assertEquals(titles[i], ((TextView) row.itemView.findViewById(R.id.tvTitle)).getText().toString());
            row.itemView.performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.ivNotification).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
