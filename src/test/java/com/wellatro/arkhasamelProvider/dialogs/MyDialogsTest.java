/*
 * Checks the order in which MyDialogs.ratingDialog checks its rate button: an empty comment is
 * flagged first, then zero stars gives the please_rate toast, and only when both are present does
 * the listener run and the dialog close.
 */
package com.wellatro.arkhasamelProvider.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RatingBar;

import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.views.OfferDetailsActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyDialogsTest extends AppTestBase {

    @Test
    public void ratingDialogNeedsCommentAndStars() {
        OfferDetailsActivity activity = Robolectric.buildActivity(OfferDetailsActivity.class).setup().get();
        AtomicReference<String> rated = new AtomicReference<>();
        Dialog dialog = MyDialogs.ratingDialog(activity, (stars, comment) -> rated.set(stars + " " + comment));
        EditText comment = dialog.findViewById(R.id.etComment);

        // With no comment, the click only sets an error on the comment field.
        dialog.findViewById(R.id.btnRate).performClick();
        assertNotNull(comment.getError());
        comment.setText("Quick and tidy");
        dialog.findViewById(R.id.btnRate).performClick();
        assertEquals(activity.getString(R.string.please_rate), ShadowToast.getTextOfLatestToast());
        assertNull(rated.get());

        ((RatingBar) dialog.findViewById(R.id.rtbProductRating)).setRating(4);
        dialog.findViewById(R.id.btnRate).performClick();
        // Four stars and the comment reach the listener, joined here as "4 Quick and tidy".
        assertEquals("4 Quick and tidy", rated.get());
        assertFalse(dialog.isShowing());
    }
}
