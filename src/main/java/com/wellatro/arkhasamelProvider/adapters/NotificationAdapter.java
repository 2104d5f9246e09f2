/*
 * Lists notifications as swipeable rows whose revealed delete icon reports the row position to an
 * OnRecyclerClicked callback. A ViewBinderHelper from the swipe-reveal library keeps each row's
 * open or closed state by key, so a recycled view comes back in the state of the item it now
 * shows; saveStates and restoreStates let the host carry that state across a Bundle.
 */
package com.wellatro.arkhasamelProvider.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.interfaces.OnRecyclerClicked;
import com.wellatro.arkhasamelProvider.models.models.NotificationModel;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One helper per adapter; it outlives single holders, which is what lets swipe state survive
     * recycling.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    Context context;
    List<NotificationModel> list;
    LayoutInflater layoutInflater;
    OnRecyclerClicked callBack;

    public NotificationAdapter(Context context, List<NotificationModel> list
            , OnRecyclerClicked callBack) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.callBack = callBack;
    }

    /**
     * Writes the helper's per-key open states into outState; restoreStates reads them back from a
     * Bundle saved this way, so open rows stay open across recreation.
     */
    public void saveStates(Bundle outState) {
        viewBinderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        viewBinderHelper.restoreStates(inState);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.row_notification, viewGroup, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof HolderView) {
            // the position is the swipe state key
            viewBinderHelper.bind(((HolderView) viewHolder).swipeRevealLayout, String.valueOf(i));
            // Because keys are positions, deleting an item shifts later items onto keys whose
            // saved state belonged to their neighbors.
            NotificationModel model = list.get(i);
            HolderView holderView = (HolderView) viewHolder;
            holderView.tvMessage.setText(model.getMessage());
            holderView.tvDate.setText(model.getCreatedAt());

            holderView.ivDelete.setOnClickListener(view -> {
                // The row is closed with animation before the callback runs, so its key is left in
                // the closed state even if the item is then removed.
                holderView.swipeRevealLayout.close(true);
                callBack.onRecyclerItemClicked(i);
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class HolderView extends RecyclerView.ViewHolder {
        SwipeRevealLayout swipeRevealLayout;
        TextView tvMessage, tvDate;
        ImageView ivDelete;

        public HolderView(@NonNull View itemView) {
            super(itemView);
            swipeRevealLayout = itemView.findViewById(R.id.swipeRevealLayout);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvDate = itemView.findViewById(R.id.tvDate);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }
}
