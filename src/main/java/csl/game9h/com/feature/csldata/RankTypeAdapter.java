/*
 * Lists rank types as selectable rows, one marked selected at a time and starting with the first,
 * tracked both by each item's isSelected flag and by selectedPosition. Clicking an unselected row
 * moves the selection, redraws the old and new rows and passes the new type to the listener.
 * Clicking the row that is already selected does nothing.
 */
package csl.game9h.com.feature.csldata;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevio.csl.R;

import csl.game9h.com.model.data.RankType;

import java.util.List;

public class RankTypeAdapter extends RecyclerView.Adapter<RankTypeAdapter.RankTypeViewHolder> {
  private final List<RankType> rankTypes;
  private OnRankTypeSelectedListener listener;
  private int selectedPosition;

  public RankTypeAdapter(List<RankType> rankTypes) {
    this.rankTypes = rankTypes;
    // Requires a non-empty list; the first item is flagged to match selectedPosition's default of
    // 0.
    rankTypes.get(0).isSelected = true;
  }

  public void setOnRankTypeSelectedListener(OnRankTypeSelectedListener listener) {
    this.listener = listener;
  }

  public void selectItem(int position) {
    // The old flag is cleared before the new one is set, so selecting the current position leaves
    // that row selected.
    rankTypes.get(selectedPosition).isSelected = false;
    rankTypes.get(position).isSelected = true;
    notifyItemChanged(position);
    notifyItemChanged(selectedPosition);
    selectedPosition = position;
  }

  @Override
  public RankTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_player_rank_type, parent, false);
    final RankTypeViewHolder holder = new RankTypeViewHolder(itemView);
    itemView.setOnClickListener(v -> {
          // The position is read at click time rather than captured here, because a holder is
          // reused for different rows.
          if (holder.getAdapterPosition() != selectedPosition) {
            selectItem(holder.getAdapterPosition());
            if (listener != null) {
              listener.onRankTypeSelected(rankTypes.get(holder.getAdapterPosition()));
            }
          }
        });
    return holder;
  }

  @Override public void onBindViewHolder(RankTypeViewHolder holder, int position) {
    holder.nameView.setText(rankTypes.get(position).name);
    holder.itemView.setSelected(rankTypes.get(position).isSelected);
  }

  @Override public int getItemCount() {
    return rankTypes == null ? 0 : rankTypes.size();
  }

  public interface OnRankTypeSelectedListener {
    void onRankTypeSelected(RankType rankType);
  }

  static class RankTypeViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;

    RankTypeViewHolder(View itemView) {
      super(itemView);
      nameView = (TextView) itemView.findViewById(R.id.tvTypeName);
    }
  }
}
