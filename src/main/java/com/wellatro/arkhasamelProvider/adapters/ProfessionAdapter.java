/*
 * Lists professions by name with a bracketed count, and reports taps on a row through an
 * OnRecyclerClicked callback with its position. The context is kept to read the label string
 * placed before the count.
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
import com.wellatro.arkhasamelProvider.models.models.ProfessionJobsModel;

import java.text.MessageFormat;
import java.util.List;

public class ProfessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ProfessionJobsModel> list;
    OnRecyclerClicked callback;
    LayoutInflater layoutInflater;

    public ProfessionAdapter(Context context, List<ProfessionJobsModel> list, OnRecyclerClicked callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.row_profession, viewGroup, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ProfessionJobsModel model;
        if (viewHolder instanceof HolderView) {
            // getItemCount reads the list live, so list.get throws if the list shrank without
            // notifying the adapter.
            model = list.get(i);
            HolderView holderView = (HolderView) viewHolder;

            holderView.tvName.setText(model.getName());
            // Builds text like "( label 3 )", label first and then the number; a numeric count of
            // 1000 or more gets locale grouping, so 1200 shows as "1,200" in an English locale.
            holderView.tvProfessionCount.setText(MessageFormat.format("( {0} {1} )", context.getString(R.string.professionCount), model.getNumber()));
            // The whole row is the click target; the captured position is only right while the
            // list matches what was last bound.
            viewHolder.itemView.setOnClickListener(view -> callback.onRecyclerItemClicked(i));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class HolderView extends RecyclerView.ViewHolder {
        TextView tvName, tvProfessionCount;


        public HolderView(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvProfessionCount = itemView.findViewById(R.id.tvProfessionCount);
        }
    }
}
