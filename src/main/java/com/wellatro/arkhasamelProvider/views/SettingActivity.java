/*
 * Shows the settings menu built locally by DefaultData and acts on a tapped entry. Entries that
 * carry a target class open that screen. The one entry without a target sends a logout request
 * while a progress dialog is shown. Each callback of that request dismisses the dialog and calls
 * unAuthorize on the UI thread.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.adapters.SettingsAdapter;
import com.wellatro.arkhasamelProvider.interfaces.OnRecyclerClicked;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.DefaultData;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.HomeModel;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class SettingActivity extends AppCompatActivity implements OnRecyclerClicked   {
    /**
     * Progress dialog created once in bind and shown only while the logout request runs.
     */
    KProgressHUD kProgressHUD;
    RecyclerView rvSettings;
    /**
     * Menu entries from DefaultData.getSettingsMenu; click positions index into this list, so it
     * must be the same list the adapter was given.
     */
    private List<HomeModel> list;
    SettingsAdapter settingsAdapter;
    PrefManger prefManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);
        Common.setLocale(this, prefManger.getSettingLanguage());
        setContentView(R.layout.activity_setting);
        Common.setToolBar(this, R.string.settings);
        bind();
        init();
    }

    private void bind() {
        kProgressHUD = Common.getDialog(this);
        prefManger = new PrefManger(this);
        // The list is loaded in bind so that init can hand it to the adapter.
        list = DefaultData.getSettingsMenu();
        rvSettings = findViewById(R.id.rvSettings);
    }

    private void init() {
        settingsAdapter = new SettingsAdapter(this, list, this);
        rvSettings.setLayoutManager(new LinearLayoutManager(this));
        rvSettings.setAdapter(settingsAdapter);
    }

    @Override
    public void onRecyclerItemClicked(int position) {
        // position indexes the same list the adapter displays.
        if (list.get(position).getTargetClass() != null) {
            startActivity(new Intent(this, list.get(position).getTargetClass()));
        } else {
            // An entry without a target screen is the logout item; the session is cleared whatever the server answers
            kProgressHUD.show();

            // The anonymous callback holds SettingActivity.this until the request finishes.
            Repository.logout().enqueue(new ServerHandler.MyCallback<ServerResponse<List<Object>>>() {
                @Override
                public void success(Response<ServerResponse<List<Object>>> response) {

                    SettingActivity.this.runOnUiThread(() -> {
                        // All six callback methods repeat these two steps, dismissing the dialog
                        // and then calling unAuthorize, so any change to logout handling has to be
                        // made in each of them.
                        kProgressHUD.dismiss();
                            prefManger.unAuthorize(SettingActivity.this);
                        });
                }

                @Override
                public void unauthenticated(Response<?> response) {

                    SettingActivity.this.runOnUiThread(() -> {
                        kProgressHUD.dismiss();
                            prefManger.unAuthorize(SettingActivity.this);
                        });
                }

                @Override
                public void clientError(Response<?> response) {
                    SettingActivity.this.runOnUiThread(() -> {
                        kProgressHUD.dismiss();
                            prefManger.unAuthorize(SettingActivity.this);
                        });
                }

                @Override
                public void serverError(Response<?> response) {

                    SettingActivity.this.runOnUiThread(() -> {
                        kProgressHUD.dismiss();
                            prefManger.unAuthorize(SettingActivity.this);
                        });
                }

                @Override
                public void networkError(IOException e) {

                    SettingActivity.this.runOnUiThread(() -> {
                        kProgressHUD.dismiss();
                            prefManger.unAuthorize(SettingActivity.this);
                        });
                }

                @Override
                public void unexpectedError(Throwable t) {
                    SettingActivity.this.runOnUiThread(() -> {
                        kProgressHUD.dismiss();
                            prefManger.unAuthorize(SettingActivity.this);
                        });
                }
            });
        }

    }


}
