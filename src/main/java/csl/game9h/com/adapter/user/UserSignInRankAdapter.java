/*
 * Lists sign-in ranking entries in a RecyclerView, one row per SignIn, capped at fifty rows. Each
 * bound row shows its one-based rank, the nickname, the streak length and the avatar. Tapping the
 * avatar or the name opens that user's home screen through OthersHomeActivity.
 */
package csl.game9h.com.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.user.othershome.OthersHomeActivity;
import csl.game9h.com.model.user.SignIn;

import java.util.List;

public class UserSignInRankAdapter extends RecyclerView.Adapter {
    private List<SignIn> signIns;

    public UserSignInRankAdapter(List<SignIn> signIns) {
        this.signIns = signIns;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUserSignInRankVH((UserSignInRankVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserSignInRankVH(parent, viewType);
    }

    public UserSignInRankVH createUserSignInRankVH(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_user_sign_in_rank, parent, false);
        return new UserSignInRankVH(item);
    }

    public void bindUserSignInRankVH(UserSignInRankVH holder, int position) {
        // The rank shown is the list position plus one, so the list must already be in ranking
        // order; position 0 shows "1".
        SignIn signIn = signIns.get(position);
        if (signIn != null) {
            holder.positionTV.setText(position + 1 + "");
            holder.nameTV.setText(signIn.userNickName);
            holder.signInDaysTV.setText(String.format("已连续签到%s天", signIn.signInDays));
            Picasso.with(holder.itemView.getContext()).load(signIn.userAvatar).placeholder(R.drawable.ic_default_avatar).fit().into(holder.avatarIV);
            // Subscriptions are made on every bind, and each lambda captures this row's signIn, so
            // the user opened is the one bound at that time.
            RxView.clicks(holder.avatarIV).subscribe(o -> OthersHomeActivity.start(holder.itemView.getContext(), signIn.userId));
            RxView.clicks(holder.nameTV).subscribe(o -> OthersHomeActivity.start(holder.itemView.getContext(), signIn.userId));
        }
    }

    /**
     * For example, 73 entries give 50 rows, 12 entries give 12 rows, and a null list gives 0.
     */
    @Override
    public int getItemCount() {
        // the ranking shows at most the top 50 entries
        return signIns != null ? (signIns.size() <= 50 ?
               signIns.size() : 50) : 0;
    }

    static class UserSignInRankVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvPosition)
        TextView positionTV;
        @Bind(R.id.ivAvatar)
        ImageView    avatarIV;
        @Bind(R.id.tvName)
        TextView     nameTV;
        @Bind(R.id.tvSignInDays)
        TextView     signInDaysTV;

        UserSignInRankVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
