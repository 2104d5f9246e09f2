/*
 * A bottom sheet that shows an order's title and collects a price and a comment for it. onCreate
 * applies the sheet theme and reads the order id and title from the fragment arguments.
 * onCreateView inflates the layout, then binds the views, fills in the title and wires the
 * buttons, in that order. The send button passes the order id, price and comment to the host
 * activity, which is captured in onAttach, but only when the price field passes validation.
 */
package com.wellatro.arkhasamelProvider.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.layers.ValidationLayer;

public class BottomDialog extends BottomSheetDialogFragment {


    FloatingActionButton fabClose;
    TextView tvTitle;
    EditText etPrice;
    EditText etComment;
    Button btnDelete;
    Button btnSend;

    public BottomDialog() {
        // Required empty public constructor
    }

    private View rootView;
    private String orderTitle;
    private int orderId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before any view or dialog exists, so the custom bottom
        // sheet theme applies to the sheet.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        Bundle mArgs = getArguments();
        if (mArgs != null) {
            // Without arguments, orderId stays 0 and orderTitle stays null, so the title shows
            // empty.
            orderId = mArgs.getInt("orderId");
            orderTitle = mArgs.getString("orderTitle");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_bottom, container, false);
        // bind must run first, because init and onClicks use the view fields it fills.
        bind();
        init();
        onClicks();

        return rootView;
    }

    private void bind() {
        fabClose = rootView.findViewById(R.id.fabClose);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        etPrice =  rootView.findViewById(R.id.etPrice);
        etComment = rootView.findViewById(R.id.etComment);
        btnDelete = rootView.findViewById(R.id.btnDelete);
        btnSend = rootView.findViewById(R.id.btnSend);
    }

    private void init() {
        tvTitle.setText(orderTitle);
    }

    private void onClicks() {

        fabClose.setOnClickListener(v -> dismiss());

        btnDelete.setOnClickListener(v -> dismiss());

        btnSend.setOnClickListener(v -> {

            if (validate()) {

                // Price and comment are sent as raw text, and the comment may be empty.
                mListener.onOkClicked(orderId,etPrice.getText().toString(), etComment.getText().toString());
                dismiss();
            }

        });

    }

    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    OnOkClicked mListener;

    private boolean validate() {

        // Only the price is checked; sending is blocked whenever ValidationLayer.validateEmpty
        // returns false for it.
        if (!ValidationLayer.validateEmpty(etPrice))
            return false;

        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnOkClicked; otherwise this cast throws
        // ClassCastException on attach.
        mListener = (OnOkClicked) context;
    }

    public interface OnOkClicked {
        void onOkClicked(int orderId ,String price, String comment);
    }



}
