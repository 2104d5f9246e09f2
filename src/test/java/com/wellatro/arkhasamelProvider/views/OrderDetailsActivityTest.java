/*
 * Checks the provider's order details screen for several orders. It covers which of the new badge,
 * deal marker, picture and video views appear for orders 1, 2 and 6, playback and seeking of order
 * 3's recording, sending an offer from the bottom sheet, opening the picture full screen, and the
 * redirect to login on an unknown token. The @Before method logs in as an English-speaking
 * provider before every test. Every screen is opened through open(), which blocks until the screen
 * has either shown its content or begun finishing.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class OrderDetailsActivityTest extends AppTestBase {

    @Before
    public void logIn() {
        logInAsProvider("en");
    }

    /**
     * Builds the activity with an explicit intent carrying orderId. It then waits on either
     * condition, because with an unknown token the screen finishes instead of showing
     * viewContainer, and waiting only for isShown would not be met.
     */
    private static OrderDetailsActivity open(int orderId) {
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderId", orderId)).setup().get();
        waitUntil(() -> activity.findViewById(R.id.viewContainer).isShown() || activity.isFinishing());
        return activity;
    }

    /**
     * Returns, in the fixed order new badge, deal, picture, video, the ids of the views that are
     * actually shown. isShown also requires every ancestor to be visible, so a visible view inside
     * a hidden container is left out.
     */
    private static List<Integer> shown(OrderDetailsActivity activity) {
        return IntStream.of(R.id.tvNewOne, R.id.tvDeal, R.id.ivMedia, R.id.videoPlayer)
                .filter(id -> activity.findViewById(id).isShown()).boxed().collect(Collectors.toList());
    }

    @Test
    public void showsTheOrderWithItsPictureVideoOrNeither() {
        OrderDetailsActivity picture = open(1);
        assertEquals("Leaking kitchen sink 2024-05-01 09:30 Water drips under the kitchen sink. Riyadh",
                picture.tvTitle.getText() + " " + picture.tvDate.getText() + " "
                        + picture.tvDescription.getText() + " " + picture.tvCity.getText());
        // Order 1 has a picture, so only the new badge and the image view are expected. Order 6
        // below expects only the deal marker and no media.
        assertEquals(List.of(R.id.tvNewOne, R.id.ivMedia), shown(picture));
        OrderDetailsActivity video = open(2);
        assertEquals(List.of(R.id.tvNewOne, R.id.videoPlayer), shown(video));
        // Only the suffix of the video URL is checked, so the host part can differ without failing
        // the test.
        assertTrue(video.videoPlayer.jzDataSource.getCurrentUrl().toString().endsWith("/uploads/orders/order2.mp4"));
        assertEquals(List.of(R.id.tvDeal), shown(open(6)));
    }

    @Test
    public void playsPausesAndSeeksTheRecording() {
        // Registers a 60000 ms duration for the recording before the screen opens, because
        // ShadowMediaPlayer rejects a data source it has no media info for. The URI must match
        // exactly the one the screen builds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("https://media.example//uploads/orders/order3.mp3")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        OrderDetailsActivity activity = open(3);
        SeekBar seekBar = activity.findViewById(R.id.media_seekbar);
        View play = activity.findViewById(R.id.play), pause = activity.findViewById(R.id.pause);
        play.performClick();
        assertTrue(pause.isShown() && !play.isShown());
        // Calls the seek bar's listener directly, as if the user had dragged it to 30000 ms, which
        // is half of the registered 60000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        // Advances one second of looper time so that any delayed progress update posted by the
        // screen runs. Progress is expected at or past the seek point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(seekBar.getProgress() >= 30000);
        pause.performClick();
        assertTrue(play.isShown() && !pause.isShown());
    }

    @Test
    public void sendsAnOfferAndRefusesOneWithoutPrice() {
        OrderDetailsActivity activity = open(1);
        activity.btnEdit.performClick();
        // The bottom sheet is a fragment added after btnEdit is clicked, so the test waits for it
        // before reading its view.
        waitUntil(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        View sheet = activity.getSupportFragmentManager().getFragments().get(0).getView();
        EditText etPrice = sheet.findViewById(R.id.etPrice);
        // Sending with an empty price must set the required error on etPrice and send nothing, so
        // the server still holds only its one existing offer.
        sheet.findViewById(R.id.btnSend).performClick();
        assertEquals(activity.getString(R.string.required), String.valueOf(etPrice.getError()));
        assertEquals(1, server.offers().size());

        etPrice.setText("150");
        ((EditText) sheet.findViewById(R.id.etComment)).setText("Today");
        sheet.findViewById(R.id.btnSend).performClick();
        waitUntil(() -> activity.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        // The price typed as 150 is expected on the server as the double 150.0, stored at index 1
        // after the existing offer.
        assertEquals(Map.of("order_id", 1, "provider_id", 1, "price", 150.0, "comment", "Today"), server.offers().get(1));
    }

    @Test
    public void thePictureOpensFullScreen() {
        open(3).ivMedia.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The picture path reaches FullscreenActivity as a one-element JSON array string in the
        // model extra.
        assertEquals("[\"/uploads/orders/order3.jpg\"]", intent.getStringExtra("model"));
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        assertEquals(1, activity.viewPager.getAdapter().getCount());
        assertTrue(activity.viewPager.getChildAt(0).isShown());
        // No description comes with the picture, so the full-screen text is expected to be empty.
        assertEquals("", activity.tvDescription.getText().toString());
    }

    @Test
    public void anUnknownTokenGoesToLogin() {
        // Replacing the token after login makes the request fail, and the screen is expected to
        // finish and start LoginActivity.
        logInAsProvider("en").setUserApiToken("unknown-token");
        OrderDetailsActivity activity = open(1);
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
