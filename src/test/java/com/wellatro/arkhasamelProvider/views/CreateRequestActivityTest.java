/*
 * Drives the request-creation screen end to end. Its submit button checks title, description,
 * city, a picture or video, then a sound, in that order, and reports the first gap as a field
 * error or a toast before it posts the order. After posting, the first test checks that the new
 * order tops My orders and that its details play the uploaded video. The second test checks that
 * the media pickers stay closed until the storage permissions the screen asked for on start are
 * granted.
 */
package com.wellatro.arkhasamelProvider.views;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreateRequestActivityTest extends AppTestBase {
    /**
     * Screen under test, assigned by each test before the helpers below read it.
     */
    private CreateRequestActivity activity;

    /**
     * Taps submit and expects the given string resource as the latest toast, so it only fits steps
     * where validation fails with a toast rather than a field error.
     */
    private void submit(int toast) {
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps a picker view, checks the MIME type of the intent it starts, and returns an empty temp
     * file as the result. It then reads the picture, video and sound tick icons as a
     * three-character pattern, x for visible and - otherwise. For example, picking a video after a
     * picture gives -x-, so one of those two replaces the other, while a sound adds to them and
     * gives -xx.
     */
    private void pick(int view, String type, String marks) throws IOException {
        activity.findViewById(view).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(type, picker.getType());
        Uri file = Uri.fromFile(File.createTempFile("pick", ".bin"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        String shown = "";
        for (int id : new int[]{R.id.ivOkPicture, R.id.ivOkVideo, R.id.ivOkSound}) {
            shown += activity.findViewById(id).getVisibility() == View.VISIBLE ? "x" : "-";
        }
        assertEquals(marks, shown);
    }

    @Test
    public void validatesInOrderThenPostsAnOrderProvidersSee() throws IOException {
        // The order is posted under customer-token rather than the token logInAsProvider sets.
        logInAsProvider("en").setUserApiToken("customer-token");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Intent start = new Intent().putExtra("packageId", 1).putExtra("jobId", 1);
        activity = Robolectric.buildActivity(CreateRequestActivity.class, start).setup().get();
        // Each pass taps submit while the field is still empty, so the error must land on that
        // field, then fills it so the next pass reaches the next check; the id order is the order
        // the screen validates in.
        for (int field : new int[]{R.id.etTitle, R.id.etDescription}) {
            EditText text = activity.findViewById(field);
            activity.findViewById(R.id.btnSubmit).performClick();
            assertNotNull(text.getError());
            text.setText("Paint the fence");
        }
        submit(R.string.select_city);

        activity.findViewById(R.id.tvCity).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Position 1 of the city list is expected to read Jeddah.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertEquals("Jeddah", ((TextView) activity.findViewById(R.id.tvCity)).getText().toString());
        submit(R.string.select_vedio_or_picture);

        pick(R.id.viewPicture, "image/*", "x--");
        pick(R.id.viewVideo, "video/*", "-x-");
        submit(R.string.select_sound);
        pick(R.id.viewSound, "audio/*", "-xx");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes only after submitting completes, so the test waits before reading
        // the MainActivity intent it started.
        waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        logInAsProvider("en");
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView rows = orders.findViewById(R.id.rvOrders);
        // Five rows are expected once the list loads, with the newly posted order at position 0.
        waitUntil(() -> rows.getAdapter().getItemCount() == 5);
        // Giving the list a size makes it create a view holder for position 0.
        rows.layout(0, 0, 480, 1600);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Paint the fence", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        row.performClick();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        waitUntil(() -> details.findViewById(R.id.viewContainer).isShown());
        // The player's URL must match the video_<digits>_78.mp4 name the test expects for the
        // uploaded video.
        assertTrue(details.videoPlayer.jzDataSource.getCurrentUrl().toString().matches(".*/video_\\d+_78\\.mp4"));
    }

    @Test
    public void pickersOpenOnceStorageIsAllowedAfterTheScreenAsked() {
        logInAsProvider("en").setUserApiToken("customer-token");
        activity = Robolectric.buildActivity(CreateRequestActivity.class).setup().get();
        // Captures the permissions the screen requested while starting, so the same set can be
        // granted later.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Drains any activity started during setup, so the next read sees only what the picture
        // tap starts.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.viewPicture).performClick();
        // Without granted storage permission the picture tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Both requested permissions are reported as granted under request code 2, after which a
        // picture tap must open the image picker.
        activity.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        activity.findViewById(R.id.viewPicture).performClick();
        assertEquals("image/*", shadowOf(activity).getNextStartedActivity().getType());
    }
}
