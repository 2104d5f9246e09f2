/*
 * choose saves the language code and applies the locale, then takes one of three routes. When
 * opened from the splash (from 0) it opens the slides. For a logged-in user it sends the code to
 * the server and restarts MainActivity on success. Otherwise it restarts into LoginActivity. The
 * server route shows a progress dialog that every callback dismisses on the UI thread before
 * acting. A 401 hands the session to prefManger.unAuthorize, a 4xx error body goes to
 * Common.handleServerError, and the other failures show a toast.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * Stores the chosen language (Arabic or English). Opened by SplashActivity with "from" 0 it goes
 * on to the onboarding slides; from the menus it tells the server when a user is logged in and
 * restarts so texts and layout direction follow.
 */
public class LanguageActivity extends AppCompatActivity implements ServerHandler.MyCallback<ServerResponse<List<Object>>> {

    Button btnArabic;
    Button btnEnglish;
    KProgressHUD kProgressHUD;
    /**
     * One PrefManger serves the screen, since onCreate and choose both read and write settings
     * through it.
     */
    PrefManger prefManger;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);
        // The locale is applied before setContentView so the buttons inflate in the saved
        // language.
        Common.setLocale(this, prefManger.getSettingLanguage());
        setContentView(R.layout.activity_language);
        // Any value other than 0 means the screen was opened from a menu.
        from = getIntent().getIntExtra("from", -1);
        bind();
        init();
        onClicks();
    }

    private void bind() {
        kProgressHUD = Common.getDialog(this);
        btnArabic = findViewById(R.id.btnArabic);
        btnEnglish = findViewById(R.id.btnEnglish);
    }

    private void init() {
    }

    private void onClicks() {
        // The codes "ar" and "en" are stored, passed to setLocale and, for a logged-in user, sent
        // to the server.
        btnArabic.setOnClickListener(view -> choose("ar"));
        btnEnglish.setOnClickListener(view -> choose("en"));
    }

    private void choose(String code) {
        // The choice is saved before the server answers and is not rolled back if the request
        // fails.
        prefManger.setSettingLanguage(code);
        Common.setLocale(this, code);
        if (from == 0) {
            // SlidingActivity's skip marks the language choice as made.
            startActivity(new Intent(this, SlidingActivity.class));
            finish();
        } else if (prefManger.getHasLogged()) {
            kProgressHUD.show();
            Repository.changeLanguage(code).enqueue(this);
        } else {
            // Without a session there is nothing to tell the server, so the app restarts at the
            // login screen.
            Common.restart(this, LoginActivity.class);
        }
    }

    @Override
    public void success(Response<ServerResponse<List<Object>>> response) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            // Restarting the main screen inflates it again in the new language.
            Common.restart(this, MainActivity.class);
        });
    }

    @Override
    public void unauthenticated(Response<?> response) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            // A rejected token goes to unAuthorize instead of a toast, and no restart follows.
            prefManger.unAuthorize(this);
        });
    }

    @Override
    public void clientError(Response<?> response) {
        runOnUiThread(() -> {
            kProgressHUD.dismiss();
            // The language chosen here stays saved on the device even though the server turned the
            // change down.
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
