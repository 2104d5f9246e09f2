/*
 * Shows a list of offers fetched from the server and reacts to each row's details and reject
 * actions. onCreate applies the stored language and sets the layout and toolbar; bind finds the
 * list view, and init attaches the adapter to the list field and sends the request with the
 * activity as its callback. Each outcome runs on the UI thread. Success copies the offers of the
 * first returned item into the list and chooses the empty or list state, and a failure chooses the
 * offline or error state.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.adapters.OffersAdapter;
import com.wellatro.arkhasamelProvider.dialogs.MyDialogs;
import com.wellatro.arkhasamelProvider.interfaces.OnOffersClicked;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.Status;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.models.OfferModel;
import com.wellatro.arkhasamelProvider.models.models.OffersModel;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Receives the adapter's per-row details and reject actions, and also acts as the callback for the
 * offers request.
 */
public class OffersActivity extends AppCompatActivity implements OnOffersClicked,
        ServerHandler.MyCallback<ServerResponse<List<OfferModel>>> {
    RecyclerView rvOffers;
    PrefManger prefManger;
    /**
     * Holds the offers taken from inside the first returned OfferModel; the adapter gets this list
     * in init.
     */
    private List<OffersModel> list = new ArrayList<>();
    OffersAdapter offersAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);
        // The locale is applied before the layout is inflated so its strings use the chosen
        // language.
        Common.setLocale(this, prefManger.getSettingLanguage());
        setContentView(R.layout.activity_offers);
        Common.setToolBar(this, R.string.providersOffers);
        bind();
        // bind must run before init, which uses rvOffers.
        init();
        onClicks();
    }
    private void bind()
    {
        prefManger = new PrefManger(this);
        rvOffers = findViewById(R.id.rvOffers);
    }
    private void init()
    {
        offersAdapter = new OffersAdapter(this, list, this);
        rvOffers.setLayoutManager(new LinearLayoutManager(this));
        rvOffers.setAdapter(offersAdapter);
        // The view starts in the loading state until one of the callbacks replaces it.
        Common.controlViews(this, Status.Views.loading);
        // Sent once per onCreate, so the list is still empty when the response arrives.
        Repository.getProfessionOffers(1).enqueue(this);
    }
    private void onClicks(){}

    @Override
    public void onDetails(int position) {
        // Starts the details screen with a plain Intent; the clicked position is not put into it.
        startActivity(new Intent(this, OfferDetailsActivity.class));
    }

    @Override
    public void onReject(int position) {
       // Opens the delete confirmation dialog with this activity as its context.
       MyDialogs.deleteDialog(this, new MyDialogs.onYesOrNo() {
           @Override
           public void onYes() {

           }
       });
    }

    @Override
    public void success(Response<ServerResponse<List<OfferModel>>> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the offers of the first element of the response data are shown; an empty
                // data list adds none. New offers are appended to any already in the list.
                if (!response.body().getData().isEmpty())
                    list.addAll(response.body().getData().get(0).getOffers());
                // No offers shows the empty state; otherwise the adapter is refreshed and the list is
                // shown.
                if (list.size() == 0)
                    Common.controlViews(OffersActivity.this, Status.Views.empty);
                else {
                    offersAdapter.notifyDataSetChanged();
                    Common.controlViews(OffersActivity.this, Status.Views.view);
                }
            }
        });
    }

    @Override
    public void unauthenticated(Response<?> response) {
        runOnUiThread(()->{
            // The session is handed to PrefManger.unAuthorize with this activity, and the loading
            // state is left in place.
            prefManger.unAuthorize(this);
        });
    }

    @Override
    public void clientError(Response<?> response) {
        runOnUiThread(()->{
            Common.controlViews(this, Status.Views.error);
        });
    }

    @Override
    public void serverError(Response<?> response) {
        runOnUiThread(()-> {
            Common.controlViews(this, Status.Views.error);
        });
    }

    /**
     * Network failures show the offline state. All other errors show the error state.
     */
    @Override
    public void networkError(IOException e) {
        runOnUiThread(()-> {
            Common.controlViews(this, Status.Views.offline);
        });
    }

    @Override
    public void unexpectedError(Throwable t) {
        runOnUiThread(()-> {
            Common.controlViews(this, Status.Views.error);
        });
    }

}
