/*
 * Reads the email passed by the previous recovery step, checks the new password locally and sends
 * the email and both password fields to Repository.resetPassword. A progress dialog is shown
 * before the request, and every callback first dismisses it on the UI thread. Success clears the
 * task and opens LoginActivity. A 4xx other than 401 goes to Common.handleServerError with the
 * error body, and every other outcome shows a toast.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.ValidationLayer;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;

import java.io.IOException;

import retrofit2.Response;

/**
 * Last step of password recovery: sets a new password for "email" and returns to the login screen.
 */
public class ChangePasswordActivity extends AppCompatActivity implements ServerHandler.MyCallback<ServerResponse<Object>> {

    EditText etPassword;
    EditText etRePassword;
    Button btnSubmit;
    KProgressHUD kProgressHUD;

    /**
     * Comes from the intent extra "email"; it is null when the extra is missing and is passed on
     * unchanged.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Common.setLocale(this, new PrefManger(this).getSettingLanguage());
        setContentView(R.layout.activity_change_password);
        email = getIntent().getStringExtra("email");
        Common.hidebars(this);
        bind();
        init();
        onClicks();
    }

    private void bind() {
        kProgressHUD = Common.getDialog(this);
        etPassword = findViewById(R.id.etPassword);
        etRePassword = findViewById(R.id.etRePassword);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    private void init() {
    }

    private void onClicks() {
        btnSubmit.setOnClickListener(view -> {
            // && short-circuits: the match check runs only when the password passes, so at most
            // one field is marked per tap; e.g. "abc" fails the length check and the repeat field
            // is not checked.
            if (ValidationLayer.validateLength(etPassword) && ValidationLayer.validateMatch(etRePassword, etPassword)) {
                // The dialog is shown before enqueue, so every callback has a dialog to dismiss.
                kProgressHUD.show();
                // The repeat text is sent too, and after validateMatch it equals the password.
                Repository.resetPassword(email, etPassword.getText().toString(), etRePassword.getText().toString())
                        .enqueue(this);
            }
        });
    }

    @Override
    public void success(Response<ServerResponse<Object>> response) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            Toast.makeText(this, R.string.success_change_password, Toast.LENGTH_SHORT).show();
            // The recovery screens are cleared, so the user logs in with the new password.
            Intent intent = new Intent(this, LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void unauthenticated(Response<?> response) {
        // There is no session during recovery, so this is a generic error.
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void clientError(Response<?> response) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            // Only this case passes the server's error body on; the other failures show fixed
            // strings.
            Common.handleServerError(this, response.errorBody());
        });
    }

    @Override
    public void serverError(Response<?> response) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void networkError(IOException e) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            // A network failure gets the offline text rather than the generic error.
            Toast.makeText(this, R.string.offline, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void unexpectedError(Throwable t) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        });
    }
}
