/*
 * onCreate applies the saved language before inflating, shows the loading state and enqueues the
 * about request with the activity itself as callback. On success the title and content are filled
 * and the content view is shown. 401, other client and server errors and unexpected failures all
 * show the error view, and a network failure shows the offline view. All screen states are
 * switched through Common.controlViews.
 */
package com.wellatro.arkhasamelProvider.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.Status;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.models.TermsModel;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;

import java.io.IOException;

import retrofit2.Response;

/**
 * Shows the text returned by Repository.aboutUs(). It shares PolicyActivity's layout; the policy
 * screen's button, which leads here, is hidden.
 */
public class AboutAppActivity extends AppCompatActivity implements ServerHandler.MyCallback<ServerResponse<TermsModel>> {
    TextView tvTitle;
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView so the inflated layout uses the saved language's
        // strings.
        Common.setLocale(this, new PrefManger(this).getSettingLanguage());
        setContentView(R.layout.activity_policy);
        Common.setToolBar(this, R.string.aboutApp);
        bind();
        init();
    }

    private void bind() {
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        findViewById(R.id.btnSubmit).setVisibility(View.GONE);
    }

    private void init() {
        Common.controlViews(this, Status.Views.loading);
        Repository.aboutUs().enqueue(this);
    }

    @Override
    public void success(Response<ServerResponse<TermsModel>> response) {
        // Each callback posts to the UI thread because it touches views; the state switches to the
        // content view only after the texts are set.
        runOnUiThread(() -> {
            // Assumes a 2xx answer carries a body with data.
            updateUi(response.body().getData());
            Common.controlViews(this, Status.Views.view);
        });
    }

    @Override
    public void unauthenticated(Response<?> response) {
        // A 401 shows the same error view as the other failures; no session is cleared here.
        runOnUiThread(() -> Common.controlViews(this, Status.Views.error));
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
        // Only a network failure gets the offline view instead of the generic error.
        runOnUiThread(() -> Common.controlViews(this, Status.Views.offline));
    }

    @Override
    public void unexpectedError(Throwable t) {
        runOnUiThread(() -> Common.controlViews(this, Status.Views.error));
    }

    private void updateUi(TermsModel model) {
        tvTitle.setText(model.getTitle());
        // The content is HTML, rendered as PolicyActivity renders it.
        tvContent.setText(Html.fromHtml(model.getContent()));
    }
}
