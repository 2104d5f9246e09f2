/*
 * Drives the offers flow end to end: as the provider it sends a 200 price offer on order 4, then
 * switches the stored token to a customer and checks the customer's offers list. The first row of
 * that list, showing the 200 SAR price sent above, then starts the offer details screen, and its
 * reject button opens a confirmation dialog. The customer half depends on the offer sent in the
 * first half, so the steps must run in this order.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OffersActivityTest extends AppTestBase {

    /**
     * Reads the text of the view with the given id inside view. The cast throws ClassCastException
     * if that id is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsASentOfferOpensItsDetailsAndAsksBeforeRejecting() {
        logInAsProvider("en");
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("orderId", 4)).setup().get();
        // The order loads asynchronously, so the test waits for viewContainer to become visible
        // rather than assuming it is shown when setup() returns.
        waitUntil(() -> order.findViewById(R.id.viewContainer).getVisibility() == View.VISIBLE);
        order.findViewById(R.id.btnEdit).performClick();
        // Runs the queued main-looper tasks so the fragment opened by btnEdit is attached before
        // getFragments() is read. Without this the list could still be empty, and get(0) would
        // throw.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = order.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) sheet.findViewById(R.id.etPrice)).setText("200");
        sheet.findViewById(R.id.btnSend).performClick();
        // The success toast is the only sign that the offer reached the server, and the customer
        // half below relies on that offer existing.
        waitUntil(() -> order.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));

        // Keeps the provider's language setup and replaces only the token, so the following
        // screens make their requests as the customer.
        logInAsProvider("en").setUserApiToken("customer-token");
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rvOffers);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        // Lays the list out at a fixed 480x1600 size so its rows are bound. Before layout,
        // findViewHolderForAdapterPosition returns null.
        rows.layout(0, 0, 480, 1600);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Install a new tap / ahmed / 200 SAR", text(row, R.id.tvTitle) + " / "
                + text(row, R.id.tvUserName) + " / " + text(row, R.id.tvPrice));

        row.findViewById(R.id.btnDetails).performClick();
        // The details button starts an activity. Its intent is taken from the shadow and used to
        // build the OfferDetailsActivity that is checked.
        Intent details = shadowOf(activity).getNextStartedActivity();
        OfferDetailsActivity screen = Robolectric.buildActivity(OfferDetailsActivity.class, details).setup().get();
        assertEquals(screen.getString(R.string.offerDetails), text(screen.getWindow().getDecorView(), R.id.tvTitleInToolBar));

        row.findViewById(R.id.btnReject).performClick();
        // Reject only opens a confirmation dialog. The assertion checks that answering yes
        // dismisses it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
    }
}
