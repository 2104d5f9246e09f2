/*
 * Exercises My orders as reached from the main menu, with order state kept by the test server
 * across screens. Opening a row passes its orderId to details, where a confirmed delete finishes
 * with RESULT_OK and the list drops that row once it gets the result. Deleting from the row itself
 * empties a one-order list, and the edit button opens an offer sheet that posts a price. Reopening
 * the list after a change checks that the server kept it.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyOrdersActivityTest extends AppTestBase {

    /** My orders from the main menu's tile, once loaded. */
    private static MyOrdersActivity openOrders(String token) {
        // The token decides whose orders load: provider-token has four and electrician-token one.
        logInAsProvider("en").setUserApiToken(token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main.findViewById(R.id.rvHome), 1).performClick();
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A hidden loading view marks the fetch as done; individual rows may still need the wait
        // in row.
        waitUntil(() -> !activity.findViewById(R.id.viewLoading).isShown());
        return activity;
    }

    private static View row(RecyclerView rv, int position) {
        // Binding can lag behind the adapter being set, so this waits until a holder exists for
        // the position.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(MyOrdersActivity activity) {
        return activity.rvOrders.getAdapter().getItemCount();
    }

    private static void yes() {
        // Confirms the latest dialog, which must contain a btnYes view.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
    }

    @Test
    public void opensDetailsAndDropsTheRefusedRow() {
        MyOrdersActivity activity = openOrders("provider-token");
        assertEquals(4, rows(activity));
        row(activity.rvOrders, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The row at position 1 carries order id 3.
        assertEquals(3, intent.getIntExtra("orderId", -1));

        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        waitUntil(() -> details.findViewById(R.id.viewContainer).isShown());
        details.btnDelete.performClick();
        yes();
        waitUntil(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // The details result is handed to the list screen by hand, matched to the intent that
        // started details.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        assertEquals(3, rows(activity));
        // With order 3 gone, the row now at position 1 is order 2.
        assertEquals(2, activity.list.get(1).getOrder_id());
        assertEquals(3, rows(openOrders("provider-token")));
    }

    @Test
    public void deleteAsksThenDropsTheRowAndTheEmptyListShows() {
        MyOrdersActivity activity = openOrders("electrician-token");
        assertEquals(1, rows(activity));
        row(activity.rvOrders, 0).findViewById(R.id.btnDelete).performClick();
        yes();
        waitUntil(() -> activity.findViewById(R.id.viewEmpty).isShown());
        MyOrdersActivity again = openOrders("electrician-token");
        assertTrue(again.findViewById(R.id.viewEmpty).isShown() && !again.rvOrders.isShown());
    }

    @Test
    public void editOpensTheOfferSheetThatSendsTheOffer() {
        MyOrdersActivity activity = openOrders("provider-token");
        row(activity.rvOrders, 0).findViewById(R.id.btnEdit).performClick();
        // The sheet is a fragment in the support fragment manager, so its first appearance there
        // marks it shown.
        waitUntil(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        View sheet = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Install a new tap", ((TextView) sheet.findViewById(R.id.tvTitle)).getText().toString());
        ((EditText) sheet.findViewById(R.id.etPrice)).setText("80");
        sheet.findViewById(R.id.btnSend).performClick();
        waitUntil(() -> server.offers().size() == 2);
        // One offer is expected to exist already; the new one carries order 4 from row 0, provider
        // 1, the typed price as a double and an empty comment.
        assertEquals(Map.of("order_id", 4, "provider_id", 1, "price", 80.0, "comment", ""), server.offers().get(1));
    }
}
