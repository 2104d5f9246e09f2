/*
 * Binds HomeModel entries to home-screen rows showing an icon, title, description and background
 * color, and reports taps through an OnRecyclerClicked callback with the row position. The field
 * points at the caller's list, which is not copied, so changes to it show only after the caller
 * notifies the adapter.
 */
package com.wellatro.arkhasamelProvider.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.interfaces.OnRecyclerClicked;
import com.wellatro.arkhasamelProvider.models.HomeModel;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HolderView> {

    Context context;
    List<HomeModel> list;
    LayoutInflater layoutInflater;
    OnRecyclerClicked callback;

    public HomeAdapter(Context context, List<HomeModel> list, OnRecyclerClicked callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
        layoutInflater = LayoutInflater.from(context);
    }

    public class HolderView extends RecyclerView.ViewHolder {
        View viewLayout;
        ImageView ivIcon;
        TextView tvTitle, tvDescription;

        public HolderView(@NonNull View itemView) {
            super(itemView);
            viewLayout = itemView.findViewById(R.id.viewLayout);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDescription = itemView.findViewById(R.id.tvDescription);
        }
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.row_home, viewGroup, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holderView, int i) {
        HomeModel model = list.get(i);
        // getIcon is used as a drawable resource id, while getColor below is applied directly as a
        // color int, not as a resource id.
        holderView.ivIcon.setImageResource(model.getIcon());
        holderView.tvDescription.setText(model.getDescription());
        holderView.tvTitle.setText(model.getTitle());
        holderView.viewLayout.setBackgroundColor(model.getColor());

        // The lambda captures the position at bind time; if items are inserted or removed without
        // a rebind, the callback gets the old index.
        holderView.itemView.setOnClickListener(view ->
                callback.onRecyclerItemClicked(i));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
