/*
 * Lets the signed-in provider edit their profile and sends the changes as one multipart request.
 * The user arrives as JSON in the "model" extra, but the fields are filled and the click handlers
 * attached only once the country list has loaded. That order matters because the stored country id
 * must be matched to a position in that list. Country, city and job are picked from single-choice
 * dialogs fed by server lists; -1 or null means "not chosen", and validate() blocks the upload
 * until all three are set. A picked image is kept as a file path and attached as an extra part.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.wellatro.arkhasamelProvider.layers.PicassoClass;
import com.wellatro.arkhasamelProvider.layers.ValidationLayer;
import com.wellatro.arkhasamelProvider.layers.Status;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * The activity itself is the callback for the first countries request made in bind(); the cities,
 * jobs and upload requests each use their own anonymous callback.
 */
public class EditProfileActivity extends AppCompatActivity implements ServerHandler.MyCallback<ServerResponse<List<CountryModel>>> {

    EditText etAccountName, etEmail;
    TextView tvName, tvCountry, tvCity, tvJob;
    Button btnEdit;
    KProgressHUD kProgressHUD;
    /**
     * Replaced on every city fetch, so dialog indices always refer to the latest list.
     */
    List<CountryModel> citiesList;
    ArrayList<String> cityStringsList;
    private List<CountryModel> countriesList;
    private ArrayList<String> countryStringsList;
    /**
     * An index into countriesList, not a server id; -1 means no country is chosen.
     */
    private int selectedCountryPosition = -1;
    PrefManger prefManger;
    /**
     * A server city id, not a list index; -1 means no city is chosen. It is reset whenever the
     * country changes.
     */
    int selectedCityId = -1;
    private UserModel model;
    /**
     * Holds a filesystem path from IntentsForActions.getPath; null means no new picture was
     * picked, so no image part is sent.
     */
    private String mediaUri;
    ImageView ivProfile, ivBack, ivSetting;
    View viewChangeProfilePicture;
    List<ProfessionJobsModel> jobsList;
    private ArrayList<String> jobsStringsList;
    /**
     * Stays null until the user picks a job in this screen. It is not filled from model, so a job
     * must be chosen on every edit before validate() passes.
     */
    private ProfessionJobsModel selectedjobModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);
        // The locale is applied before setContentView so the inflated layout uses the saved
        // language.
        Common.setLocale(this, prefManger.getSettingLanguage());
        setContentView(R.layout.activity_edit_profile);
        // The TypeToken gives Gson the UserModel type to parse the JSON extra into.
        model = new Gson().fromJson(getIntent().getStringExtra("model"), new TypeToken<UserModel>() {
        }.getType());

        bind();

    }


    private void bind() {
        kProgressHUD = Common.getDialog(this);
        prefManger = new PrefManger(this);

        viewChangeProfilePicture = findViewById(R.id.viewChangeProfilePicture);
        ivProfile = findViewById(R.id.ivProfile);
        etAccountName = findViewById(R.id.etAccountName);
        etEmail = findViewById(R.id.etEmail);
        tvCountry = findViewById(R.id.tvCountry);
        tvCity = findViewById(R.id.tvCity);
        tvName = findViewById(R.id.tvName);
        btnEdit = findViewById(R.id.btnEdit);
        ivBack = findViewById(R.id.ivBack);
        tvJob = findViewById(R.id.tvJob);
        ivSetting = findViewById(R.id.ivSetting);

        ivBack.setOnClickListener(v -> onBackPressed());
        ivSetting.setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        
        // Puts the screen into its loading state until the countries request below
        // answers.
        Common.controlViews(this, Status.Views.loading);
        // Answered by success() or one of the error callbacks below.
        Repository.getCountries().enqueue(this);
 
    }

    /**
     * Called only from success(), after countriesList is set, because
     * findCountrySelectedPosition() scans that list.
     */
    private void init() {
        tvName.setText(model.getUsername());
        etAccountName.setText(model.getName());
        etEmail.setText(model.getEmail());
        tvCountry.setText(model.getCountry());
        tvCity.setText(model.getCity());
        tvJob.setText(model.getJobType());
        // Seeding the position and selectedCityId from the stored profile lets an unchanged
        // country and city pass validate() without being picked again.
        findCountrySelectedPosition();
        selectedCityId = model.getCity_id();

        // The URL is the path prefix followed by the file name, e.g. "uploads/" + "a.jpg" gives
        // "uploads/a.jpg".
        if (model.getImage() != null)
            PicassoClass.setImage(model.getImgPath() + model.getImage(),
                    ivProfile);


        // Status.Views.view leaves the loading state entered in bind().
        Common.controlViews(this, Status.Views.view);
    }

    /**
     * Runs once, right after the countries load, so every listener here can rely on countriesList
     * being non-null.
     */
    private void onClicks() {

        // Request code 1 must match the check in onActivityResult().
        viewChangeProfilePicture.setOnClickListener(v ->
                IntentsForActions.pickImage(EditProfileActivity.this, 1));

        tvCountry.setOnClickListener(v -> {

            // The names are built on first open and reused, since countriesList does not change
            // after loading. Dialog positions map one to one onto countriesList indices.
            if (countryStringsList == null) {
                countryStringsList = new ArrayList<>();
                for (CountryModel model : countriesList)
                    countryStringsList.add(model.getName());
            }
            SingleSelectDialog.dialog(EditProfileActivity.this, countryStringsList, getString(R.string.choosecountry)
                    , selectedPosition -> {
                        selectedCountryPosition = selectedPosition;
                        tvCountry.setText(countriesList.get(selectedCountryPosition).getName());
                        // The old city id belongs to the previous country, so it is cleared and
                        // validate() will demand a new city.
                        tvCity.setText("");
                        selectedCityId = -1;
                    }).show();
        });

        tvCity.setOnClickListener((View v) -> {

            // A stored country missing from countriesList leaves no country to fetch cities for.
            if (selectedCountryPosition == -1) {
                Toast.makeText(EditProfileActivity.this, R.string.choosecountry, Toast.LENGTH_SHORT).show();
                return;
            }
            // Cities are fetched again on every tap with no cache, using the id of the currently
            // selected country.
            kProgressHUD.show();
            Repository.GetCities(countriesList.get(selectedCountryPosition).getId()).enqueue(new ServerHandler.MyCallback<ServerResponse<List<CountryModel>>>() {
                @Override
                public void success(Response<ServerResponse<List<CountryModel>>> response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            kProgressHUD.dismiss();
                            citiesList = response.body().getData();
                            cityStringsList = new ArrayList<>();
                            for (CountryModel model : citiesList)
                                cityStringsList.add(model.getName());

                            SingleSelectDialog.dialog(EditProfileActivity.this, cityStringsList, getString(R.string.choosecountry)
                                    , i -> {
                                        // The id is stored rather than the index because the
                                        // upload sends the id and citiesList is replaced on the
                                        // next fetch.
                                        selectedCityId = citiesList.get(i).getId();

                                        tvCity.setText(citiesList.get(i).getName());
                                    }).show();

                        }
                    });
                }

                // Every failure dismisses the HUD and shows a toast; only networkError uses the
                // offline message.
                @Override
                public void unauthenticated(Response<?> response) {
                    runOnUiThread(() -> {
                        kProgressHUD.dismiss();
                        Toast.makeText(EditProfileActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    });
                }

                @Override
                public void clientError(Response<?> response) {
                    runOnUiThread(() -> {
                        kProgressHUD.dismiss();
                        Toast.makeText(EditProfileActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    });
                }

                @Override
                public void serverError(Response<?> response) {
                    runOnUiThread(() -> {
                        kProgressHUD.dismiss();
                        Toast.makeText(EditProfileActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    });
                }

                @Override
                public void networkError(IOException e) {
                    runOnUiThread(() -> {
                        kProgressHUD.dismiss();
                        Toast.makeText(EditProfileActivity.this, R.string.offline, Toast.LENGTH_SHORT).show();
                    });
                }

                @Override
                public void unexpectedError(Throwable t) {
                    runOnUiThread(() -> {
                        kProgressHUD.dismiss();
                        Toast.makeText(EditProfileActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    });
                }
            });
        });

        btnEdit.setOnClickListener((View v) -> {
            if (validate())
                uploadRequest();
        });

        // Jobs are fetched only on the first tap; once jobsList is set, later taps go straight to
        // the dialog.
        tvJob.setOnClickListener((View v) -> {
            if (jobsList == null) {
                kProgressHUD.show();
                Repository.getProfessionJobsList().enqueue(new ServerHandler.MyCallback<ServerResponse<List<ProfessionJobsModel>>>() {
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
                            Toast.makeText(EditProfileActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        runOnUiThread(() -> {
                            kProgressHUD.dismiss();
                            Toast.makeText(EditProfileActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        runOnUiThread(() -> {
                            kProgressHUD.dismiss();
                            Toast.makeText(EditProfileActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void networkError(IOException e) {
                        runOnUiThread(() -> {
                            kProgressHUD.dismiss();
                            Toast.makeText(EditProfileActivity.this, R.string.offline, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        runOnUiThread(() -> {
                            kProgressHUD.dismiss();
                            Toast.makeText(EditProfileActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        });
                    }
                });
            } else
                showjobsDialog();

        });
    }

    /**
     * Requires jobsList to be set. The names list is built once and reused, so its positions line
     * up with jobsList.
     */
    final void showjobsDialog() {
        if (jobsStringsList == null) {
            jobsStringsList = new ArrayList<>();
            for (ProfessionJobsModel model : jobsList)
                jobsStringsList.add(model.getName());
        }
        SingleSelectDialog.dialog(EditProfileActivity.this, jobsStringsList, getString(R.string.chooseJob)
                , selectedPosition -> {
                    // The whole model is kept because uploadRequest() sends its id as job_type.
                    selectedjobModel = jobsList.get(selectedPosition);
                    tvJob.setText(selectedjobModel.getName());
                }).show();
    }


    /**
     * Checks run in order and stop at the first failure: name not empty, email valid, country
     * chosen, city chosen, job chosen. Only the last three show a toast here.
     */
    private boolean validate() {
        if (!ValidationLayer.validateEmpty(etAccountName))
            return false;

        if (!ValidationLayer.validateEmail(etEmail))
            return false;

        // Still -1 when the stored country_id matched nothing in countriesList and the user has
        // not picked a country.
        if (selectedCountryPosition == -1) {
            Toast.makeText(EditProfileActivity.this, R.string.choosecountry, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (selectedCityId == -1) {
            Toast.makeText(EditProfileActivity.this, R.string.select_city, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (selectedjobModel == null) {
            Toast.makeText(EditProfileActivity.this, R.string.chooseJob, Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }


    @Override
    public void success(Response<ServerResponse<List<CountryModel>>> response) {
        runOnUiThread(() -> {
            // Stored before init() and onClicks(), which both read it.
            countriesList = response.body().getData();
            init();
            // Listeners are attached only here. After a failed countries request the screen stays
            // in its error or offline state with no handlers, so no click can reach a null
            // countriesList.
            onClicks();
        });

    }

    @Override
    public void unauthenticated(Response<?> response) {
        // An unauthenticated answer to the countries request goes to PrefManger.unAuthorize
        // instead of showing a view state.
        runOnUiThread(() -> prefManger.unAuthorize(EditProfileActivity.this));
    }

    @Override
    public void clientError(Response<?> response) {
        // The error state is shared by client, server and unexpected failures. Network
        // failures use the offline state instead.
        runOnUiThread(() -> Common.controlViews(EditProfileActivity.this, Status.Views.error));
    }

    @Override
    public void serverError(Response<?> response) {
        runOnUiThread(() -> Common.controlViews(EditProfileActivity.this, Status.Views.error));
    }

    @Override
    public void networkError(IOException e) {
        runOnUiThread(() -> Common.controlViews(EditProfileActivity.this, Status.Views.offline));
    }

    @Override
    public void unexpectedError(Throwable t) {
        runOnUiThread(() -> Common.controlViews(EditProfileActivity.this, Status.Views.error));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from request 1 counts; a cancel keeps whatever mediaUri held
        // before.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri selectedImageUri = data.getData();
            final String selectedPath = IntentsForActions.getPath(EditProfileActivity.this, selectedImageUri);
            AppLogger.log("selectedPath1", "" + selectedPath);
            // The path is kept for building the upload File, while the preview is set straight
            // from the content URI.
            mediaUri = selectedPath;
            ivProfile.setImageURI(selectedImageUri);
        }
    }

    /**
     * Linear search by id; the first match wins. With no match the position keeps its earlier
     * value, -1 on first load.
     */
    private void findCountrySelectedPosition() {
        for (int i = 0; i < countriesList.size(); i++)
            if (countriesList.get(i).getId() == model.getCountry_id()) {
                selectedCountryPosition = i;
                break;
            }

    }

    /**
     * Relies on validate() having passed, so selectedCountryPosition, selectedCityId and
     * selectedjobModel are all set.
     */
    private void uploadRequest() {

        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), etAccountName.getText().toString());
        // Username comes from the loaded profile, not from an editable field.
        RequestBody username = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(model.getUsername()));
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), etEmail.getText().toString());
        RequestBody city = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(selectedCityId));
        RequestBody country = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(countriesList.get(selectedCountryPosition).getId()));
        RequestBody job = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(selectedjobModel.getId()));


        // The keys are the form field names the edit endpoint receives, one text/plain part each.
        Map<String, RequestBody> partMap = new HashMap<>();
        partMap.put("name", name);
        partMap.put("username", username);
        partMap.put("email", email);
        partMap.put("city_id", city);
        partMap.put("country_id", country);
        partMap.put("job_type", job);

        // The image part is added only when a new picture was picked in this screen.
        if (mediaUri != null) {
            File file = new File(mediaUri);

            // The name is the current millis, "_", the UUID with its dashes removed, then a
            // literal "52". For example, "<millis>_<32 hex chars>52" gives the filename
            // "picture_<millis>_<32 hex chars>52.jpg".
            String rnd = String.valueOf(System.currentTimeMillis()) + "_" + UUID.randomUUID().toString().replace("-", "") + String.valueOf(52);
            RequestBody documentData =
                    RequestBody.create(MediaType.parse("image/jpg"), file);

            // the part key also carries the upload filename
            partMap.put("image\"; filename=\"picture_" + rnd + ".jpg\" ", documentData);
        }

        kProgressHUD.show();
        // The success body is not read; any 2xx answer counts as saved.
        Repository.editProfile(partMap).enqueue(new ServerHandler.MyCallback<ServerResponse<List<Object>>>() {
            @Override
            public void success(Response<ServerResponse<List<Object>>> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        kProgressHUD.dismiss();
                        Toast.makeText(EditProfileActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
                        // After saving, the activity hands control to Common.restart with
                        // MainActivity.
                        Common.restart(EditProfileActivity.this, MainActivity.class);
                    }
                });
            }

            @Override
            public void unauthenticated(Response<?> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        kProgressHUD.dismiss();
                        // An unauthenticated upload dismisses the HUD and then goes to
                        // PrefManger.unAuthorize.
                        prefManger.unAuthorize(EditProfileActivity.this);
                    }
                });
            }

            @Override
            public void clientError(Response<?> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        kProgressHUD.dismiss();
                        // Client errors pass the error body to Common.handleServerError instead of
                        // showing the generic toast.
                        Common.handleServerError(EditProfileActivity.this, response.errorBody());
                    }
                });
            }

            @Override
            public void serverError(Response<?> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        kProgressHUD.dismiss();
                        Toast.makeText(EditProfileActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void networkError(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        kProgressHUD.dismiss();
                        Toast.makeText(EditProfileActivity.this, R.string.offline, Toast.LENGTH_SHORT).show();
                        // The exception message is logged after the offline toast.
                        AppLogger.log("networkError", " " + e.getMessage());
                    }
                });
            }

            @Override
            public void unexpectedError(Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        kProgressHUD.dismiss();
                        Toast.makeText(EditProfileActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


}
