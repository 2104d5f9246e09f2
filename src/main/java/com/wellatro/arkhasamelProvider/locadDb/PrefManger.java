/*
 * Keeps session and settings values in one private SharedPreferences file under short keys, and
 * each getter supplies a fixed default when its key is absent. Every setter writes through the
 * single editor made in the constructor and calls commit, which writes synchronously, so the value
 * is on disk before the setter returns. The user record is stored as Gson JSON, and saving it also
 * copies its API token to a separate key, which getAuthorization prefixes with "Bearer ".
 * unAuthorize clears the logged-in flag and the token, then sends the user to the login screen.
 */
package com.wellatro.arkhasamelProvider.locadDb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.wellatro.arkhasamelProvider.models.models.UserModel;
import com.wellatro.arkhasamelProvider.views.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PrefManger {

    Context context;
    SharedPreferences pref;
    /**
     * Keeps the preferences file readable only by this app.
     */
    int privateMode = Context.MODE_PRIVATE;
    SharedPreferences.Editor editor;
    /**
     * Every instance opens this same file, so the many short-lived PrefManger objects built
     * elsewhere all see each other's committed values.
     */
    private static final String PREF_NAME = "myLocalDb";

    /**
     * Values are stored under these short keys, so renaming a key leaves anything already saved
     * under the old one unreadable.
     */
    private static final String SettingLanguage = "C2";
    private static final String HasSelectLanguage = "a1";
    private static final String HasLogged = "a2";
    private static final String UserApiToken = "b1";
    private static final String UserData = "b2";
    private static final String FireBaseToken = "b3";
    private static final String ChatName = "b4";
    private static final String OdooUserId = "b5";


    public String getSettingLanguage() {
        // Falls back to "ar" until a language is saved; Repository sends this value as the {lang}
        // path segment of almost every request.
        return pref.getString(SettingLanguage, "ar");
    }

    public void setSettingLanguage(String string) {
        editor.putString(SettingLanguage, string);
        editor.commit();
    }

    public boolean getHasSelectLanguage() {
        return pref.getBoolean(HasSelectLanguage, false);
    }

    public void setHasSelectLanguage(boolean boo) {
        editor.putBoolean(HasSelectLanguage, boo);
        editor.commit();
    }

    public boolean getHasLogged() {
        return pref.getBoolean(HasLogged, false);
    }

    public void setHasLogged(boolean boo) {
        editor.putBoolean(HasLogged, boo);
        editor.commit();
    }

    public String getUserApiToken() {
        // Before login or after unAuthorize this is empty, so getAuthorization then returns
        // "Bearer " with no token after it.
        return pref.getString(UserApiToken, "");
    }

    public void setUserApiToken(String string) {
        editor.putString(UserApiToken, string);
        editor.commit();
    }

    public int getOdooUserId() {
        // -1 stands for no stored id, so callers should check for it before using the value.
        return pref.getInt(OdooUserId, -1);
    }

    public void setOdooUserId(int userId) {
        editor.putInt(OdooUserId, userId);
        editor.commit();
    }

    public String getFireBaseToken() {
        return pref.getString(FireBaseToken, "sdf");
    }

    public void setFireBaseToken(String string) {
        editor.putString(FireBaseToken, string);
        editor.commit();
    }

    /**
     * Only the flag and the token are reset; the stored user JSON and the other keys stay. The
     * given activity is finished before LoginActivity starts.
     */
    public void unAuthorize(Activity activity) {
        setHasLogged(false);
        setUserApiToken("");
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.finish();
        activity.startActivity(intent);
    }

    public String getChatName() {
        return pref.getString(ChatName, "--");
    }

    public void setChatName(String string) {
        editor.putString(ChatName, string);
        editor.commit();
    }

    public String getAuthorization(){
        return "Bearer "+getUserApiToken();
    }



    public void saveUserData(UserModel user) {
        Gson gson = new Gson();
        String json = gson.toJson(user);
        editor.putString(UserData, json);
        editor.commit();
        // The token is saved under its own key as well, and that key is what getUserApiToken and
        // getAuthorization read. This is a second commit after the JSON has been written.
        setUserApiToken(user.getApiToken());
    }

    public UserModel getUserData() {
        // With nothing saved, the JSON string is empty and Gson returns null, so callers must
        // handle a null user.
        String json = pref.getString(UserData, "");
        java.lang.reflect.Type type = new TypeToken<UserModel>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * The editor is created once here and shared by all setters, so the instance is only usable
     * after construction.
     */
    public PrefManger(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, privateMode);
        editor = pref.edit();
    }

}
