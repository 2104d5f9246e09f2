/*
 * Tests viewing and editing the provider profile. The profile, opened from the first home row,
 * shows the stored details, and its settings icon and edit button start their screens. The edit
 * form refuses to save until city and job are chosen, then sends the name, email, country, city,
 * job and a picked picture. After saving, the form finishes and starts MainActivity, and a profile
 * opened from there shows the new values. Two further tests check that a stored country missing
 * from the loaded list must be chosen again, and that an unknown token leads to login.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// NATIVE: the legacy ImageDecoder shadow cannot decode the picked file:// picture for its preview.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileActivityTest extends AppTestBase {

    /**
     * Takes the next started intent, asserts that it targets cls, and builds that activity from
     * the same intent so its extras carry over. The intent is consumed, so successive calls check
     * successive starts.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ProfileActivity openProfile(MainActivity main) {
        ((RecyclerView) main.findViewById(R.id.rvHome)).getChildAt(0).performClick();
        return next(main, ProfileActivity.class);
    }

    /** Waits for the single-choice dialog and picks the row at position. */
    private static void pick(int position) {
        // Waits until the latest dialog is a showing AlertDialog, then clicks the row. The
        // position is passed both as the row position and as its id.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    @Test
    public void showsAndEditsTheProfile() throws Exception {
        logInAsProvider("en");
        ProfileActivity profile = openProfile(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The full name appears once the profile has loaded; the other fields are read only after
        // that.
        waitUntil(() -> text(profile, R.id.tvName).equals("Ahmed Salem"));
        assertEquals("ahmed provider@example.com Saudi Arabia Riyadh Plumber", String.join(" ",
                text(profile, R.id.tvUserName), text(profile, R.id.tvEmail), text(profile, R.id.tvCountry),
                text(profile, R.id.tvCity), text(profile, R.id.tvJob)));
        profile.findViewById(R.id.ivSetting).performClick();
        next(profile, SettingActivity.class);

        profile.findViewById(R.id.btnEdit).performClick();
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        // The edit screen also fills asynchronously. Its tvName is expected to show the username,
        // not the full name.
        waitUntil(() -> text(edit, R.id.tvName).equals("ahmed"));
        assertEquals("Riyadh", text(edit, R.id.tvCity));
        ((EditText) edit.findViewById(R.id.etAccountName)).setText("Ahmed Saleh");
        ((EditText) edit.findViewById(R.id.etEmail)).setText("ahmed@example.com");

        // Choosing another country, here row 1, must clear the city, and saving then stops with
        // the select_city toast.
        edit.findViewById(R.id.tvCountry).performClick();
        pick(1);
        assertEquals("", text(edit, R.id.tvCity));
        edit.findViewById(R.id.btnEdit).performClick();
        assertEquals(edit.getString(R.string.select_city), ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.tvCity).performClick();
        // Once a city is chosen, the next check is the job, so saving now stops with the chooseJob
        // toast.
        pick(0);
        edit.findViewById(R.id.btnEdit).performClick();
        assertEquals(edit.getString(R.string.chooseJob), ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.tvJob).performClick();
        pick(1);
        edit.findViewById(R.id.viewChangeProfilePicture).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Writes a real 4x4 PNG to a temporary file, because the preview decodes the picked image.
        // The file is returned as if the content picker had chosen it.
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        edit.findViewById(R.id.btnEdit).performClick();
        waitUntil(edit::isFinishing);
        Map<String, Object> user = server.user("0500000001");
        // The server record is expected to hold the edited name and email, along with the ids
        // behind the chosen country, city and job.
        assertEquals("Ahmed Saleh ahmed@example.com 2 4 2", String.join(" ", (String) user.get("name"),
                (String) user.get("email"), "" + user.get("country_id"), "" + user.get("city_id"), "" + user.get("job_type")));
        // The test expects the picture to be uploaded byte for byte as picked.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.file((String) user.get("image")));

        // The finished edit screen starts MainActivity, and a profile opened from that instance
        // must show the saved values.
        ProfileActivity shown = openProfile(next(edit, MainActivity.class));
        waitUntil(() -> text(shown, R.id.tvName).equals("Ahmed Saleh"));
        assertEquals("ahmed@example.com Egypt Cairo Electrician", String.join(" ", text(shown, R.id.tvEmail),
                text(shown, R.id.tvCountry), text(shown, R.id.tvCity), text(shown, R.id.tvJob)));
    }

    @Test
    public void storedCountryMissingFromTheListMustBeChosenAgain() {
        logInAsProvider("en");
        // The stored country id 9 is expected to be missing from the loaded country list, so the
        // form has no valid country even though one is stored.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, new Intent().putExtra("model",
                "{\"username\":\"ahmed\",\"name\":\"Ahmed\",\"email\":\"a@example.com\",\"country_id\":9,\"city_id\":1}"))
                .setup().get();
        waitUntil(() -> edit.findViewById(R.id.viewContainer).isShown());
        edit.findViewById(R.id.tvCity).performClick();
        // Without a valid country, opening the city list only shows the choosecountry toast.
        // Saving, even after a job is picked, is refused with the same toast.
        assertEquals(edit.getString(R.string.choosecountry), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.tvJob).performClick();
        pick(1);
        edit.findViewById(R.id.btnEdit).performClick();
        assertEquals(edit.getString(R.string.choosecountry), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownTokenGoesToLogin() {
        // With an unknown token the profile load fails, and the screen is expected to finish and
        // start LoginActivity.
        logInAsProvider("en").setUserApiToken("unknown");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitUntil(profile::isFinishing);
        next(profile, LoginActivity.class);
    }
}
