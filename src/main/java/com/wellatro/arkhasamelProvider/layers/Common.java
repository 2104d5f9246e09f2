/*
 * Static UI helpers shared by activities and fragments: window and toolbar setup, locale
 * switching, a blocking progress HUD, server-error toasts, state-panel switching and focus
 * chaining across four single-character inputs. No method keeps state between calls; each works
 * only on the activity, view or widgets passed in. controlViews and controlViewsFrament take
 * Status.Views codes and expect the layout to define all five state panels. handleServerError
 * turns an OkHttp error body into toasts and AppLogger entries.
 */
package com.wellatro.arkhasamelProvider.layers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatro.arkhasamelProvider.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Common {

    /**
     * Makes the status bar transparent and lets content draw beneath it; on API levels below 21
     * both blocks are skipped and the window is left unchanged.
     */
    public static void hidebars(AppCompatActivity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Let the layout extend behind the status bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }


        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set or setStatusBarColor has no visible
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Relaunches TargetClass and closes the calling activity; if TargetClass already sits in the
     * task, CLEAR_TOP removes the activities above it instead of stacking a duplicate.
     */
    public static void restart(Activity activity, Class<?> TargetClass) {
        Intent i = new Intent(activity, TargetClass);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.finish();
        activity.startActivity(i);
    }


    /**
     * Installs R.id.toolbar as the action bar with an up arrow; the layout must contain that id,
     * and also R.id.tvTitleInToolBar whenever title is non-zero, or findViewById returns null and
     * the next call throws.
     */
    public static void setToolBar(AppCompatActivity activity , int title){
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is blanked so only the custom TextView shows a title.
        activity.getSupportActionBar().setTitle("");
        // A title of 0 means no string resource, so the custom title view keeps whatever text the
        // layout gave it.
        if (title != 0){
            TextView textView = activity.findViewById(R.id.tvTitleInToolBar);
            textView.setText(title);
        }
        // The up arrow routes through onBackPressed, so it behaves exactly like the system back
        // button.
        toolbar.setNavigationOnClickListener(v -> {
            activity.onBackPressed();
        });
    }


    /**
     * Switches both the JVM default locale and the activity's resources to languageCode; views
     * that are already inflated keep their old text until the activity is recreated, for example
     * through restart.
     */
    public static void setLocale(Activity activity, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        // Layout direction follows the locale, so a right-to-left language mirrors the layouts.
        config.setLayoutDirection(locale);
        config.locale = locale;
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }


    /**
     * Returns a configured but unshown HUD; the caller must call show() and later dismiss(), and
     * setCancellable(false) means the back key cannot close it.
     */
    public static KProgressHUD getDialog(Activity activity){
       return  KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(activity.getText(R.string.please_wait).toString())
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }



    /**
     * Expects a body shaped like {"error":[{"value":"A"},{"value":"B"}]}, which shows two toasts,
     * A and then B; an empty array shows nothing.
     */
    public static void handleServerError(Context context , ResponseBody response){
        try {
            // response.string() consumes the OkHttp body, so the same ResponseBody cannot be read
            // again afterwards.
            JSONObject jsonObject = new JSONObject(response.string());
            JSONArray jsonArray = jsonObject.getJSONArray("error");

            for (int i = 0 ; i <jsonArray.length();i++) {

                AppLogger.log("handleServer", " " + jsonArray.getJSONObject(i).getString("value"));
                Toast.makeText(context, jsonArray.getJSONObject(i).getString("value"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A missing "error" key or a non-JSON body ends up here, so the user sees no toast and
            // the failure is only logged.
            AppLogger.log("JSONException",e.getMessage());
        }
        catch (IOException e) {
            AppLogger.log("IOException",e.getMessage());
        }
    }


    /**
     * Hides all five state panels and then shows the one that matches status; Status.Views.None or
     * any unknown code leaves every panel hidden.
     */
    public static void controlViews(Activity activity , int status){
          View viewContainer = activity.findViewById(R.id.viewContainer);
          View viewEmpty = activity.findViewById(R.id.viewEmpty);
          View viewNoInternet = activity.findViewById(R.id.viewNoInternet);
          View viewError = activity.findViewById(R.id.viewError);
          View viewLoading = activity.findViewById(R.id.viewLoading);

        // Resetting everything first guarantees that at most one panel is visible, whatever state
        // was shown before.
        viewContainer.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);


            switch (status){
                case Status.Views.view:
                    viewContainer.setVisibility(View.VISIBLE);
                    break;

                case Status.Views.empty:
                    viewEmpty.setVisibility(View.VISIBLE);
                    break;
                  case Status.Views.offline:
                      viewNoInternet.setVisibility(View.VISIBLE);
                      break;
                      case Status.Views.error:
                        viewError.setVisibility(View.VISIBLE);
                        break;
                case Status.Views.loading:
                    viewLoading.setVisibility(View.VISIBLE);
                    break;
            }



    }

    /**
     * Same panel switching as controlViews, but the ids are looked up under a fragment's root view
     * rather than an activity.
     */
    public static void controlViewsFrament(View view , int status){
        View viewContainer = view.findViewById(R.id.viewContainer);
        View viewEmpty = view.findViewById(R.id.viewEmpty);
        View viewNoInternet = view.findViewById(R.id.viewNoInternet);
        View viewError = view.findViewById(R.id.viewError);
        View viewLoading = view.findViewById(R.id.viewLoading);

        viewContainer.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);


        switch (status){
            case Status.Views.view:
                viewContainer.setVisibility(View.VISIBLE);
                break;

            case Status.Views.empty:
                viewEmpty.setVisibility(View.VISIBLE);
                break;
            case Status.Views.offline:
                viewNoInternet.setVisibility(View.VISIBLE);
                break;
            case Status.Views.error:
                viewError.setVisibility(View.VISIBLE);
                break;
            case Status.Views.loading:
                viewLoading.setVisibility(View.VISIBLE);
                break;
        }



    }

    /**
     * Chains four single-character fields so that filling one advances focus and clearing one
     * steps back, ending on btnContinue.
     */
    public static void sequenceEditText(EditText n1 , EditText n2 , EditText n3 , EditText n4,Button btnContinue){

        n1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // n1 has no else branch: clearing it leaves focus where it is, because there is no
                // earlier field.
                if (s.length() == 1){
                    n2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        n2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any length other than 1 moves focus back. For example, typing "7" in n2 moves to
                // n3, and deleting it (length 0) returns to n1.
                if (s.length() == 1){
                    n3.requestFocus();
                }else {
                    n1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        n3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 1){
                    n4.requestFocus();
                }else {
                    n2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        n4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A filled last field hands focus to the button, so the user can press it without
                // touching the screen again.
                if (s.length() == 1){
                    btnContinue.requestFocus();
                }else {
                    n3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });





    }

}
