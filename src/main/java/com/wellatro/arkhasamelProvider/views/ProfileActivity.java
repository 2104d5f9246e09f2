/*
 * Loads the signed-in user's profile from the server, saves it locally and displays it, with links
 * to editing and settings. On success the first user in the response is saved through PrefManger
 * and also kept in myModel; updateUi then reads the saved copy back rather than the response. The
 * edit button sends myModel on as JSON. An unauthenticated answer clears the session, and other
 * failures change the view state.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.PicassoClass;
import com.wellatro.arkhasamelProvider.layers.Status;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.models.UserModel;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity implements ServerHandler.MyCallback<ServerResponse<List<UserModel>>> {
    Button btnEdit;
    ImageView ivBack;
    TextView tvUserName;
    TextView tvEmail;
    TextView tvCountry;
    TextView tvCity;
    TextView tvJob;
    TextView tvName;
    ImageView ivProfile;

    ImageView ivSetting;

    PrefManger prefManger;
    /**
     * Latest profile from the server; null until success has run, so an edit opened before that
     * carries the JSON "null".
     */
    private UserModel myModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefManger is needed here for the language, before bind creates it again.
        prefManger = new PrefManger(this);
        Common.setLocale(this, prefManger.getSettingLanguage());
        setContentView(R.layout.activity_profile);
        bind();
        init();
        onClicks();
    }

    private void bind() {
        prefManger = new PrefManger(this);
        btnEdit = findViewById(R.id.btnEdit);
        ivBack = findViewById(R.id.ivBack);
        tvUserName = findViewById(R.id.tvUserName);
        tvEmail = findViewById(R.id.tvEmail);
        tvCountry = findViewById(R.id.tvCountry);
        tvCity = findViewById(R.id.tvCity);
        tvJob = findViewById(R.id.tvJob);
        tvName = findViewById(R.id.tvName);
        ivProfile = findViewById(R.id.ivProfile);
        ivSetting = findViewById(R.id.ivSetting);
    }

    private void init() {
        Common.controlViews(this, Status.Views.loading);
        Repository.getProfileInfo().enqueue(this);
    }

    private void onClicks() {
        ivBack.setOnClickListener(v -> onBackPressed());

        btnEdit.setOnClickListener(v -> {
            Intent intent = new Intent(this, EditProfileActivity.class);
            // The model travels as a JSON string under the "model" key, so the receiving screen
            // must parse it back into the same shape.
            intent.putExtra("model", new Gson().toJson(myModel));
            startActivity(intent);
        });

        ivSetting.setOnClickListener(v ->
                startActivity(new Intent(this, SettingActivity.class)));
    }

    @Override
    public void success(Response<ServerResponse<List<UserModel>>> response) {
        runOnUiThread(() -> {
            // Only the first element of the data list is used; an empty list makes get(0) throw
            // IndexOutOfBoundsException.
            prefManger.saveUserData(response.body().getData().get(0));
            myModel = response.body().getData().get(0);
            // updateUi reads from PrefManger, so it must run after saveUserData above.
            updateUi();
            Common.controlViews(this, Status.Views.view);
        });
    }

    @Override
    public void unauthenticated(Response<?> response) {
        runOnUiThread(() -> {
            runOnUiThread(() -> {
                // The local session is cleared here instead of showing an error state.
                prefManger.unAuthorize(this);
            });
        });

    }

    @Override
    public void clientError(Response<?> response) {
        runOnUiThread(() -> Common.controlViews(this, Status.Views.error));

    }

    @Override
    public void serverError(Response<?> response) {
        runOnUiThread(() -> Common.controlViews(this, Status.Views.error));
    }

    @Override
    public void networkError(IOException e) {
        runOnUiThread(() -> Common.controlViews(this, Status.Views.offline));
    }

    @Override
    public void unexpectedError(Throwable t) {
        runOnUiThread(() -> Common.controlViews(this, Status.Views.error));
    }

    private void updateUi() {
        UserModel userModel = prefManger.getUserData();
        tvUserName.setText(userModel.getUsername());
        tvName.setText(userModel.getName());
        tvEmail.setText(userModel.getEmail());
        tvCountry.setText(userModel.getCountry());
        tvCity.setText(userModel.getCity());
        tvJob.setText(userModel.getJobType());
        // The picture is loaded only when an image name is present. The URL is the image path with
        // the name appended, e.g. path "img/" and image "a.png" give "img/a.png".
        if (userModel.getImage() != null) {
            PicassoClass.setImage(userModel.getImgPath() + userModel.getImage(), ivProfile);
        }
    }
}
