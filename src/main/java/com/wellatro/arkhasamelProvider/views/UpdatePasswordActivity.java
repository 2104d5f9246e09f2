/*
 * Lets a user change their password. The old, new and confirmation fields are checked locally,
 * then Repository.changePassword is sent asynchronously while a progress HUD is shown. Each
 * callback outcome (success, unauthenticated, client, server, network or unexpected error) moves
 * to the UI thread, dismisses the HUD and reports the result. bind must run before onClicks
 * because the click listener uses the fields and HUD that bind sets.
 */
package com.wellatro.arkhasamelProvider.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.layers.AppLogger;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.ValidationLayer;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;

import retrofit2.Response;

public class UpdatePasswordActivity extends AppCompatActivity {
    EditText etOldPassword;
    EditText etNewPassword;
   EditText  etReNewPassword;
   Button btnSubmit;
    PrefManger prefManger;

    /**
     * Shown once for each submitted request and dismissed in every callback branch, so the screen
     * never stays blocked after a reply.
     */
    KProgressHUD kProgressHUD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);
        Common.setLocale(this, prefManger.getSettingLanguage());
        setContentView(R.layout.activity_update_password);
        Common.setToolBar(this,R.string.changePassword);
        bind();
        init();
        onClicks();
    }

    private void bind() {
        prefManger= new PrefManger(this);
        kProgressHUD= Common.getDialog(this);
        etOldPassword =findViewById(R.id.etOldPassword);
        etNewPassword =findViewById(R.id.etNewPassword);
        etReNewPassword =findViewById(R.id.etReNewPassword);
        btnSubmit = findViewById(R.id.btnSubmit);

    }

    private void onClicks() {
        // Holds the Activity so the anonymous callback and Runnable bodies can use it as a Context
        // and call runOnUiThread on it.
        final UpdatePasswordActivity activity = this;
        btnSubmit.setOnClickListener(view -> {
            // When validation fails no request is sent and the HUD is never shown.
            if (validate()) {
                kProgressHUD.show();
                // Sends the raw text of all three fields, including the confirmation.
                Repository.changePassword(etOldPassword.getText().toString(),etNewPassword.getText().toString(),etReNewPassword.getText().toString()).enqueue(new ServerHandler.MyCallback<ServerResponse<Object>>() {
                    @Override
                    public void success(Response<ServerResponse<Object>> response) {
                        // runOnUiThread makes the dialog, toast and navigation work run on the
                        // main thread whatever thread delivers the callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                kProgressHUD.dismiss();
                                Toast.makeText(activity, R.string.success_change_password, Toast.LENGTH_SHORT).show();
                                // Closes this screen after the success toast and returns to the
                                // previous one.
                                onBackPressed();
                            }
                        });

                    }

                    @Override
                    public void unauthenticated(Response<?> response) {
                        // Dismisses the progress dialog and hands the session to
                        // PrefManger.unAuthorize.
                        activity.runOnUiThread(() -> {
                            kProgressHUD.dismiss();
                            prefManger.unAuthorize(activity);
                        });
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                kProgressHUD.dismiss();
                                Common.handleServerError(activity, response.errorBody());

                            }
                        });
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                kProgressHUD.dismiss();
                                Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void networkError(IOException e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                kProgressHUD.dismiss();

                                Toast.makeText(activity, R.string.offline, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void unexpectedError(Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                kProgressHUD.dismiss();
                                Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                                // Only this branch also logs, and it uses the exception's message,
                                // which can be null.
                                AppLogger.log("unexpectedError", e.getMessage());
                            }
                        });
                    }
                });

        }
        });
    }

    /**
     * Checks run in field order and return false at the first failure, so later fields are not
     * checked. The confirmation is compared with the new password, not the old one.
     */
    private boolean validate() {
        if(!ValidationLayer.validateLength(etOldPassword))
            return false;
        if(!ValidationLayer.validateLength(etNewPassword))
            return false;
        if(!ValidationLayer.validateMatch(etReNewPassword,etNewPassword))
            return false;
        return true;
    }

    private void init() {
    }
}
