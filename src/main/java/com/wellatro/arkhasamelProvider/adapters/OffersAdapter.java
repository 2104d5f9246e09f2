/*
 * Shows offers as rows with order name, user name, date, price and rating, each with reject and
 * details buttons that report the row position through an OnOffersClicked callback. The context is
 * kept because the price line appends a string resource after the amount.
 */
package com.wellatro.arkhasamelProvider.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.interfaces.OnOffersClicked;
import com.wellatro.arkhasamelProvider.models.models.OffersModel;

import java.text.MessageFormat;
import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<OffersModel> list;
    OnOffersClicked callBack;
    LayoutInflater layoutInflater;

    public OffersAdapter(Context context, List<OffersModel> list, OnOffersClicked callBack) {
        this.context = context;
        this.list = list;
        this.callBack = callBack;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.row_offer, viewGroup, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        OffersModel model;
        if (viewHolder instanceof HolderView) {
            model = list.get(i);
            HolderView holderView = (HolderView) viewHolder;
            // Both listeners are reset on every bind so a recycled row reports the index it now
            // shows, not the one it was created for.
            holderView.btnReject.setOnClickListener(view -> callBack.onReject(i));
            holderView.btnDetails.setOnClickListener(view -> callBack.onDetails(i));
            holderView.tvTitle.setText(model.getOrderName());
            holderView.tvUserName.setText(model.getUsername());
            holderView.tvDate.setText(model.getCreatedAt());
            // If the price is numeric, MessageFormat applies locale grouping, so 1500 becomes
            // "1,500" in an English locale before the suffix; a String price is inserted
            // unchanged.
            holderView.tvPrice.setText(MessageFormat.format("{0} {1}", model.getPrice(), context.getString(R.string.sar)));
            // The bar caps values beyond its star count at a full rating.
            holderView.rtbProductRating.setRating(model.getRate());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the seven view lookups done once per inflated row.
     */
    private class HolderView extends RecyclerView.ViewHolder {
        Button btnReject, btnDetails;
        TextView tvUserName, tvDate, tvTitle, tvPrice;
        RatingBar rtbProductRating;

        public HolderView(@NonNull View itemView) {
            super(itemView);
            btnReject = itemView.findViewById(R.id.btnReject);
            btnDetails = itemView.findViewById(R.id.btnDetails);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            rtbProductRating = itemView.findViewById(R.id.rtbProductRating);
        }
    }
}
