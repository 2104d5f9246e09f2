/*
 * Runs the provider sign-up screen. It reads a phone number and a JSON-encoded country from the
 * launching intent. It fetches the city and job lists from the server on first tap and shows each
 * as a single-choice dialog, and it lets the user pick an ID image from the gallery. On submit,
 * validate checks the fields in a fixed order, then uploadRequest packs every field and the image
 * into one multipart map and enqueues the registration. The activity is its own callback for that
 * call: it dismisses the progress HUD on the UI thread and then either stores the returned user
 * and restarts into MainActivity, or shows an error.
 */
package com.wellatro.arkhasamelProvider.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.dialogs.SingleSelectDialog;
import com.wellatro.arkhasamelProvider.layers.AppLogger;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.IntentsForActions;
import com.wellatro.arkhasamelProvider.layers.ValidationLayer;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.models.CountryModel;
import com.wellatro.arkhasamelProvider.models.models.ProfessionJobsModel;
import com.wellatro.arkhasamelProvider.models.models.UserModel;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Only the registerForProvider call uses this activity as its callback, so the six callback
 * methods near the end handle only the registration result; the city and job lookups each use
 * their own anonymous callback.
 */
public class CreateAccountActivity extends AppCompatActivity implements ServerHandler.MyCallback<ServerResponse<List<UserModel>>> {


    /**
     * Request code handed to the image picker and checked in onActivityResult; results carrying
     * any other code are ignored there.
     */
    private static final int GALLERY_CODE = 1;
    EditText etUserName;
    EditText etAccountName;
    EditText etEmail;
    EditText etPassword;
    EditText etRePassword;
    TextView tvCountry;
    TextView tvCity;
    TextView tvJob;
    Button btnSubmit;
    View viewUploadId;
    ImageView ivUploaded;
    /**
     * Filesystem path of the chosen ID image, resolved from the picked URI; it stays null until a
     * pick succeeds, and validate refuses to submit while it is null.
     */
    private String mediaUri;

    /**
     * Taken from the "phone" extra; uploadRequest sends it through String.valueOf, so a missing
     * extra would be sent as the text "null".
     */
    private String phone;
    /**
     * Rebuilt from the intent's JSON; its name fills tvCountry, and its id is used both to fetch
     * cities and as country_id in the upload.
     */
    private CountryModel countryModel;
    /**
     * Set only by choosing from the cities dialog; null means no city chosen yet, which validate
     * rejects.
     */
    private CountryModel selectedCityModel;
    /**
     * Set only by choosing from the jobs dialog; null means no job chosen yet, which validate also
     * rejects.
     */
    private ProfessionJobsModel selectedjobModel;
    KProgressHUD kProgressHUD;
    PrefManger prefManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);

        // Runs after PrefManger exists, because the saved language comes from it, and before
        // setContentView, so the layout is inflated after the locale call.
        Common.setLocale(this, prefManger.getSettingLanguage());
        setContentView(R.layout.activity_create_account);
        Common.hidebars(this);
        phone = getIntent().getStringExtra("phone");
        String countryString = getIntent().getStringExtra("countryModel");
        // The country arrives as a JSON string, so it is rebuilt with Gson using a TypeToken for
        // CountryModel; init and the city lookup both read it afterwards.
        Type countryType = new TypeToken<CountryModel>() {
        }.getType();
        countryModel = new Gson().fromJson(countryString, countryType);
        // bind must run first: init writes into tvCountry and onClicks attaches listeners, and
        // both need the views looked up here.
        bind();

        init();
        onClicks();

    }

    private void bind() {
        prefManger = new PrefManger(this);

        // One progress HUD is shared by every network call on this screen; each success and
        // failure path dismisses it.
        kProgressHUD = Common.getDialog(this);

        etUserName = findViewById(R.id.etUserName);
        etAccountName = findViewById(R.id.etAccountName);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        etRePassword = findViewById(R.id.etRePassword);
        tvCountry = findViewById(R.id.tvCountry);
        tvCity = findViewById(R.id.tvCity);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvJob = findViewById(R.id.tvJob);
        viewUploadId = findViewById(R.id.viewUploadId);
        ivUploaded = findViewById(R.id.ivUploaded);
    }

    private void init() {
        tvCountry.setText(countryModel.getName());
    }


    private void onClicks() {
        // The HUD is shown and the request sent only when every check in validate passes; a
        // failing check leaves the screen as it is.
        btnSubmit.setOnClickListener(view -> {
            if (validate()) {
                kProgressHUD.show();
                uploadRequest();
            }

        });

        // The first tap fetches the cities for the country id and caches them in citiesList, and
        // later taps open the dialog straight from the cache. citiesList is assigned only on
        // success, so after a failed fetch it stays null and the next tap retries.
        tvCity.setOnClickListener(view -> {
            if (citiesList == null) {
                kProgressHUD.show();
                Repository.GetCities(countryModel.getId())
                        .enqueue(new ServerHandler.MyCallback<ServerResponse<List<CountryModel>>>() {
                            @Override
                            public void success(Response<ServerResponse<List<CountryModel>>> response) {
                                // Wrapped in runOnUiThread so the HUD, the cached list and the
                                // dialog are touched on the main thread, whichever thread delivers
                                // the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        kProgressHUD.dismiss();
                                        citiesList = response.body().getData();
                                        showCitiesDialog();
                                    }
                                });

                            }

                            // unauthenticated, clientError, serverError and unexpectedError all
                            // show the same generic error toast; only networkError shows the
                            // offline message.
                            @Override
                            public void unauthenticated(Response<?> response) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(CreateAccountActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                });
                            }

                            @Override
                            public void clientError(Response<?> response) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(CreateAccountActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                });

                            }

                            @Override
                            public void serverError(Response<?> response) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(CreateAccountActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                });

                            }

                            @Override
                            public void networkError(IOException e) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(CreateAccountActivity.this, R.string.offline, Toast.LENGTH_SHORT).show();
                                });

                            }

                            @Override
                            public void unexpectedError(Throwable t) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(CreateAccountActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                });
                            }
                        });

            } else {
                showCitiesDialog();
            }
        });
        // Same lazy fetch-and-cache pattern as the cities, but the job list is requested without
        // any country id.
        tvJob.setOnClickListener(view -> {
            if (jobsList == null) {
                kProgressHUD.show();
                Repository.getProfessionJobsList()
                        .enqueue(new ServerHandler.MyCallback<ServerResponse<List<ProfessionJobsModel>>>() {
                            @Override
                            public void success(Response<ServerResponse<List<ProfessionJobsModel>>> response) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        kProgressHUD.dismiss();
                                        jobsList = response.body().getData();
                                        showjobsDialog();
                                    }
                                });

                            }

                            @Override
                            public void unauthenticated(Response<?> response) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(CreateAccountActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                });
                            }

                            @Override
                            public void clientError(Response<?> response) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(CreateAccountActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                });

                            }

                            @Override
                            public void serverError(Response<?> response) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(CreateAccountActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                });

                            }

                            @Override
                            public void networkError(IOException e) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(CreateAccountActivity.this, R.string.offline, Toast.LENGTH_SHORT).show();
                                });

                            }

                            @Override
                            public void unexpectedError(Throwable t) {
                                runOnUiThread(() -> {
                                    kProgressHUD.dismiss();
                                    Toast.makeText(CreateAccountActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                });
                            }
                        });

            } else {
                showjobsDialog();
            }
        });

        // Opens the gallery picker; the chosen image comes back through onActivityResult with
        // GALLERY_CODE.
        viewUploadId.setOnClickListener(v -> IntentsForActions.pickImage(CreateAccountActivity.this, GALLERY_CODE));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick fails this check, so any earlier path in mediaUri and the thumbnail's
        // visibility stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GALLERY_CODE) {
                // The picked URI is turned into a filesystem path because uploadRequest builds a
                // java.io.File from mediaUri.
                String realPath = IntentsForActions.getPath(CreateAccountActivity.this, data.getData());
                AppLogger.log("selectedPath1", realPath + "");
                mediaUri = realPath;
                // Only made visible to show that an image was chosen; no image is loaded into it
                // here.
                ivUploaded.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Null until the first successful fetch; null is what makes the tvCity listener go to the
     * network.
     */
    List<CountryModel> citiesList;
    /**
     * Built once from citiesList the first time the dialog opens. Its entries are in the same
     * order as citiesList, so a dialog position maps straight back to the matching CountryModel.
     */
    private ArrayList<String> cityStringsList;

    final void showCitiesDialog() {

        if (cityStringsList == null) {
            cityStringsList = new ArrayList<>();
            for (CountryModel city : citiesList) {
                cityStringsList.add(city.getName());
            }
        }


        SingleSelectDialog.dialog(this, cityStringsList, getString(R.string.choosecountry), position -> {

            // The dialog position indexes citiesList directly; for example, tapping the third name
            // (position 2) selects citiesList.get(2) and shows its name in tvCity.
            selectedCityModel = citiesList.get(position);
            tvCity.setText(selectedCityModel.getName());

        }).show();
    }

    List<ProfessionJobsModel> jobsList;
    private ArrayList<String> jobsStringsList;

    /**
     * Mirrors showCitiesDialog: the names are built once into jobsStringsList, and the chosen
     * position indexes jobsList.
     */
    final void showjobsDialog() {

        if (jobsStringsList == null) {
            jobsStringsList = new ArrayList<>();
            for (ProfessionJobsModel job : jobsList) {
                jobsStringsList.add(job.getName());
            }
        }


        SingleSelectDialog.dialog(this, jobsStringsList, getString(R.string.chooseJob), position -> {

            // Position-to-model mapping relies on jobsStringsList and jobsList having the same
            // order, which holds because one is built by walking the other.
            selectedjobModel = jobsList.get(position);
            tvJob.setText(selectedjobModel.getName());

        }).show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one problem is reported
     * per tap: user name, account name, email, city, job, password length, ID image, then password
     * match. For example, with an empty user name and no city chosen, only the user name check
     * fires.
     */
    private boolean validate() {
        if (!ValidationLayer.validateEmpty(etUserName)) {
            return false;
        } else if (!ValidationLayer.validateEmpty(etAccountName)) {
            return false;
        } else if (!ValidationLayer.validateEmail(etEmail)) {
            return false;
        } else if (selectedCityModel == null) {
            Toast.makeText(this, R.string.select_city, Toast.LENGTH_SHORT).show();
            return false;
        } else if (selectedjobModel == null) {
            Toast.makeText(this, R.string.chooseJob, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!ValidationLayer.validateLength(etPassword)) {
            return false;
        } else if (mediaUri == null) {
            Toast.makeText(this, R.string.chooseid, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!ValidationLayer.validateMatch(etRePassword, etPassword)) {
            return false;
        } else return true;


    }

    /**
     * Marks the user as logged in and saves the first user in the returned data list. It then
     * restarts into MainActivity and finishes this activity.
     */
    @Override
    public void success(Response<ServerResponse<List<UserModel>>> response) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            prefManger.setHasLogged(true);
            // Reads element 0, so the success body is expected to carry at least one user.
            prefManger.saveUserData(response.body().getData().get(0));
            Common.restart(this, MainActivity.class);
            finish();
        });
    }

    @Override
    public void unauthenticated(Response<?> response) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Unlike the other failures, this passes the error body to Common.handleServerError instead of
     * showing the generic error toast.
     */
    @Override
    public void clientError(Response<?> response) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            Common.handleServerError(CreateAccountActivity.this, response.errorBody());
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

    /**
     * Every text field is wrapped as a text/plain RequestBody, and each map key below becomes the
     * part name of that value in the registration request.
     */
    private void uploadRequest() {
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), etAccountName.getText().toString());
        RequestBody username = RequestBody.create(MediaType.parse("text/plain"), etUserName.getText().toString());
        RequestBody password = RequestBody.create(MediaType.parse("text/plain"), etPassword.getText().toString());
        RequestBody password_confirmation = RequestBody.create(MediaType.parse("text/plain"), etRePassword.getText().toString());
        RequestBody phone_number = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(phone));
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), etEmail.getText().toString());
        RequestBody country_id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(countryModel.getId()));
        // selectedCityModel and selectedjobModel are non-null here only because validate has
        // already rejected the null cases.
        RequestBody city_id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(selectedCityModel.getId()));


        // Fixed values, sent as text the same way as the form fields.
        RequestBody user_type = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(2));
        RequestBody device_type = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(1));
        RequestBody job_type = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(selectedjobModel.getId()));
        // The stored device token goes through String.valueOf, so an unset token would be sent as
        // the text "null".
        RequestBody device_token = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(prefManger.getFireBaseToken()));


        // A HashMap, so the parts carry no particular order; each field is identified only by its
        // key.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("name", name);
        params.put("username", username);
        params.put("password", password);
        params.put("password_confirmation", password_confirmation);
        params.put("phone_number", phone_number);
        params.put("email", email);
        params.put("country_id", country_id);
        params.put("city_id", city_id);
        params.put("user_type", user_type);
        params.put("device_type", device_type);
        params.put("job_type", job_type);
        params.put("device_token", device_token);

        File file = new File(mediaUri);
        // The file name combines the current millisecond time and the literal suffix "52", so two
        // uploads from the same device get different names; for example time 1700000000000 gives
        // "1700000000000_52".
        String key = System.currentTimeMillis() + "_" + String.valueOf(52);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The key closes the part name's quote and appends a filename attribute. Placed into a
        // form-data header as name="<key>", it yields name="id_image";
        // filename="picture_1700000000000_52.jpg", which gives the image part a file name.
        params.put("id_image\"; filename=\"picture_" + key + ".jpg\" ", fileBody);


        kProgressHUD.show();
        // The callback is this activity itself, so the result arrives in success and the error
        // methods above, each of which dismisses the HUD.
        Repository.registerForProvider(params).enqueue(CreateAccountActivity.this);

    }
}
