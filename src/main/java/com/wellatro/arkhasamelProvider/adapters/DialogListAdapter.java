/*
 * Feeds a list of strings to a single-choice dialog list, inflating a checked-text row per
 * position and writing the string into it; the same list is handed to ArrayAdapter and kept in a
 * field, and getItem reads that field.
 */
package com.wellatro.arkhasamelProvider.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.wellatro.arkhasamelProvider.R;

import java.util.ArrayList;

public class DialogListAdapter extends ArrayAdapter<String> {

    ArrayList<String> modelList;

    public DialogListAdapter(@NonNull Context context, int resource, ArrayList<String> modelList) {
        super(context, resource, modelList);
        this.modelList = modelList;
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return modelList.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as is, and only a new one is inflated; it is inflated with no
        // parent, so the row layout's own size params are not applied.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.select_dialog_singlechoice, null);
        }
        String item = getItem(position);

        // A null entry leaves whatever text a recycled row already shows.
        if (item != null) {
            final CheckedTextView itemView = view.findViewById(R.id.text1);
            if (itemView != null) {
                itemView.setText(item);

            }
        }
        return view;
    }
}
