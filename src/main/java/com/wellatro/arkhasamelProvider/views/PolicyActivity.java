/*
 * Shows the terms text fetched from the server and leads on to the about screen. onCreate applies
 * the saved language, inflates the layout, binds views, sends the request and wires the button, in
 * that order. The request's callback methods post their work to the UI thread and switch the
 * screen between loading, content, error and offline states through Common.controlViews.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.Button;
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

public class PolicyActivity extends AppCompatActivity implements ServerHandler.MyCallback<ServerResponse<TermsModel>> {
    TextView tvTitle;
    TextView tvContent;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the layout inflates with the chosen
        // language's resources.
        Common.setLocale(this, new PrefManger(this).getSettingLanguage());
        setContentView(R.layout.activity_policy);
        Common.setToolBar(this, R.string.usingPolicy);
        // bind has to run first because init and onClicks use the views it looks up.
        bind();
        init();
        onClicks();
    }

    private void bind() {
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    private void init() {
        Common.controlViews(this, Status.Views.loading);
        // The request is sent on every onCreate, so a rotation fetches the terms again. Views stay
        // in the loading state until a callback replaces it.
        Repository.termsAndConditions().enqueue(this);

    }

    private void onClicks() {
        btnSubmit.setOnClickListener(v ->
                startActivity(new Intent(PolicyActivity.this, AboutAppActivity.class)));
    }

    @Override
    public void success(Response<ServerResponse<TermsModel>> response) {
        // The callback may arrive off the main thread, so the view changes are posted to it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The content state is shown only after both text views are filled, so the user
                // never sees empty fields.
                updateUi(response.body().getData());
                Common.controlViews(PolicyActivity.this, Status.Views.view);
            }
        });
    }

    @Override
    public void unauthenticated(Response<?> response) {
        // On this screen an expired session only shows the error state; the session is not cleared
        // as it is on the other screens.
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
        // Network failures get the offline state; the other failures all get the error state.
        runOnUiThread(() -> Common.controlViews(this, Status.Views.offline));
    }

    @Override
    public void unexpectedError(Throwable t) {
        runOnUiThread(() -> Common.controlViews(this, Status.Views.error));
    }

    private void updateUi(TermsModel model) {
        tvTitle.setText(model.getTitle());
        // Html.fromHtml turns tags in the content into spans, so markup is shown as formatting
        // rather than as literal text.
        tvContent.setText(Html.fromHtml(model.getContent()));

    }
}
