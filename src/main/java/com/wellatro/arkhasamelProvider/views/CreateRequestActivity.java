/*
 * Collects a title, description, city, one picture or video and one sound file, then sends them
 * with the package and job ids from the launching intent as one multipart request. onCreate reads
 * the ids, finds the views and attaches listeners. The city field loads the city list once through
 * Repository, caches it in citiesList and shows a single-select dialog. Each pick tap opens a
 * picker whose result reaches onActivityResult, which stores file paths in mediaUri or soundUri
 * and records mediaType. Submit runs validate and only then calls uploadRequest, which builds the
 * part map. The progress HUD is shown before each network call and dismissed on the UI thread in
 * every callback branch.
 */
package com.wellatro.arkhasamelProvider.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.wellatro.arkhasamelProvider.layers.MyPermission;
import com.wellatro.arkhasamelProvider.layers.ValidationLayer;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.models.CountryModel;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public class CreateRequestActivity extends AppCompatActivity {

    PrefManger prefManger;
    EditText etTitle;
    EditText etDescription;
    TextView tvCity;
    View  viewVideo, viewSound, viewPicture;
    ImageView ivOkVideo, ivOkSound, ivOkPicture;
    Button btnSubmit;

    KProgressHUD kProgressHUD;
    /**
     * Stays null until the first successful city fetch; once set, later taps on the city field
     * skip the request.
     */
    List<CountryModel> citiesList;
    private CountryModel selectedCityModel;
    /**
     * Built once from citiesList in the same order, so a dialog position is also an index into
     * citiesList.
     */
    private ArrayList<String> cityStringsList;
    /**
     * Holds the path of either the picture or the video; mediaType says which, and a new pick of
     * either kind replaces it.
     */
    private String mediaUri;
    /**
     * Stays 0 until a picture or video is picked, since only onActivityResult sets it to 1 or 2.
     */
    private int mediaType = 0;//1 = imageFile , 2 = videoFile
    private String soundUri;
    /**
     * Request codes passed to the pickers and matched against requestCode in onActivityResult.
     */
    private static final int PICTURE_CODE = 1;
    private static final int VIDEO_CODE = 2;
    private static final int SOUND_CODE = 3;
    private int packageId;
    private int jobId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefManger = new PrefManger(this);
        Common.setLocale(this, prefManger.getSettingLanguage());

        setContentView(R.layout.activity_create_request);

        Common.setToolBar(this, R.string.addOrder);

        // Both ids default to -1 when the intent lacks the extra, and uploadRequest then sends
        // "-1" unchanged.
        packageId = getIntent().getIntExtra("packageId", -1);
        jobId = getIntent().getIntExtra("jobId", -1);

        // bind must run before onClicks, because the listeners are attached to the views it finds.
        bind();
        init();
        onClicks();
    }

    private void bind() {
        prefManger = new PrefManger(this);
        kProgressHUD = Common.getDialog(this);

        etTitle = findViewById(R.id.etTitle);
        etDescription = findViewById(R.id.etDescription);
        tvCity = findViewById(R.id.tvCity);
        viewVideo = findViewById(R.id.viewVideo);
        viewSound = findViewById(R.id.viewSound);
        viewPicture = findViewById(R.id.viewPicture);
        ivOkVideo = findViewById(R.id.ivOkVideo);
        ivOkSound = findViewById(R.id.ivOkSound);
        ivOkPicture = findViewById(R.id.ivOkPicture);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    private void init() {
    }

    private void onClicks() {

        final CreateRequestActivity activity = this;
        // Asked when the screen opens; each pick listener below checks it again at the tap.
        MyPermission.requestPermission(this, 2);

        tvCity.setOnClickListener(v -> {
            // Only the first tap, or a tap after a failed fetch, goes to the server; after a
            // successful fetch the cached list is reused.
            if (citiesList == null) {
                activity.kProgressHUD.show();
                Repository.getUserCities().enqueue(new ServerHandler.MyCallback<ServerResponse<List<CountryModel>>>() {
                    @Override
                    public void success(Response<ServerResponse<List<CountryModel>>> response) {
                        // Views and the HUD may only be touched on the main thread, so the
                        // callback's UI work is posted through runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.kProgressHUD.dismiss();
                                // Caching the list here is what makes later taps skip the fetch.
                                citiesList = response.body().getData();
                                showCitiesDialog();
                            }
                        });
                    }

                    @Override
                    public void unauthenticated(Response<?> response) {
                        // On any failure citiesList stays null, so the next tap on the city field
                        // tries the fetch again.
                        activity.runOnUiThread(() -> {
                            activity.kProgressHUD.dismiss();
                            Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        activity.runOnUiThread(() -> {
                            activity.kProgressHUD.dismiss();
                            Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        activity.runOnUiThread(() -> {
                            activity.kProgressHUD.dismiss();
                            Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void networkError(IOException e) {
                        activity.runOnUiThread(() -> {
                            activity.kProgressHUD.dismiss();
                            Toast.makeText(activity, R.string.offline, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        activity.runOnUiThread(() -> {
                            activity.kProgressHUD.dismiss();
                            Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                        });
                    }
                });
            } else {
                showCitiesDialog();
            }
        });
        viewPicture.setOnClickListener(v -> {

            // The pickers open only when the permission is held (-1); otherwise it is asked again.
            if (MyPermission.requestPermission(activity, 2) == -1) {
                IntentsForActions.pickImage(activity, PICTURE_CODE);
            }
        });
        viewVideo.setOnClickListener(v -> {
            if (MyPermission.requestPermission(activity, 2) == -1) {
                IntentsForActions.pickVideo(activity, VIDEO_CODE);
            }
        });
        viewSound.setOnClickListener(v -> {
            if (MyPermission.requestPermission(activity, 2) == -1) {
                IntentsForActions.pickSound(activity, SOUND_CODE);
            }
        });
        // validate guarantees a selected city, a media path and a sound path, which uploadRequest
        // reads without null checks.
        btnSubmit.setOnClickListener(v -> {
            if (validate()) {
                uploadRequest();
            }
        });
    }

    /**
     * Builds a map from part name to body: the five form fields as text/plain, the sound file as
     * audio/mpeg, and one picture or video file chosen by mediaType, then posts it and handles
     * each callback outcome.
     */
    private void uploadRequest() {
        final Map<String, RequestBody> map = new HashMap<>();

        RequestBody package_id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(packageId));
        RequestBody job_id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(jobId));
        RequestBody title = RequestBody.create(MediaType.parse("text/plain"), etTitle.getText().toString());
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), etDescription.getText().toString());
        // Safe to dereference because validate rejects a submit with no selected city.
        RequestBody city_id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(selectedCityModel.getId()));

        map.put("package_id", package_id);
        map.put("job_id", job_id);
        map.put("title", title);
        map.put("description", description);
        map.put("city_id", city_id);


        /********************requestSound***********/

        File sound = new File(soundUri);
        // File names combine the current time and a fixed numeric suffix, e.g. time 1700000000000
        // gives "1700000000000_130".
        String soundName = String.valueOf(System.currentTimeMillis()) + "_" + String.valueOf(130);
        RequestBody sound_request_body = RequestBody.create(MediaType.parse("audio/mpeg"), sound);

        // The key closes the quoted part name and appends a filename clause; placed inside a
        // form-data name="..." header, it gives part "record" with file
        // "record_1700000000000_130.mp3" for the example time.
        map.put("record\"; filename=\"record_" + soundName + ".mp3\" ", sound_request_body);


        /********************requestPictureOrVideo***********/
        if (mediaType == 1) {
            File pictureFile = new File(mediaUri);
            String imageName = String.valueOf(System.currentTimeMillis()) + "_" + String.valueOf(52);
            RequestBody pictureFile_request_body = RequestBody.create(MediaType.parse("image/jpg"), pictureFile);
            // Same key pattern as the sound part, giving part "image" with a .jpg file name ending
            // in "_52".
            map.put("image\"; filename=\"picture_" + imageName + ".jpg\" ", pictureFile_request_body);
        }

        if (mediaType == 2) {
            File videoFile = new File(mediaUri);
            String videoName = String.valueOf(System.currentTimeMillis()) + "_" + String.valueOf(78);
            RequestBody videoFile_body = RequestBody.create(MediaType.parse("video/mp4"), videoFile);
            // Gives part "video" with a .mp4 file name ending in "_78".
            map.put("video\"; filename=\"video_" + videoName + ".mp4\" ", videoFile_body);
        }

        kProgressHUD.show();
        Repository.createRequest(map).enqueue(new ServerHandler.MyCallback<ServerResponse<Object>>() {
            @Override
            public void success(Response<ServerResponse<Object>> response) {
                CreateRequestActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CreateRequestActivity.this.kProgressHUD.dismiss();
                        Toast.makeText(CreateRequestActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
                        // Success shows a toast and then hands over to Common.restart with
                        // MainActivity as the target.
                        Common.restart(CreateRequestActivity.this, MainActivity.class);
                    }
                });
            }

            @Override
            public void unauthenticated(Response<?> response) {
                CreateRequestActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CreateRequestActivity.this.kProgressHUD.dismiss();
                        // Unlike the other failures, an unauthenticated reply shows no toast here
                        // and goes to prefManger.unAuthorize instead.
                        prefManger.unAuthorize(CreateRequestActivity.this);
                    }
                });
            }

            @Override
            public void clientError(Response<?> response) {
                CreateRequestActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CreateRequestActivity.this.kProgressHUD.dismiss();
                        // Client errors pass the raw error body to Common.handleServerError rather
                        // than showing a generic message.
                        Common.handleServerError(CreateRequestActivity.this, response.errorBody());
                    }
                });
            }

            @Override
            public void serverError(Response<?> response) {
                CreateRequestActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CreateRequestActivity.this.kProgressHUD.dismiss();
                        Toast.makeText(CreateRequestActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void networkError(IOException e) {
                CreateRequestActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CreateRequestActivity.this.kProgressHUD.dismiss();
                        Toast.makeText(CreateRequestActivity.this, R.string.offline, Toast.LENGTH_SHORT).show();
                        // The network error message is logged as well as shown as an offline
                        // toast.
                        AppLogger.log("networkError", " " + e.getMessage());
                    }
                });
            }

            @Override
            public void unexpectedError(Throwable t) {
                CreateRequestActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CreateRequestActivity.this.kProgressHUD.dismiss();
                        Toast.makeText(CreateRequestActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure, so at most one problem is reported per
     * tap; the two text-field checks show no toast here.
     */
    private boolean validate() {
        if (!ValidationLayer.validateEmpty(etTitle)) {
            return false;
        }

        if (!ValidationLayer.validateEmpty(etDescription)) {
            return false;
        }

        if (selectedCityModel == null) {
            Toast.makeText(this, R.string.select_city, Toast.LENGTH_SHORT).show();
            return false;
        }

        // mediaUri is shared by picture and video, so picking either one passes this check.
        if (mediaUri == null) {
            Toast.makeText(this, R.string.select_vedio_or_picture, Toast.LENGTH_SHORT).show();
            return false;
        }


        if (soundUri == null) {
            Toast.makeText(this, R.string.select_sound, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Expects citiesList to be non-null; it is called only after a successful fetch or when the
     * list is already cached.
     */
    final void showCitiesDialog() {
        if (cityStringsList == null) {
            cityStringsList = new ArrayList<>();
            for (CountryModel country : citiesList) {
                cityStringsList.add(country.getName());
            }
        }

        // The chosen position indexes citiesList directly, since cityStringsList was filled in the
        // same order.
        SingleSelectDialog.dialog(this, cityStringsList, getString(R.string.choosecountry), position -> {
            selectedCityModel = citiesList.get(position);
            tvCity.setText(selectedCityModel.getName());
        }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored and leave earlier
        // choices in place.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PICTURE_CODE) {
                mediaType = 1;
                Uri selectedImageUri = data.getData();
                String imagePath = IntentsForActions.getPath(this, selectedImageUri);
                AppLogger.log("selectedPath1", "" + imagePath);
                mediaUri = imagePath;
                // Picture and video share mediaUri, so the tick marks swap to show only the latest
                // choice.
                ivOkPicture.setVisibility(View.VISIBLE);
                ivOkVideo.setVisibility(View.INVISIBLE);
            }
            if (requestCode == VIDEO_CODE) {
                mediaType = 2;
                Uri selectedVideoUri = data.getData();
                String videoPath = IntentsForActions.getPath(this, selectedVideoUri);
                AppLogger.log("selectedPath1", "" + videoPath);
                mediaUri = videoPath;

                ivOkPicture.setVisibility(View.INVISIBLE);
                ivOkVideo.setVisibility(View.VISIBLE);

            }
            // The sound pick is stored apart from mediaUri and leaves mediaType and the picture
            // and video ticks unchanged.
            if (requestCode == SOUND_CODE) {
                Uri selectedSoundUri = data.getData();
                String soundPath = IntentsForActions.getPath(this, selectedSoundUri);
                AppLogger.log("selectedPath1", "" + soundPath);
                soundUri = soundPath;

                ivOkSound.setVisibility(View.VISIBLE);
            }
        }

    }
}
