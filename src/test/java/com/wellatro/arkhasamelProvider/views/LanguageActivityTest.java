/*
 * Checks both ways into the language screen. On first run the splash screen leads to it after its
 * delay, and picking English stores en, finishes, and moves on to onboarding with the English
 * locale applied. From the main menu's fourth tile, picking Arabic must also be saved on the
 * server for the logged-in user and restart the main screen, which then shows Arabic titles laid
 * out right to left.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.App;
import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LanguageActivityTest extends AppTestBase {

    @Test
    public void firstRunChoiceGoesOnToOnboarding() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper two seconds lets the splash screen's delayed navigation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent toLanguage = shadowOf(splash).getNextStartedActivity();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class, toLanguage).setup().get();

        activity.findViewById(R.id.btnEnglish).performClick();
        assertEquals("en", App.getPrefManger().getSettingLanguage());
        assertTrue(activity.isFinishing());
        assertEquals(SlidingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("en", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void menuChoiceIsRecordedAndMainTurnsArabic() {
        logInAsProvider("en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the home list bind its rows so position 3 has a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rvHome = main.findViewById(R.id.rvHome);
        rvHome.findViewHolderForAdapterPosition(3).itemView.performClick();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.btnArabic).performClick();
        // The screen finishes only after the choice is saved, so the test waits rather than
        // asserting at once.
        waitUntil(activity::isFinishing);
        assertEquals("ar", server.user("0500000001").get("language"));
        assertEquals("ar", App.getPrefManger().getSettingLanguage());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // The new MainActivity is built from the restart intent so it starts with the stored
        // language.
        MainActivity arabic = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = arabic.findViewById(R.id.rvHome);
        TextView title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle);
        assertEquals("الملف الشخصي", title.getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, title.getLayoutDirection());
    }
}
