/*
 * Runs the login screen, which holds two forms: sign in with a phone and password, and start an
 * account with a country and a phone. Each button checks its fields, shows the shared progress HUD
 * and enqueues a Repository call. The login call answers through this activity's own MyCallback
 * methods, while the country fetch and the phone check use anonymous callbacks. Every callback
 * moves to the main thread and dismisses the HUD, then either acts on the data or shows a toast.
 * The country list, its names and the picked country stay in fields between taps, and registering
 * needs a picked country first.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.dialogs.SingleSelectDialog;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.ValidationLayer;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.body.BodyLoginModel;
import com.wellatro.arkhasamelProvider.models.models.CountryModel;
import com.wellatro.arkhasamelProvider.models.models.UserModel;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Logs in with phone and password, and starts a new account: a country and a phone that the server
 * does not know yet lead to CreateAccountActivity.
 */
public class LoginActivity extends AppCompatActivity implements ServerHandler.MyCallback<ServerResponse<List<UserModel>>> {

    /**
     * Login form fields; their text is read only when the login button is tapped.
     */
    EditText etPhone;
    EditText etPassword;
    Button btnLogin;
    TextView tvForgetPassword;
    /**
     * Shows the picked country's name and opens the country dialog when tapped.
     */
    TextView tvCountry;
    /**
     * Register form: this phone is sent to checkPhoneExist and then handed to
     * CreateAccountActivity.
     */
    EditText etRegisterPhone;
    Button btnRegister;
    /**
     * One HUD for every request on this screen; each success and failure path dismisses it.
     */
    KProgressHUD kProgressHUD;
    PrefManger prefManger;

    /**
     * Null until the first country fetch succeeds; a failed fetch leaves it null, so the next tap
     * sends the request again.
     */
    List<CountryModel> countriesList;
    /**
     * Country names built lazily from countriesList in the same order, so index i names
     * countriesList.get(i).
     */
    private ArrayList<String> countryStringsList;
    /**
     * Null until a country is picked in the dialog; btnRegister goes no further while it is null.
     */
    private CountryModel selectedCountryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);
        // The stored language is applied before setContentView, so the layout is inflated after
        // it.
        Common.setLocale(this, prefManger.getSettingLanguage());
        setContentView(R.layout.activity_login);
        Common.hidebars(this);
        // bind must run before onClicks, which attaches listeners to the views that bind looks up.
        bind();
        init();
        onClicks();
    }

    private void bind() {
        kProgressHUD = Common.getDialog(this);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvForgetPassword = findViewById(R.id.tvForgetPassword);
        tvCountry = findViewById(R.id.tvCountry);
        etRegisterPhone = findViewById(R.id.etRegisterPhone);
        btnRegister = findViewById(R.id.btnRegister);
    }

    private void init() {
    }

    private void onClicks() {
        btnLogin.setOnClickListener(view -> {
            // The && stops at the first failing check: while the phone is invalid, the password is
            // not validated at all.
            if (ValidationLayer.validatephone(etPhone) && ValidationLayer.validateEmpty(etPassword)) {
                kProgressHUD.show();
                // The Firebase token stored in PrefManger goes along with the phone and password;
                // the answer arrives in the success and error methods of this class.
                Repository.Login(new BodyLoginModel(etPhone.getText().toString(), etPassword.getText().toString(),
                        prefManger.getFireBaseToken(), 1)).enqueue(this);
            }
        });

        tvForgetPassword.setOnClickListener(view -> startActivity(new Intent(this, ForgetPasswordActivity.class)));

        tvCountry.setOnClickListener(view -> {
            // Countries are fetched only on the first tap; later taps reuse countriesList.
            if (countriesList == null) {
                kProgressHUD.show();
                Repository.getCountries().enqueue(new ServerHandler.MyCallback<ServerResponse<List<CountryModel>>>() {
                    @Override
                    public void success(Response<ServerResponse<List<CountryModel>>> response) {
                        // Switches to the main thread because this code touches the HUD, a field
                        // and a dialog.
                        runOnUiThread(() -> {
                            kProgressHUD.dismiss();
                            // Must be set before showCountriesDialog, which builds its names from
                            // this list.
                            countriesList = response.body().getData();
                            showCountriesDialog();
                        });
                    }

                    @Override
                    public void unauthenticated(Response<?> response) {
                        runOnUiThread(() -> {
                            kProgressHUD.dismiss();
                            Toast.makeText(LoginActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        runOnUiThread(() -> {
                            kProgressHUD.dismiss();
                            Toast.makeText(LoginActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        runOnUiThread(() -> {
                            kProgressHUD.dismiss();
                            Toast.makeText(LoginActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void networkError(IOException e) {
                        runOnUiThread(() -> {
                            kProgressHUD.dismiss();
                            // Only a network failure shows the offline text; every other failure
                            // shows the generic error.
                            Toast.makeText(LoginActivity.this, R.string.offline, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        runOnUiThread(() -> {
                            kProgressHUD.dismiss();
                            Toast.makeText(LoginActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        });
                    }
                });
            } else {
                showCountriesDialog();
            }
        });

        btnRegister.setOnClickListener(view -> {
            // The country check comes first, so an unpicked country gets this toast even when the
            // phone is also invalid.
            if (selectedCountryModel == null) {
                Toast.makeText(this, R.string.choosecountry, Toast.LENGTH_SHORT).show();
            } else if (ValidationLayer.validatephone(etRegisterPhone)) {
                kProgressHUD.show();
                // Only a successful answer opens CreateAccountActivity; every failure leaves the
                // user on this screen.
                Repository.checkPhoneExist(etRegisterPhone.getText().toString())
                        .enqueue(new ServerHandler.MyCallback<ServerResponse<List<Object>>>() {
                            @Override
                            public void success(Response<ServerResponse<List<Object>>> response) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Intent intent = new Intent(LoginActivity.this, CreateAccountActivity.class);
                                    // The phone text is read again when the answer arrives, so it
                                    // is whatever the field holds at that moment.
                                    intent.putExtra("phone", etRegisterPhone.getText().toString());
                                    // The picked country is passed as a Gson JSON string rather
                                    // than as a Parcelable or Serializable extra.
                                    intent.putExtra("countryModel", new Gson().toJson(selectedCountryModel));
                                    startActivity(intent);
                                });
                            }

                            @Override
                            public void unauthenticated(Response<?> response) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(LoginActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                });
                            }

                            @Override
                            public void clientError(Response<?> response) {
                                // A taken phone comes back as a client error with the server's
                                // message.
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Common.handleServerError(LoginActivity.this, response.errorBody());
                                });
                            }

                            @Override
                            public void serverError(Response<?> response) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(LoginActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                });
                            }

                            @Override
                            public void networkError(IOException e) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(LoginActivity.this, R.string.offline, Toast.LENGTH_SHORT).show();
                                });
                            }

                            @Override
                            public void unexpectedError(Throwable t) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(LoginActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                });
                            }
                        });
            }
        });
    }

    /**
     * The names are built once in the order of countriesList, so a dialog position indexes it.
     */
    final void showCountriesDialog() {
        // Expects countriesList to be set; both callers reach here only after a fetch has filled
        // it. The names are built only once, so later calls reuse the same list.
        if (countryStringsList == null) {
            countryStringsList = new ArrayList<>();
            for (CountryModel country : countriesList) {
                countryStringsList.add(country.getName());
            }
        }

        // The clicked position indexes countriesList directly; for example, picking the third name
        // selects countriesList.get(2).
        SingleSelectDialog.dialog(this, countryStringsList, getString(R.string.choosecountry), position -> {
            selectedCountryModel = countriesList.get(position);
            tvCountry.setText(selectedCountryModel.getName());
        }).show();
    }

    @Override
    public void success(Response<ServerResponse<List<UserModel>>> response) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            // Expects at least one user in the data list and stores only the first one.
            prefManger.saveUserData(response.body().getData().get(0));
            // The logged-in flag is set after the user data is saved; then Common.restart opens
            // MainActivity.
            prefManger.setHasLogged(true);
            Common.restart(this, MainActivity.class);
        });
    }

    @Override
    public void unauthenticated(Response<?> response) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            // On the login call, an unauthenticated answer only shows the generic error; nothing
            // stored is cleared.
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void clientError(Response<?> response) {
        // A wrong phone or password comes back as a client error with the server's message.
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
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
            // Network failures get the offline text; server errors and unexpected errors share the
            // generic one.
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
