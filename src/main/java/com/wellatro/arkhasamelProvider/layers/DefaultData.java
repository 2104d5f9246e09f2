/*
 * Builds the fixed menu entries for the home screen and the settings screen. Each entry is a
 * HomeModel pairing string resources with the activity class to open. The lists are rebuilt on
 * every call, so callers can change them without affecting later calls.
 */
package com.wellatro.arkhasamelProvider.layers;

import android.graphics.Color;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.models.HomeModel;
import com.wellatro.arkhasamelProvider.views.AboutAppActivity;
import com.wellatro.arkhasamelProvider.views.CustomerServiceActivity;
import com.wellatro.arkhasamelProvider.views.LanguageActivity;
import com.wellatro.arkhasamelProvider.views.MyOrdersActivity;
import com.wellatro.arkhasamelProvider.views.PolicyActivity;
import com.wellatro.arkhasamelProvider.views.ProfileActivity;
import com.wellatro.arkhasamelProvider.views.SettingActivity;
import com.wellatro.arkhasamelProvider.views.UpdatePasswordActivity;

import java.util.ArrayList;
import java.util.List;

public class DefaultData {


    /**
     * Four home entries, each with an icon, a title, a subtitle, a color parsed from hex and a
     * target activity, in display order.
     */
    public static List<HomeModel> getMainMenuList(){
        List<HomeModel> list = new ArrayList<>();
        list.add(new HomeModel(R.drawable.ic_main_menu_profile, R.string.profile,
                R.string.profile_info , Color.parseColor("#31CC14") , ProfileActivity.class));

        list.add(new HomeModel(R.drawable.ic_main_menu_orders, R.string.myordersMenu,
                R.string.myordersMenu_info , Color.parseColor("#8A15E3") , MyOrdersActivity.class));

        list.add(new HomeModel(R.drawable.ic_main_menu_setting, R.string.settings,
                R.string.settings_info , Color.parseColor("#20639B"), SettingActivity.class));

        list.add(new HomeModel(R.drawable.ic_main_menu_language, R.string.changeLanguage,
                R.string.changeLanguage_info , Color.parseColor("#173F5F") ,LanguageActivity.class));

        return list;
    }



    /**
     * Settings entries use only a title and a target; their order is the order in which they are
     * displayed.
     */
    public static List<HomeModel> getSettingsMenu(){
        List<HomeModel> list = new ArrayList<>();
        list.add(new HomeModel(R.string.customerService , CustomerServiceActivity.class));
        list.add(new HomeModel(R.string.aboutApp , AboutAppActivity.class));
        list.add(new HomeModel(R.string.usingPolicy , PolicyActivity.class));
        list.add(new HomeModel(R.string.languageSettings , LanguageActivity.class));
        list.add(new HomeModel(R.string.changePassword , UpdatePasswordActivity.class));
        // Logout has no target class, so code that starts an entry's class needs a separate branch
        // for this item.
        list.add(new HomeModel(R.string.logout , null));

        return list;
    }

}
