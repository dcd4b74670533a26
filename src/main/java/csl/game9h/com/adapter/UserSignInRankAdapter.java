/*
 * Shows a sign-in ranking in a RecyclerView, one row per entry with its rank number, avatar,
 * nickname and consecutive sign-in days. RecyclerView calls onCreateViewHolder to inflate a row
 * and bind its views, then onBindViewHolder, which fills the row from the entry at that position.
 * The rank shown comes from the row position, not from the entry, so the list must already be in
 * rank order.
 */
package csl.game9h.com.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.b.af;

import csl.game9h.com.R;
import csl.game9h.com.rest.entity.user.UserSignInRankEntity.SignInRankItem;

import java.util.List;

public class UserSignInRankAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then reports zero and bindRank is never called.
     */
    private List<SignInRankItem> ranks;

    public UserSignInRankAdapter(List<SignInRankItem> ranks) {
        this.ranks = ranks;
    }

    public UserSignInRankVH inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2130968702, parent, false);
        UserSignInRankVH viewHolder = new UserSignInRankVH(view);
        return viewHolder;
    }

    /**
     * A null entry leaves the recycled row showing the previous entry's data.
     */
    public void bindRank(UserSignInRankVH viewHolder, int position) {
        final SignInRankItem item = ranks.get(position);
        if (item != null) {
            // Evaluated left to right, so position 0 gives 0 + 1 = 1 and then "1", not "01".
            viewHolder.positionTV.setText(position + 1 + "");
            viewHolder.nameTV.setText(item.userNickName);
            // Wraps signInDays in the label text, e.g. 5 gives 已连续签到5天 (signed in 5 days in a
            // row).
            viewHolder.signInDaysTV.setText("已连续签到" + item.signInDays + "天");
            // A null or empty avatar skips the image load, and avatarIV shows the default image.
            if (!TextUtils.isEmpty(item.userAvatar)) {
                // Passes the avatar string, the fallback resource also used below and avatarIV
                // through the af call chain.
                af.a(viewHolder.itemView.getContext())
                        .a(item.userAvatar)
                        .a()
                        .a(2130837622)
                        .a(viewHolder.avatarIV);
            } else {
                // Setting the fallback here matters for recycled rows, which would otherwise keep
                // a previous user's avatar.
                viewHolder.avatarIV.setImageResource(2130837622);
            }
        }
    }

    @Override
    public int getItemCount() {
        return ranks != null ? ranks.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates UserSignInRankVH.
        bindRank((UserSignInRankVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public static class UserSignInRankVH extends RecyclerView.ViewHolder {

        @Bind(R.id.positionTV)
        TextView positionTV;

        @Bind(R.id.avatarIV)
        ImageView avatarIV;

        @Bind(R.id.nameTV)
        TextView nameTV;

        @Bind(R.id.signInDaysTV)
        TextView signInDaysTV;

        public UserSignInRankVH(View itemView) {
            super(itemView);
            // The fields must be bound here before bindRank writes to them.
            ButterKnife.bind(this, itemView);
        }
    }
}
