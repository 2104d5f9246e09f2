/*
 * Starts a password reset: the user enters an email, which is checked for format and then sent to
 * the server to confirm it exists. On success the same email is passed to PhoneCodeActivity in the
 * "email" extra. Every failure dismisses the progress HUD. Client errors hand the error body to
 * Common.handleServerError, and the other failures show an error or offline toast.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.ValidationLayer;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;

import retrofit2.Response;

/**
 * The activity is the callback for its single request, so each answer lands in one of the methods
 * below.
 */
public class ForgetPasswordActivity extends AppCompatActivity implements ServerHandler.MyCallback<ServerResponse<Object>> {

    Button btnSend;
    EditText etEmail;
    KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView so the inflated layout uses the saved language.
        Common.setLocale(this, new PrefManger(this).getSettingLanguage());
        setContentView(R.layout.activity_forget_password);
        Common.hidebars(this);
        // bind() must run before onClicks(), because the click listener uses btnSend and the HUD.
        bind();
        init();
        onClicks();
    }

    private void bind() {
        kProgressHUD = Common.getDialog(this);
        btnSend = findViewById(R.id.btnSend);
        etEmail = findViewById(R.id.etEmail);
    }

    private void onClicks() {
        btnSend.setOnClickListener(v -> {
            if (validate()) {
                // The HUD stays up until one of the callbacks dismisses it.
                kProgressHUD.show();
                Repository.checkEmailExist(etEmail.getText().toString()).enqueue(this);
            }
        });
    }

    /**
     * The email format is the only check, done through ValidationLayer.
     */
    private boolean validate() {
        if (!ValidationLayer.validateEmail(etEmail))
            return false;
        else
            return true;
    }



    private void init() {
    }

    @Override
    public void success(Response<ServerResponse<Object>> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                kProgressHUD.dismiss();
                Intent intent=new Intent(ForgetPasswordActivity.this,PhoneCodeActivity.class);
                // The email is read from the field when the response arrives, not when the request
                // was sent.
                intent.putExtra("email",etEmail.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public void unauthenticated(Response<?> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                kProgressHUD.dismiss();
                Toast.makeText(ForgetPasswordActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void clientError(Response<?> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                kProgressHUD.dismiss();
                 // Client errors pass the server's error body to Common.handleServerError instead
                 // of showing the generic toast.
                 Common.handleServerError(ForgetPasswordActivity.this, response.errorBody());
            }
        });
    }

    @Override
    public void serverError(Response<?> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                kProgressHUD.dismiss();
                Toast.makeText(ForgetPasswordActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void networkError(IOException e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                kProgressHUD.dismiss();
                // A network failure is the only case that shows the offline message.
                Toast.makeText(ForgetPasswordActivity.this, R.string.offline, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void unexpectedError(Throwable t) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                kProgressHUD.dismiss();
                Toast.makeText(ForgetPasswordActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
