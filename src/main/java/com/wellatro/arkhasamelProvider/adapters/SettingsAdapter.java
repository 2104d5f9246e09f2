/*
 * Reuses HomeModel to show a settings list where each row displays only the title, and forwards
 * taps to an OnRecyclerClicked callback with the row position for the host to act on.
 */
package com.wellatro.arkhasamelProvider.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.interfaces.OnRecyclerClicked;
import com.wellatro.arkhasamelProvider.models.HomeModel;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.HolderView> {

    Context context;
    List<HomeModel> list;
    OnRecyclerClicked callback;
    LayoutInflater layoutInflater;

    public SettingsAdapter(Context context, List<HomeModel> list, OnRecyclerClicked callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
        layoutInflater = LayoutInflater.from(context);
    }

    public class HolderView extends RecyclerView.ViewHolder {
        TextView tvName;

        public HolderView(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.row_setting, viewGroup, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holderView, int i) {
        HomeModel model = list.get(i);
        // Only getTitle is read; any icon, description or color in the model is ignored here.
        holderView.tvName.setText(model.getTitle());
        // The position is captured at bind time, so inserting or removing entries without a notify
        // call makes taps report outdated indices.
        holderView.itemView.setOnClickListener(view -> callback.onRecyclerItemClicked(i));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
