/*
 * Shows one order fetched by the id in the launching Intent, with its text, its status and an
 * optional image or video, and plays the order's audio recording through the shared AudioWife
 * player. onCreate reads the extras, then bind looks up the views, init starts the details request
 * with this activity as its callback, and onClicks wires the buttons. success passes the response
 * to updateUi, which stores it in model. The click handlers read model, so they rely on the
 * details having loaded first. The delete button sends a refusal and returns the list position to
 * the caller, while the edit button opens BottomDialog, and onOkClicked sends an offer.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JzvdStd;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.dialogs.BottomDialog;
import com.wellatro.arkhasamelProvider.dialogs.MyDialogs;
import com.wellatro.arkhasamelProvider.layers.AppLogger;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.PicassoClass;
import com.wellatro.arkhasamelProvider.layers.Status;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.models.OrderDetailsModel;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.changer.audiowife.AudioWife;

import retrofit2.Response;

/**
 * Implements two callbacks: MyCallback receives the outcome of the details request, and
 * OnOkClicked receives the offer form's price and details.
 */
public class OrderDetailsActivity extends AppCompatActivity implements ServerHandler.MyCallback<ServerResponse<OrderDetailsModel>>, BottomDialog.OnOkClicked {


    TextView tvTitle, tvDate, tvDescription, tvCity, tvDeal, tvNewOne;
    ImageView ivMedia;
    Button btnEdit, btnDelete;
    View viewMediaContainer;
    JzvdStd videoPlayer;
    KProgressHUD kProgressHUD;
    /**
     * Set to -1 when the extra is missing, and passed to Repository.getOrderDetails unchanged.
     */
    private int orderId;
    private SeekBar mMediaSeekBar;
    private View mPlayMedia, mPauseMedia, viewTheView;
    /**
     * Stays null until updateUi runs after a successful details response; the edit, delete, play
     * and image handlers all dereference it.
     */
    private OrderDetailsModel model;
    /**
     * Set to -1 when the extra is missing; it is handed back unchanged in the result Intent after
     * a successful refusal.
     */
    int position;

    PrefManger prefManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        prefManger = new PrefManger(this);
        // The locale is set before setContentView so the layout is inflated under the chosen
        // language setting.
        Common.setLocale(this,prefManger.getSettingLanguage());


        setContentView(R.layout.activity_order_details);

        Common.setToolBar(this, R.string.orderDetails);
        orderId = getIntent().getIntExtra("orderId", -1);
        position = getIntent().getIntExtra("position", -1);
        // bind must come first, because init uses the progress HUD and onClicks attaches listeners
        // to the views that bind looks up.
        bind();
        init();
        onClicks();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a language value equal to "en", ignoring case, gives left-to-right layout; every
        // other value, including other LTR languages, gives right-to-left.
        if (prefManger.getSettingLanguage().equalsIgnoreCase("en")) {
            viewTheView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            viewTheView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preference is read again on each resume so a language changed elsewhere is applied
        // when the screen returns.
        prefManger = new PrefManger(this);
        Common.setLocale(this,prefManger.getSettingLanguage());

    }

    private void bind() {
        mPlayMedia = findViewById(R.id.play);
        mPauseMedia = findViewById(R.id.pause);
        viewTheView = findViewById(R.id.viewTheView);
        mMediaSeekBar = findViewById(R.id.media_seekbar);


        prefManger = new PrefManger(this);

        kProgressHUD = Common.getDialog(this);
        ivMedia = findViewById(R.id.ivMedia);
        tvTitle = findViewById(R.id.tvTitle);
        tvDate = findViewById(R.id.tvDate);
        tvDescription = findViewById(R.id.tvDescription);
        tvCity = findViewById(R.id.tvCity);
        tvDeal = findViewById(R.id.tvDeal);
        tvNewOne = findViewById(R.id.tvNewOne);
        btnEdit = findViewById(R.id.btnEdit);
        btnDelete = findViewById(R.id.btnDelete);
        viewMediaContainer = findViewById(R.id.viewMediaContainer);
        videoPlayer = findViewById(R.id.videoPlayer);
    }

    private void init() {
        // The views are switched to loading while the request runs. success switches to view, network
        // failure to offline, and other failures to error.
        Common.controlViews(this, Status.Views.loading);
        Repository.getOrderDetails(orderId).enqueue(this);
    }

    private void onClicks() {

        mPlayMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view shows only once the details response has set model (Status.Views.view).
                // Actual playback is wired to this view by AudioWife in updateUi.
                if (model.getRecord() == null) {
                    Toast.makeText(OrderDetailsActivity.this, "Pick an audio file before playing", Toast.LENGTH_LONG).show();
                }

            }


        });
        // Captured once so the nested anonymous callbacks below can reach fields through a plain
        // local instead of OrderDetailsActivity.this.
        OrderDetailsActivity activity = this;
        btnDelete.setOnClickListener(view -> {
            // The refusal request is sent from the lambda handed to MyDialogs.deleteDialog, not
            // from the button click itself.
            MyDialogs.deleteDialog(activity, () -> {
                activity.kProgressHUD.show();
                // The refusal is keyed by the model's professionals_id, not by orderId; each
                // outcome below dismisses the HUD first so it never stays on screen.
                Repository.RefuseOffer(activity.model.getProfessionals_id()).enqueue(new ServerHandler.MyCallback<ServerResponse<List<Object>>>() {
                    @Override
                    public void success(Response<ServerResponse<List<Object>>> response) {
                        // Every outcome switches to the UI thread before it touches the HUD,
                        // toasts or activity state.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.kProgressHUD.dismiss();
                                // The caller receives RESULT_OK with the position extra, and this
                                // screen closes.
                                Intent intent = new Intent();
                                intent.putExtra("position", activity.position);
                                activity.setResult(RESULT_OK, intent);
                                activity.finish();
                            }
                        });
                    }

                    @Override
                    public void unauthenticated(Response<?> response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.kProgressHUD.dismiss();
                                activity.prefManger.unAuthorize(activity);
                            }
                        });
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.kProgressHUD.dismiss();
                                // Only client errors pass the response's error body to
                                // Common.handleServerError; server and unexpected errors show
                                // R.string.error and network failures show R.string.offline.
                                Common.handleServerError(activity, response.errorBody());
                            }
                        });
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.kProgressHUD.dismiss();
                                Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void networkError(IOException e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.kProgressHUD.dismiss();
                                Toast.makeText(activity, R.string.offline, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.kProgressHUD.dismiss();
                                Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            });
        });
        btnEdit.setOnClickListener(view -> {
            BottomDialog dialog = new BottomDialog();
            // The order id and title go to BottomDialog as fragment arguments; onOkClicked below
            // is this class's handler for that dialog's OK.
            Bundle bundle = new Bundle();
            bundle.putInt("orderId", activity.model.getOrder_id());
            bundle.putString("orderTitle", activity.model.getTitle());
            dialog.setArguments(bundle);
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        });
    }

    @Override
    public void success(Response<ServerResponse<OrderDetailsModel>> response) {
        runOnUiThread(() -> {
            // updateUi must run before the log line, because it assigns model, which the log then
            // reads; the view state switches only after the content is filled in.
            updateUi(response.body().getData());
            Common.controlViews(this, Status.Views.view);
            AppLogger.log("Sound", "---> " + model.getRecord());

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses audio and releases all video players; any exception is only
        // logged, so onPause always completes.
        try {
            AudioWife.getInstance().pause();
            JzvdStd.releaseAllVideos();
        } catch (Exception e) {
            AppLogger.log("ex","-->" + e.getMessage());
        }

    }

    @Override
    protected void onDestroy() {
        // The shared player lets go of this screen's views and its MediaPlayer.
        AudioWife.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void unauthenticated(Response<?> response) {
        // An expired session on the details request goes to prefManger.unAuthorize; the other
        // failures only switch the view state.
        runOnUiThread(() -> prefManger.unAuthorize(this));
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

    private void updateUi(OrderDetailsModel data) {
        this.model = data;
        // The audio URL is a fixed prefix, then imgPath, then record, joined with no separator;
        // for example, imgPath "uploads/" and record "a.mp3" give the prefix followed by
        // "uploads/a.mp3".
        String myUrl = "https://media.example/" + this.model.getImgPath() + this.model.getRecord();
        AppLogger.log("Reee", "--> " + myUrl);
        // The AudioWife singleton is pointed at this URL and bound to the play, pause and seek bar
        // views; onDestroy releases it.
        AudioWife.getInstance().init(OrderDetailsActivity.this, Uri.parse(myUrl)).setPlayView(mPlayMedia)
                .setPauseView(mPauseMedia)
                .setSeekBar(mMediaSeekBar);

        // The completion, play and pause listeners only log; playback itself is driven by the
        // views bound above.
        AudioWife.getInstance().addOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AppLogger.log("AudioWife", "Completed");
            }
        });

        AudioWife.getInstance().addOnPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLogger.log("AudioWife", "Play");

            }
        });
        AudioWife.getInstance().addOnPauseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLogger.log("AudioWife", "Pause");

            }
        });


        tvTitle.setText(this.model.getTitle());
        tvDate.setText(this.model.getCreatedAt());
        tvDescription.setText(this.model.getDescription());
        tvCity.setText(this.model.getCity());
        // A status of exactly 1 shows the new label; any other value shows the deal label instead.
        if (this.model.getStatus() == 1) {
            tvNewOne.setVisibility(View.VISIBLE);
            tvDeal.setVisibility(View.GONE);
        } else {
            tvNewOne.setVisibility(View.GONE);
            tvDeal.setVisibility(View.VISIBLE);
        }
        // Media is chosen in a fixed order: with neither image nor video the container is hidden,
        // and an image wins over a video. For example, image "a.jpg" with video "b.mp4" shows only
        // the image.
        if (this.model.getImage() == null && this.model.getVideo() == null) {
            viewMediaContainer.setVisibility(View.GONE);
        } else if (this.model.getImage() != null) {
            videoPlayer.setVisibility(View.GONE);
            ivMedia.setVisibility(View.VISIBLE);
            // The image path is imgPath followed by the image name, passed to PicassoClass without
            // the prefix that the audio and video URLs use.
            PicassoClass.setImage(this.model.getImgPath() + this.model.getImage(), ivMedia);

        } else {
            AppLogger.log("Vedio", this.model.getImgPath() + this.model.getVideo());
            videoPlayer.setVisibility(View.VISIBLE);
            ivMedia.setVisibility(View.GONE);
            // The title passed is a single space; the player shows inline.
            videoPlayer.setUp("https://media.example/" + this.model.getImgPath() + this.model.getVideo()
                    , " "
                    , JzvdStd.SCREEN_NORMAL);
        }

        // The listener is attached on every successful load, even when the image view is hidden;
        // it opens FullscreenActivity with a one-element JSON list of the image path and start
        // index 0.
        ivMedia.setOnClickListener(view -> {
            Intent intent = new Intent(this, FullscreenActivity.class);
            Gson gson = new Gson();
            ArrayList<String> models = new ArrayList<>();
            models.add(model.getImgPath() + model.getImage());
            intent.putExtra("model", gson.toJson(models));
            intent.putExtra("detailsText", "");
            intent.putExtra("startPosition", 0);
            startActivity(intent);
        });

    }


    @Override
    public void onOkClicked(int OrderId, String price, String details) {
        AppLogger.log("onOkClicked", "-->" + price + "//" + details + " // orderId" + OrderId);
        kProgressHUD.show();
        Repository.sendOffer(OrderId, price, details).enqueue(new ServerHandler.MyCallback<ServerResponse<List<Object>>>() {
            @Override
            public void success(Response<ServerResponse<List<Object>>> response) {
                OrderDetailsActivity.this.runOnUiThread(() -> {
                    OrderDetailsActivity.this.kProgressHUD.dismiss();
                    Toast.makeText(OrderDetailsActivity.this, R.string.success, Toast.LENGTH_SHORT).show();

                });
            }

            @Override
            public void unauthenticated(Response<?> response) {
                OrderDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OrderDetailsActivity.this.kProgressHUD.dismiss();
                        OrderDetailsActivity.this.prefManger.unAuthorize(OrderDetailsActivity.this);

                    }
                });
            }

            @Override
            public void clientError(Response<?> response) {
                OrderDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OrderDetailsActivity.this.kProgressHUD.dismiss();
                        Common.handleServerError(OrderDetailsActivity.this, response.errorBody());

                    }
                });

            }

            @Override
            public void serverError(Response<?> response) {
                OrderDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OrderDetailsActivity.this.kProgressHUD.dismiss();
                        Toast.makeText(OrderDetailsActivity.this, R.string.error, Toast.LENGTH_SHORT).show();

                    }
                });

            }

            @Override
            public void networkError(IOException e) {
                OrderDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OrderDetailsActivity.this.kProgressHUD.dismiss();
                        Toast.makeText(OrderDetailsActivity.this, R.string.offline, Toast.LENGTH_SHORT).show();

                    }
                });

            }

            @Override
            public void unexpectedError(Throwable t) {
                OrderDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OrderDetailsActivity.this.kProgressHUD.dismiss();
                        Toast.makeText(OrderDetailsActivity.this, R.string.error, Toast.LENGTH_SHORT).show();

                    }
                });

            }
        });
    }
}
