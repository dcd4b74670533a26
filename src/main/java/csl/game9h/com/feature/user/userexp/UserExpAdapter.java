/*
 * Shows each experience rule as one row with its name and rule text on alternating backgrounds.
 * The list passed to the constructor is kept as the same reference, and every bind and count reads
 * it.
 */
package csl.game9h.com.feature.user.userexp;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.rest.entity.user.Exp;
import csl.game9h.com.utils.ListUtils;

import java.util.List;

class UserExpAdapter extends RecyclerView.Adapter<UserExpAdapter.ExpVH>{

    private final List<Exp> expList;

    static class ExpVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvTypeText)
        TextView tvTypeText;
        @Bind(R.id.tvIncreaseNum)
        TextView tvIncreaseNum;

        ExpVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    UserExpAdapter(List<Exp> expList) {
        this.expList = expList;
    }

    @Override
    public ExpVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false gives the row its layout params while leaving
        // attachment to the RecyclerView.
        View view = layoutInflater.inflate(R.layout.item_exp, parent, false);
        return new ExpVH(view);
    }

    @Override
    public void onBindViewHolder(ExpVH holder, int position) {
        Exp exp = expList.get(position);
        // Even positions (0, 2, 4…) get light grey and odd ones get white, which gives a striped
        // list.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        holder.tvTypeText.setText(exp.name);
        holder.tvIncreaseNum.setText(exp.rule);
    }

    @Override
    public int getItemCount() {
        // When ListUtils.isEmpty reports the list as empty the count is 0, and only otherwise is
        // size read.
        return ListUtils.isEmpty(expList) ? 0 : expList.size();
    }
}
