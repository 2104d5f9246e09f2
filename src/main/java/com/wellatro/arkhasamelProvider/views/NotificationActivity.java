/*
 * Shows a list of notifications loaded from the server and deletes a notification when its row is
 * clicked. onCreate applies the stored language and sets the layout and toolbar; bind finds the
 * views, and init attaches the adapter to the list field and sends the fetch request. The activity
 * is itself the fetch callback, and each outcome runs on the UI thread to set the screen state
 * through Common.controlViews. A row click sends a delete request with its own callback, which
 * removes that entry from the same list field while a progress dialog stays up. The adapter's
 * state is saved and restored with the activity's instance state.
 */
package com.wellatro.arkhasamelProvider.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.adapters.NotificationAdapter;
import com.wellatro.arkhasamelProvider.interfaces.OnRecyclerClicked;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.Status;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.models.NotificationModel;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Acts as the callback for the notification request and as the click listener that the adapter
 * calls with a row position.
 */
public class NotificationActivity extends AppCompatActivity implements
            ServerHandler.MyCallback<ServerResponse<List<NotificationModel>>>,
        OnRecyclerClicked
{
    RecyclerView rvNotifications;
    /**
     * Backing list handed to the adapter in init: success appends to it, a completed delete
     * removes from it, and the adapter is then told to refresh.
     */
    List<NotificationModel> list = new ArrayList<>();
    NotificationAdapter notificationAdapter;
    /**
     * Progress dialog shown while a delete request runs; every delete outcome dismisses it.
     */
    KProgressHUD kProgressHUD;
    PrefManger prefManger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);
        // The locale is applied before setContentView so the layout and toolbar title are inflated
        // with the chosen language's resources.
        Common.setLocale(this, prefManger.getSettingLanguage());
        setContentView(R.layout.activity_notification);
        Common.setToolBar(this, R.string.notifications);
        // bind must run before init, because init uses rvNotifications and sends the request.
        bind();
        init();
        onClicks();
    }
    private void bind()
    {
        // Built once here and reused for every delete.
        kProgressHUD = Common.getDialog(this);
        prefManger = new PrefManger(this);
        rvNotifications = findViewById(R.id.rvNotifications);
    }
    private void init()
    {
        // The activity is passed as the click listener, so row clicks reach onRecyclerItemClicked
        // with the clicked position.
        notificationAdapter = new NotificationAdapter(this, list, this);
        rvNotifications.setLayoutManager(new LinearLayoutManager(this));
        rvNotifications.setAdapter(notificationAdapter);
        Common.controlViews(this, Status.Views.loading);
        // The views are set to loading before the request is sent; each callback below replaces it
        // with view, empty, offline or error, or leaves it if the session is unauthorized.
        Repository.getNotification().enqueue(this);
    }
    private void onClicks(){}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter exists by now because init runs during onCreate, so saving and restoring can
        // delegate to it directly.
        notificationAdapter.saveStates(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        notificationAdapter.restoreStates(savedInstanceState);
    }

    @Override
    public void success(Response<ServerResponse<List<NotificationModel>>> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request is sent once per onCreate while the list is still empty, so after
                // this step the list holds just the returned notifications.
                list.addAll(response.body().getData());
                // An empty result shows the empty state and leaves the adapter unnotified. Otherwise the
                // adapter is refreshed and the list is shown.
                if (list.size() == 0)
                    Common.controlViews(NotificationActivity.this, Status.Views.empty);
                else {
                    notificationAdapter.notifyDataSetChanged();
                    Common.controlViews(NotificationActivity.this, Status.Views.view);
                }
            }
        });
    }

    @Override
    public void unauthenticated(Response<?> response) {
        runOnUiThread(()->{
            prefManger.unAuthorize(this);
        });
    }

    /**
     * Client, server and unexpected errors all fall back to the error state. Only network
     * failures use the offline state.
     */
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

    @Override
    public void onRecyclerItemClicked(int position) {
        // Shown before the request is sent; each of the six delete callbacks dismisses it.
        kProgressHUD.show();
        // The id is read from the list at click time; the same position is used later to remove
        // the entry.
        Repository.deleteNotification(list.get(position).getId()).enqueue(new ServerHandler.MyCallback<ServerResponse<List<Object>>>() {
            @Override
            public void success(Response<ServerResponse<List<Object>>> response) {
                runOnUiThread(()->
                {
                    // Removes by index. Example: clicking index 2 of 5 entries leaves 4, and the
                    // entry that was at index 3 moves to index 2.
                    list.remove(position);
                    // When the last item is removed, the view switches to the empty state and the adapter
                    // is not notified.
                    if (list.size() == 0)
                        Common.controlViews(NotificationActivity.this, Status.Views.empty);
                    else
                        notificationAdapter.notifyDataSetChanged();
                    // Dismissed only after the list and the view state have been updated.
                    kProgressHUD.dismiss();
                });
            }

            @Override
            public void unauthenticated(Response<?> response) {
                runOnUiThread(()-> {
                    kProgressHUD.dismiss();
                    prefManger.unAuthorize(NotificationActivity.this);
                });
            }

            @Override
            public void clientError(Response<?> response) {
                runOnUiThread(()-> {
                    kProgressHUD.dismiss();
                    // Client errors pass the response's error body to Common.handleServerError.
                    // The list and the view state stay as they were.
                    Common.handleServerError(NotificationActivity.this, response.errorBody());
                });
            }

            @Override
            public void serverError(Response<?> response) {
                runOnUiThread(()-> {
                    kProgressHUD.dismiss();
                    // Server and unexpected errors show a generic error toast and network errors
                    // show an offline toast. The list is left unchanged in all three cases.
                    Toast.makeText(NotificationActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void networkError(IOException e) {
                runOnUiThread(()-> {
                    kProgressHUD.dismiss();
                    Toast.makeText(NotificationActivity.this, R.string.offline, Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void unexpectedError(Throwable t) {
                runOnUiThread(()-> {
                    kProgressHUD.dismiss();
                    Toast.makeText(NotificationActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }
}
