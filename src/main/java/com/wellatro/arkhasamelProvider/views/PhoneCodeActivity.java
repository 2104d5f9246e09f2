/*
 * Collects a four-digit reset code typed one digit per field and confirms it for the email passed
 * in the launching Intent, then opens ChangePasswordActivity with that email. onCreate runs bind,
 * init and onClicks in that order. init chains the four fields to the confirm button, and the
 * confirm click sends the request only after validate passes. The activity is its own request
 * callback, and every outcome first dismisses the progress HUD on the UI thread.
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
import com.wellatro.arkhasamelProvider.layers.MyAmimatorClass;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;

import retrofit2.Response;

public class PhoneCodeActivity extends AppCompatActivity implements ServerHandler.MyCallback<ServerResponse<Object>> {

    KProgressHUD kProgressHUD;
    EditText n1, n2, n3, n4;
    Button btnConfirm;

    /**
     * Taken from the Intent, sent with the code, and forwarded to ChangePasswordActivity; it is
     * null if the extra is absent.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefManger prefManger = new PrefManger(this);
        Common.setLocale(this, prefManger.getSettingLanguage());

        setContentView(R.layout.activity_phone_code);

        email = getIntent().getStringExtra("email");

        Common.hidebars(this);

        bind();
        init();
        onClicks();
    }

    private void bind() {
        kProgressHUD = Common.getDialog(this);
        btnConfirm = findViewById(R.id.btnConfirm);

        n1 = findViewById(R.id.n1);
        n2 = findViewById(R.id.n2);
        n3 = findViewById(R.id.n3);
        n4 = findViewById(R.id.n4);
    }

    private void init() {
        // The four fields and the button are passed in the order the digits are typed.
        Common.sequenceEditText(n1, n2, n3, n4, btnConfirm);
    }

    private void onClicks() {


        btnConfirm.setOnClickListener(view ->
        {
            // The HUD is shown and the request sent only when all four fields are non-empty.
            if (validate()) {
                kProgressHUD.show();

                // Digits are joined in field order, so "1", "2", "3", "4" becomes "1234".
                String code = n1.getText().toString()
                        + n2.getText().toString()
                        + n3.getText().toString()
                        + n4.getText().toString();

                Repository.confirmResetCode(email, code)
                        .enqueue(this);

            }

        });
    }

    private boolean validate() {
        // Checking stops at the first empty field, so one tap shakes only one field; if n2 and n4
        // are both empty, only n2 shakes.
        if (n1.getText().toString().isEmpty()) {
            MyAmimatorClass.ShakeAnimator(this, n1);
            return false;

        } else if (n2.getText().toString().isEmpty()) {
            MyAmimatorClass.ShakeAnimator(this, n2);
            return false;

        } else if (n3.getText().toString().isEmpty()) {
            MyAmimatorClass.ShakeAnimator(this, n3);
            return false;

        } else if (n4.getText().toString().isEmpty()) {
            MyAmimatorClass.ShakeAnimator(this, n4);
            return false;

        }


        return true;
    }


    @Override
    public void success(Response<ServerResponse<Object>> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PhoneCodeActivity.this.kProgressHUD.dismiss();
                // This activity is not finished here, so it stays on the back stack beneath the
                // password screen.
                Intent intent = new Intent(PhoneCodeActivity.this, ChangePasswordActivity.class);
                intent.putExtra("email", PhoneCodeActivity.this.email);
                PhoneCodeActivity.this.startActivity(intent);

            }
        });
    }

    @Override
    public void unauthenticated(Response<?> response) {
        // Unlike the order screen, an unauthenticated response here only shows the generic error
        // toast.
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();

        });
    }

    @Override
    public void clientError(Response<?> response) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            // Client errors pass the response's error body to Common.handleServerError instead of
            // showing a fixed toast.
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
