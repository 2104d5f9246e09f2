/*
 * Gives the whole process static access to the application context and a preference manager, both
 * set in onCreate; the getters return null, and getLanguage fails, if called before onCreate has
 * run.
 */
package com.wellatro.arkhasamelProvider;

import android.app.Application;
import android.content.Context;

import com.wellatro.arkhasamelProvider.locadDb.PrefManger;

public class App extends Application {
    private static Context mContext;
    private static PrefManger prefManger;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        prefManger = new PrefManger(mContext);
    }

    public static Context getContext() {
        return mContext;
    }

    public static PrefManger getPrefManger() {
        return prefManger;
    }

    public static String getLanguage() {
        return prefManger.getSettingLanguage();
    }
}
