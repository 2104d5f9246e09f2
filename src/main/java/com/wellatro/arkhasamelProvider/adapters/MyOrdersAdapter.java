/*
 * Shows orders as rows with title, description and creation date, plus edit and delete buttons.
 * Each bind wires three listeners to the OnMyOrderItemClicked callback: a tap on the row reports
 * details, and the two buttons report edit or delete, all by list position.
 */
package com.wellatro.arkhasamelProvider.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.interfaces.OnMyOrderItemClicked;
import com.wellatro.arkhasamelProvider.models.models.OrdersModel;

import java.util.List;

public class MyOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrdersModel> list;
    private LayoutInflater layoutInflater;
    private OnMyOrderItemClicked callback;

    public MyOrdersAdapter(Context context, List<OrdersModel> list, OnMyOrderItemClicked callback) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.row_myorders, viewGroup, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        OrdersModel model;
        // Only the private HolderView type is created here, so this check always passes; it guards
        // the cast below.
        if (viewHolder instanceof HolderView) {
            model = list.get(i);

            // Listeners are set again on every bind because views are recycled and each must carry
            // the index it now shows; captured positions go stale if the list changes without
            // notification.
            viewHolder.itemView.setOnClickListener(view -> callback.onDetails(i));
            HolderView holderView = (HolderView) viewHolder;
            holderView.btnDelete.setOnClickListener(view -> callback.onDelete(i));
            holderView.btnEdit.setOnClickListener(view -> callback.onEdit(i));

            holderView.tvTitle.setText(model.getTitle());
            holderView.tvDescription.setText(model.getDescription());
            // The creation date is shown as given, with no date formatting.
            holderView.tvDate.setText(model.getCreatedAt());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's view lookups so binding does not search the layout each time.
     */
    private class HolderView extends RecyclerView.ViewHolder {
        Button btnDelete, btnEdit;
        TextView tvDate, tvDescription, tvTitle;

        public HolderView(@NonNull View itemView) {
            super(itemView);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
