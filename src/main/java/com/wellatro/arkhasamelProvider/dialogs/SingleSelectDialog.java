/*
 * Builds, but does not show, an alert dialog that lists strings as single-choice rows with a
 * custom inflated title. Tapping a row reports its position to the listener and closes the dialog,
 * so the caller must call show() on the result.
 */
package com.wellatro.arkhasamelProvider.dialogs;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.adapters.DialogListAdapter;
import com.wellatro.arkhasamelProvider.interfaces.OnRecyclerClicked;

import java.util.ArrayList;

public class SingleSelectDialog {


    public static AlertDialog dialog(Activity activity, ArrayList<String> list, String title, OnRecyclerClicked listener) {

        // Rows come from this adapter, and their positions follow the order of the list.
        DialogListAdapter adapter = new DialogListAdapter(activity, R.layout.select_dialog_singlechoice, list);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogTitle = inflater.inflate(R.layout.custom_alert_title, null);
        TextView tvTitle = dialogTitle.findViewById(R.id.alertTitle);
        tvTitle.setText(title);

        // Set the custom title
        builder.setCustomTitle(dialogTitle);

        // Passing -1 leaves no row preselected. The index "which" is zero-based, so tapping the
        // third row reports 2.
        builder.setSingleChoiceItems(adapter, -1, (dialog, which) -> {
            listener.onRecyclerItemClicked(which);
            dialog.dismiss();
        });

        AlertDialog alertDialog = builder.create();

        Resources resources = activity.getResources();

        // Get the AlertDialog's title divider view by using
        // dialog and resource system
        View titleDivider = alertDialog.findViewById(resources
                .getIdentifier("titleDivider", "id", "android"));

        // Set the title divider color
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(resources.getColor(android.R.color.holo_orange_dark));
        }

        // The dialog is returned unshown.
        return alertDialog;

    }

}
