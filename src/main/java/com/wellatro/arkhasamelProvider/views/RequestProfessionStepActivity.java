/*
 * Second step of a request: lists profession jobs from the server with a search box in the
 * toolbar, and opens the request form for the tapped job. Two lists are kept. list holds every job
 * from the server, and List_Server_Filterd_data, which the adapter shows, holds the current search
 * result. Typing filters list by name into the shown list. A tap reads the job from the shown
 * list, so positions match what is on screen. The choice from the previous step arrives as
 * "professionCount" and is sent on as "packageId".
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.adapters.ProfessionAdapter;
import com.wellatro.arkhasamelProvider.interfaces.OnRecyclerClicked;
import com.wellatro.arkhasamelProvider.layers.AppLogger;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.Status;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.models.ProfessionJobsModel;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class RequestProfessionStepActivity extends AppCompatActivity implements OnRecyclerClicked , ServerHandler.MyCallback<ServerResponse<List<ProfessionJobsModel>>> {
    RecyclerView rvProfession;
    ProfessionAdapter professionAdapter;
    /**
     * Full, unfiltered job list; only the search filter reads it.
     */
    private List<ProfessionJobsModel> list = new ArrayList<>();
    private PrefManger prefManger;
    /**
     * Id chosen in the previous step, or -1 when the extra is missing; it is used only when a job
     * is tapped.
     */
    private int professionCount;
    /**
     * Backing list of the adapter. It is cleared and refilled in place, so the adapter keeps the
     * same reference.
     */
    private List<ProfessionJobsModel> List_Server_Filterd_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);
        Common.setLocale(this,prefManger.getSettingLanguage());
        setContentView(R.layout.activity_requestprofession_step);
        Common.setToolBar(this, R.string.contOrder);
        professionCount = getIntent().getIntExtra("professionCount",-1);
        bind();
        init();


    }

    private void bind() {
        prefManger = new PrefManger(this);
        rvProfession = findViewById(R.id.rvProfession);
    }

    private void init() {
        professionAdapter = new ProfessionAdapter(this, List_Server_Filterd_data, this );
        rvProfession.setLayoutManager(new LinearLayoutManager(this));
        rvProfession.setAdapter(professionAdapter);
        Common.controlViews(this, Status.Views.loading);
        Repository.getProfessionJobsList().enqueue(this);

    }

    /**
     * Returns, in their original order, the models whose name contains query as a case-sensitive
     * substring; the input list is left unchanged. For the query "Car", "Carpenter" matches and
     * "carpet" does not, and an empty query matches every model.
     */
    public List<ProfessionJobsModel> filterProfessions(List<ProfessionJobsModel> list, String query) {

        List<ProfessionJobsModel> filteredModelList = new ArrayList<>();
        for (ProfessionJobsModel model : list) {
            final String title = model.getName();
            if (title.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        SearchView searchView;
        MenuItem searchItem = menu.findItem(R.id.searchfromlist);
        // The cast assumes the search menu resource declares a SearchView as this item's action
        // view.
        searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {

                AppLogger.log("newText", newText);

                // The filter always runs over the full list, not the shown one, so deleting
                // characters can widen the result again.
                List<ProfessionJobsModel> Searchablelist = filterProfessions(list, newText);

                // When nothing matches, the shown list keeps its previous content instead of being
                // emptied.
                if (Searchablelist.size() != 0) {
                    List_Server_Filterd_data.clear();
                    List_Server_Filterd_data.addAll(Searchablelist);
                    professionAdapter.notifyDataSetChanged();
                }


                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                AppLogger.log("onClose", "onClose");
                // The toolbar title is hidden when the search field opens (below) and shown again
                // here when it closes.
                findViewById(R.id.tvTitleInToolBar).setVisibility(View.VISIBLE);


                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppLogger.log("onClicks", "onClicks");

                findViewById(R.id.tvTitleInToolBar).setVisibility(View.GONE);

            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.searchfromlist) {
            // This branch only shows a toast and consumes the selection; the filtering itself is
            // driven by the query listener.
            Toast.makeText(getApplicationContext(), "Search", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRecyclerItemClicked(int position) {
        Intent intent = new Intent(this , CreateRequestActivity.class);

        // The count chosen in the previous step goes to the request form as "packageId", together
        // with the job id.
        intent.putExtra("packageId",professionCount);

        // position indexes the filtered list the adapter shows, not the full list.
        intent.putExtra("jobId",List_Server_Filterd_data.get(position).getId());

        startActivity(intent);

    }

    @Override
    public void success(Response<ServerResponse<List<ProfessionJobsModel>>> response) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both lists start with the same server items, so before any search the shown list
                // equals the full list.
                list.addAll(response.body().getData());
                List_Server_Filterd_data.addAll(response.body().getData());
                // The empty check uses the full list; the shown list holds the same items at this
                // point.
                if (list.size() == 0) {
                    Common.controlViews(RequestProfessionStepActivity.this, Status.Views.empty);
                } else {
                    professionAdapter.notifyDataSetChanged();
                    Common.controlViews(RequestProfessionStepActivity.this, Status.Views.view);
                }
            }
        });

    }

    @Override
    public void unauthenticated(Response<?> response) {
        runOnUiThread(() -> {
            prefManger.unAuthorize(this);
        });

    }

    @Override
    public void clientError(Response<?> response) {
        runOnUiThread(() -> {
            Common.controlViews(this, Status.Views.error);
            // Along with the error state, the error body is passed to Common.handleServerError; of
            // the screens here, only this one does that for client errors.
            Common.handleServerError(this, response.errorBody());
        });

    }

    @Override
    public void serverError(Response<?> response) {
        runOnUiThread(() -> Common.controlViews(this, Status.Views.error));
    }

    @Override
    public void networkError(IOException e) {
        runOnUiThread(() -> Common.controlViews(this, Status.Views.offline));
    }

    @Override
    public void unexpectedError(Throwable t) {
        runOnUiThread(() -> Common.controlViews(this, Status.Views.error));
    }
}
