/*
 * Picks the first real screen after a two-second splash, using stored preferences. If no language
 * has been chosen it opens LanguageActivity. Otherwise it opens MainActivity when the user is
 * logged in and LoginActivity when not. The delayed hop runs on a Handler that onDestroy clears.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;

public class SplashActivity extends AppCompatActivity {

    private Intent toWhereIntent;
    private PrefManger prefManger;
    /**
     * Built on the main thread, so posted runnables run on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Common.hidebars(this);
        prefManger=new PrefManger(this);
        manageToWhere();
        Common.setLocale(this, prefManger.getSettingLanguage());
    }

    private void manageToWhere() {
        Common.setLocale(this, prefManger.getSettingLanguage());
        // The preferences are read when the 2000 ms timer fires, not when the splash opens.
        handler.postDelayed(() -> {
            if (!prefManger.getHasSelectLanguage()) {
                toWhereIntent = new Intent(this, LanguageActivity.class);
                toWhereIntent.putExtra("from",0);
            }
            else {
                if (prefManger.getHasLogged()) {
                    Common.setLocale(this, prefManger.getSettingLanguage());
                    toWhereIntent = new Intent(this, MainActivity.class);
                }
                else
                    toWhereIntent = new Intent(this, LoginActivity.class);}
            // Finishing first keeps the splash out of the back stack, so Back from the next screen
            // does not return here.
            finish();
            startActivity(toWhereIntent);
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the wait drops the pending move to the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
