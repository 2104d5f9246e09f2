/*
 * Contact form that checks a name, phone, email and message and then sends them through
 * Repository.ContactUs. The activity is its own callback, so enqueue(this) routes every outcome to
 * the six callback methods below. Each one dismisses the progress HUD on the UI thread; success
 * shows a confirmation and closes the screen, and the failures show a message or pass the error
 * body on.
 */
package com.wellatro.arkhasamelProvider.views;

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
import java.util.List;

import retrofit2.Response;

/**
 * Implementing the callback type lets the submit listener pass this to enqueue.
 */
public class CustomerServiceActivity extends AppCompatActivity implements ServerHandler.MyCallback<ServerResponse<List<Object>>> {

    KProgressHUD kProgressHUD;


    EditText etUserName;
    EditText etPhone;
    EditText etEmail;
    EditText etMessage;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrefManger prefManger = new PrefManger(this);
        Common.setLocale(this, prefManger.getSettingLanguage());

        setContentView(R.layout.activity_customer_service);

        Common.setToolBar(this, R.string.customerService);

        bind();
        onClicks();
    }

    private void bind() {
        kProgressHUD = Common.getDialog(this);

        etUserName = findViewById(R.id.etUserName);
        etPhone = findViewById(R.id.etPhone);
        etEmail = findViewById(R.id.etEmail);
        etMessage = findViewById(R.id.etMessage);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    private void onClicks() {
        btnSubmit.setOnClickListener(v -> {
            if (validate()) {
                // The HUD is shown only once validation passes, and every callback path dismisses
                // it.
                kProgressHUD.show();

                // Arguments go in the order name, email, phone, message, which is not the order of
                // the fields on screen.
                Repository.ContactUs(etUserName.getText().toString(), etEmail.getText().toString(),
                        etPhone.getText().toString(), etMessage.getText().toString()).enqueue(this);
            }
        });
    }


    /**
     * Checks stop at the first failure, so fields are checked in the order name, phone, email,
     * message.
     */
    private boolean validate() {
        if (!ValidationLayer.validateEmpty(etUserName)) {
            return false;
        }

        if (!ValidationLayer.validatephone(etPhone)) {
            return false;
        }

        if (!ValidationLayer.validateEmail(etEmail)) {
            return false;
        }

        if (!ValidationLayer.validateEmpty(etMessage)) {
            return false;
        }

        return true;
    }

    @Override
    public void success(Response<ServerResponse<List<Object>>> response) {
        CustomerServiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                kProgressHUD.dismiss();
                Toast.makeText(CustomerServiceActivity.this, R.string.success_send_message, Toast.LENGTH_SHORT).show();
                // After a successful send the screen closes through onBackPressed.
                onBackPressed();
            }
        });
    }

    @Override
    public void unauthenticated(Response<?> response) {
        CustomerServiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                kProgressHUD.dismiss();
                // Here an unauthenticated reply only shows the generic error toast, while
                // CreateRequestActivity calls prefManger.unAuthorize for the same case.
                Toast.makeText(CustomerServiceActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void clientError(Response<?> response) {
        CustomerServiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                kProgressHUD.dismiss();
                // Client errors hand the raw error body to Common.handleServerError.
                Common.handleServerError(CustomerServiceActivity.this, response.errorBody());
            }
        });
    }

    @Override
    public void serverError(Response<?> response) {
        CustomerServiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                kProgressHUD.dismiss();
                Toast.makeText(CustomerServiceActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void networkError(IOException e) {
        CustomerServiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                kProgressHUD.dismiss();
                // A network failure shows the offline message rather than the generic error.
                Toast.makeText(CustomerServiceActivity.this, R.string.offline, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void unexpectedError(Throwable t) {
        CustomerServiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                kProgressHUD.dismiss();
                Toast.makeText(CustomerServiceActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
