/*
 * First step of a request: lists provider-count options from the server and lets the user pick one
 * before moving on. The list field is shared with the adapter, so success fills it in place and
 * then notifies the adapter. A tap records the position both here and in the adapter. Next refuses
 * until a row is chosen, and otherwise passes the chosen item's id to the profession step. An
 * unauthenticated answer clears the session; other failures change the view state.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.adapters.ProviderCountAdapter;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.Status;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.models.ProfessionCountModel;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class RequestCountStepActivity extends AppCompatActivity implements ServerHandler.MyCallback<ServerResponse<List<ProfessionCountModel>>>  {
    ListView lvAccounts;
    Button btnNext;
    ProviderCountAdapter providerCountAdapter;
    PrefManger prefManger;
    /**
     * This is the same list object the adapter was built with. Assigning a new list here instead
     * of filling this one would leave the adapter showing the old list.
     */
    private List<ProfessionCountModel> list = new ArrayList<>();
    /**
     * -1 means no row has been picked yet; any other value is an index into list.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);
        Common.setLocale(this,prefManger.getSettingLanguage());
        setContentView(R.layout.activity_request_count_step);
        Common.setToolBar(this, R.string.askProvider);
        bind();
        init();
        onClicks();
    }
    private void bind() {
        prefManger = new PrefManger(this);
        lvAccounts = findViewById(R.id.lvAccounts);
        btnNext = findViewById(R.id.btnNext);
    }

    private void init() {
        // The adapter is created before the request is sent, because success notifies it.
        providerCountAdapter = new ProviderCountAdapter(this, list);
        lvAccounts.setAdapter(providerCountAdapter);
        // A divider height of 0 removes the gaps between rows.
        lvAccounts.setDividerHeight(0);
        Common.controlViews(this, Status.Views.loading);

        Repository.getProfessionCountList().enqueue(this);


    }

    private void onClicks() {
        btnNext.setOnClickListener(v -> {
            // This guard keeps list.get from being called with -1.
            if (selectedPosition == -1) {
                Toast.makeText(this, R.string.dontSelectYet, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, RequestProfessionStepActivity.class);
                // The item's id is sent, not its position. The next screen reads it with
                // getIntExtra and a default of -1.
                intent.putExtra("professionCount", list.get(selectedPosition).getId());

                startActivity(intent);
            }
        });
        lvAccounts.setOnItemClickListener((parent, view, position, id) -> {
            selectedPosition = position;
            // The adapter gets its own copy of the index so it can highlight the row. It must
            // match selectedPosition.
            providerCountAdapter.setSelectedIndex(position);
            providerCountAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void success(Response<ServerResponse<List<ProfessionCountModel>>> response) {

            runOnUiThread(() -> {
                // The items are appended, so a repeated success would add duplicates. An empty
                // result shows the empty state and leaves the adapter untouched.
                list.addAll(response.body().getData());
                if (list.size() == 0) {
                    Common.controlViews(this, Status.Views.empty);
                } else {
                    providerCountAdapter.notifyDataSetChanged();
                    Common.controlViews(this, Status.Views.view);
                }
            });

    }

    @Override
    public void unauthenticated(Response<?> response) {
        runOnUiThread(() -> {
            // The local session is cleared here instead of showing an error state.
            prefManger.unAuthorize(this);
        });

    }

    @Override
    public void clientError(Response<?> response) {
        runOnUiThread(() -> Common.controlViews(this, Status.Views.error));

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
