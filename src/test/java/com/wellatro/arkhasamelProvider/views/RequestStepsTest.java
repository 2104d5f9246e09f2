/*
 * Tests the customer's first two request steps using a customer token. The count step lists three
 * packages and must have one chosen before it starts the profession step with the chosen count.
 * The profession step filters its four rows through a toolbar search and starts
 * CreateRequestActivity with package and job ids. While the search is open it hides the toolbar
 * title, and it shows the title again once the search is closed.
 */
package com.wellatro.arkhasamelProvider.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.wellatro.arkhasamelProvider.AppTestBase;
import com.wellatro.arkhasamelProvider.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RequestStepsTest extends AppTestBase {

    @Test
    public void packageStepNeedsAChoiceThenOpensProfessionStep() {
        logInAsProvider("en").setUserApiToken("customer-token");
        RequestCountStepActivity activity = Robolectric.buildActivity(RequestCountStepActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvAccounts);
        // Three entries are expected once loading ends. Clicking next before choosing must show
        // the dontSelectYet toast and start nothing, so the next started activity is null.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(activity.getString(R.string.dontSelectYet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The shadow click records the choice, and populateItems then creates the row views so
        // that row 1's radio button can be read.
        shadowOf(list).performItemClick(1);
        shadowOf(list).populateItems();
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.radio1)).isChecked());
        activity.findViewById(R.id.btnNext).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestProfessionStepActivity.class.getName(), intent.getComponent().getClassName());
        // Choosing row 1 must pass a count of 2. The default of -1 makes a missing extra fail the
        // assertion.
        assertEquals(2, intent.getIntExtra("professionCount", -1));
    }

    @Test
    public void professionStepSearchesByNameAndOpensCreateRequest() {
        logInAsProvider("en").setUserApiToken("customer-token");
        RequestProfessionStepActivity activity = Robolectric.buildActivity(RequestProfessionStepActivity.class,
                new Intent().putExtra("professionCount", 2)).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rvProfession);
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The SearchView is the action view of the toolbar's menu item, so it is looked up through
        // the toolbar menu.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.searchfromlist).getActionView();
        View title = activity.findViewById(R.id.tvTitleInToolBar);
        View searchButton = search.findViewById(android.support.v7.appcompat.R.id.search_button);
        assertTrue(searchButton.isShown());
        // Expanding the search hides the title. setQuery with submit set to false filters the list
        // without submitting, and Elec leaves one of the four rows.
        searchButton.performClick();
        assertEquals(View.GONE, title.getVisibility());
        search.setQuery("Elec", false);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Lays the list out at 480x800 so the remaining row has a bound view holder to click.
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateRequestActivity.class.getName(), intent.getComponent().getClassName());
        // Both ids are expected to be 2; packageId matches the professionCount extra passed in.
        assertEquals(2, intent.getIntExtra("packageId", -1));
        assertEquals(2, intent.getIntExtra("jobId", -1));
        // Close is clicked twice: the first click clears the query and the second collapses the
        // search view, after which the title is visible again.
        search.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        search.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        assertEquals(View.VISIBLE, title.getVisibility());
    }
}
