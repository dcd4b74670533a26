/*
 * Lists referees in a RecyclerView with one row layout, numbering rows by position and tinting
 * alternate rows; unlike AttendancesAdapter it has no footer or paging, so each position maps
 * straight to a list index.
 */
package csl.game9h.com.adapter.historydata;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.rest.entity.data.RefereesEntity;

import java.util.List;

public class RefereesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; changes to the caller's list appear only after the adapter is notified.
     */
    private List<RefereesEntity.Referee> referees;

    public RefereesAdapter(List<RefereesEntity.Referee> list) {
        referees = list;
    }

    @Override
    public RefereesVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_referee, parent,
                false);
        return new RefereesVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type exists, so every holder is a RefereesVH and this cast holds.
        RefereesVH refereesVH = (RefereesVH) holder;
        refereesVH.itemView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#F7F8F9") :
                Color.WHITE);
        RefereesEntity.Referee referee = referees.get(position);
        if (referee != null) {
            // The shown number is position plus one, so the first row reads 1; a null entry leaves
            // a recycled row showing its previous values.
            refereesVH.positionTV.setText((position + 1) + "");
            refereesVH.nameTV.setText(referee.name);
            refereesVH.regionTV.setText(referee.region);
            refereesVH.ageTV.setText(referee.age);
            refereesVH.levelTV.setText(referee.level);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return referees != null ? referees.size() : 0;
    }

    public static class RefereesVH extends RecyclerView.ViewHolder {

        @Bind(R.id.tvPosition)
        TextView positionTV;
        @Bind(R.id.tvName)
        TextView nameTV;
        @Bind(R.id.tvRegion)
        TextView regionTV;
        @Bind(R.id.tvAge)
        TextView ageTV;
        @Bind(R.id.tvLevel)
        TextView levelTV;

        public RefereesVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
