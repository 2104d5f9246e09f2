/*
 * Backs a plain list of price-and-count rows, each with a radio button, for picking one entry.
 * Selection lives only in selectedIndex: the caller sets it, and each getView checks the radio of
 * the row whose position matches, so the list must be redrawn after a change for the check to
 * move.
 */
package com.wellatro.arkhasamelProvider.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.models.models.ProfessionCountModel;

import java.text.MessageFormat;
import java.util.List;

public class ProviderCountAdapter extends BaseAdapter {
    /**
     * -1 matches no position, so every radio starts unchecked.
     */
    int selectedIndex = -1;
    private Context context;
    private List<ProfessionCountModel> list;

    public ProviderCountAdapter(Context context, List<ProfessionCountModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ProfessionCountModel getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Rows are inflated without a parent, so the root layout's own size params are not
        // applied.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.row_provider_count, null);

        ProfessionCountModel model = list.get(i);
        if (model != null) {
            TextView tvPrice = convertView.findViewById(R.id.tvPrice);
            TextView tvProfessionCount = convertView.findViewById(R.id.tvProfessionCount);
            tvPrice.setText(MessageFormat.format("{0} {1}", model.getPrice(),
                    context.getString(R.string.sar)));
            tvProfessionCount.setText(MessageFormat.format("{0} {1}", model.getNumber(),
                    context.getString(R.string.profession)));

            RadioButton radioButton = convertView.findViewById(R.id.radio1);
            // Both branches are needed because a recycled row keeps the checked state from its
            // previous position.
            if (selectedIndex == i) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
        return convertView;
    }
}
