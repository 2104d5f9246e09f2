/*
 * Static builders for two modal dialogs, a rating form and a delete confirmation, each returned
 * already visible. Both follow the same path: create a Dialog on the activity, drop the title bar,
 * allow closing by back or by tapping outside, set the content layout, look up the buttons, show
 * it, and then attach click listeners that end by dismissing. Only a valid rating or a tap on yes
 * reaches the caller's listener. Cancel, no, back and an outside tap close the dialog without any
 * callback.
 */
package com.wellatro.arkhasamelProvider.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.wellatro.arkhasamelProvider.R;

public class MyDialogs {

    /**
     * The listener fires at most once per dialog, because a valid submission dismisses the dialog
     * straight away.
     */
    public static Dialog ratingDialog(Activity activity, OnRatingSubmitted listener) {
        Dialog dialog = new Dialog(activity);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.BLACK));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // A window feature must be requested before setContentView, or Android throws when content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // This white background replaces the black one set above.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_rating);

        // These lookups only find views after setContentView has run.
        EditText etComment = dialog.findViewById(R.id.etComment);
        RatingBar ratingBar = dialog.findViewById(R.id.rtbProductRating);
        Button btnRate = dialog.findViewById(R.id.btnRate);
        Button btnCancel =  dialog.findViewById(R.id.btnCancel);


        // The dialog is visible before the listeners are attached, so the caller receives a dialog
        // that is already showing.
        dialog.show();

        btnRate.setOnClickListener(v -> {

            // The comment is checked before the rating. An empty comment with three stars sets an
            // error on the comment field and shows no toast.
            if(etComment.getText().toString().isEmpty()){
                etComment.setError(activity.getString(R.string.required));
            }else if (ratingBar.getRating()==0){
                Toast.makeText(activity, R.string.please_rate, Toast.LENGTH_SHORT).show();

            }else {
                // The cast truncates, so a rating of 3.5 would be passed as 3.
                listener.onRating((int) ratingBar.getRating(),etComment.getText().toString());
                dialog.dismiss();
            }

        });

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }


    public static Dialog deleteDialog(Activity activity, onYesOrNo listener) {
        Dialog dialog = new Dialog(activity);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.BLACK));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_delete);


        Button btnYes= dialog.findViewById(R.id.btnYes);
        Button btnNo =  dialog.findViewById(R.id.btnNo);


        dialog.show();

        btnYes.setOnClickListener(v -> {
            // onYes runs before the dismiss, so it happens while the dialog is still showing.
            listener.onYes();
            dialog.dismiss();
        });

        btnNo.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }


    public interface OnRatingSubmitted {
        void onRating(int rating, String comment);
    }

    public interface onYesOrNo {
        void onYes();

    }


}
