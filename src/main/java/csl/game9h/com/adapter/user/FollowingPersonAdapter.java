/*
 * Shows the people a user follows in a RecyclerView and lets each row's status button switch that
 * follow through the user API. onBindViewHolder fills a row from one Follows entry, opens that
 * person's home on an avatar tap and sets the status icon through updateStatusIcon. A tap on the
 * status button sends one of two requests, chosen by the entry's current status. On success it
 * writes the new status back into the follows list, so later binds of that row show it.
 */
package csl.game9h.com.adapter.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.feature.user.othershome.OthersHomeActivity;
import csl.game9h.com.model.user.Follows;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.service.UserApi;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.FollowResult;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;

public class FollowingPersonAdapter extends RecyclerView.Adapter<FollowingPersonAdapter.FollowingPersonVH> {
    /**
     * Held by reference, and the tap handlers write status values into its entries.
     */
    private List<Follows> follows;
    private Context context;
    private UserApi followService;

    public FollowingPersonAdapter(Context context, List<Follows> follows) {
        this.follows = follows;
        this.context = context;
        // Fetched once per adapter and shared by both kinds of status request from every row.
        this.followService = RetrofitManager.getInstance().getUserApi();
    }

    @Override
    public FollowingPersonVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_following_people, parent, false);
        return new FollowingPersonVH(view);
    }

    @Override
    public void onBindViewHolder(FollowingPersonVH holder, int position) {
        final Follows follow = follows.get(position);
        Picasso.with(context).load(follow.avatar).a(R.drawable.ic_default_avatar).a().into(holder.ivFollowAvatar);
        // fansCount is formatted with %s, so a null count shows as "粉丝: null".
        holder.tvFollowFans.setText(String.format("粉丝: %s", follow.fansCount));
        holder.tvFollowName.setText(follow.nickName);
        // follow is captured per bind, and each bind replaces the listener, so a recycled holder
        // opens the entry most recently bound to it.
        holder.ivFollowAvatar.setOnClickListener(view -> OthersHomeActivity.start(context, follow.userId));
        // Holders are recycled, so every bind must set the icon again. A status outside "0"–"2",
        // null included, leaves whatever image the recycled view had.
        if (follow.status != null) {
            updateStatusIcon(holder, follow.status);
        }
        holder.ivFollowStatus.setOnClickListener(view -> {
            // The button stays disabled while a request runs, so repeat taps send nothing more.
            // Every reply and error turns it back on.
            holder.ivFollowStatus.setEnabled(false);
            // Any status other than "0", null included, takes this branch. For example "1" or "2"
            // calls d with the signed-in user's id and this person's userId. The position used
            // here is the one captured when the row was bound.
            if (!TextUtils.equals(follows.get(position).status,"0")){//已关注变为未关注
                followService.d(UserSession.getInstance().getUserId(), follow.userId)
                        .a(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            holder.ivFollowStatus.setEnabled(true);
                            if (response.requestSuccess()) {
                                // After a success the entry is set to "0" and the icon changed
                                // directly, so the next tap on this row takes the else branch.
                                follows.get(position).status = "0";
                                holder.ivFollowStatus.setImageResource(R.drawable.ic_follow_add);
                            } else {
                                Toast.makeText(context, "操作失败，稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        }, throwable -> {
                            holder.ivFollowStatus.setEnabled(true);
                            Toast.makeText(context, "操作失败，稍后再试", Toast.LENGTH_SHORT).show();
                        });
            } else {//未关注
                // The target userId goes into a map under "followUserId", while the other branch
                // passes it as a separate argument.
                HashMap<String, String> map = new HashMap<>();
                map.put("followUserId",follow.userId);
                followService.b(UserSession.getInstance().getUserId(), map)
                    .a(AndroidSchedulers.mainThread())
                    .subscribe((Response<FollowResult> response) -> {
                        holder.ivFollowStatus.setEnabled(true);
                        if (response.requestSuccess() && response.data != null) {
                            // The server's status is stored even when it is null. The icon changes
                            // only for a non-null value, and a value outside "0"–"2" leaves the
                            // icon as it was.
                            follows.get(position).status = response.data.status;
                            if (response.data.status != null) {
                                updateStatusIcon(holder, response.data.status);
                            }

                        } else {
                            Toast.makeText(context, "操作失败，稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> {
                        holder.ivFollowStatus.setEnabled(true);
                        Toast.makeText(context, "操作失败，稍后再试", Toast.LENGTH_SHORT).show();
                    });
            }
        });
    }

    /**
     * Maps "0", "1" and "2" to three icons, and any other string changes nothing. status must not
     * be null, since a switch on a null String throws NullPointerException, so both callers check
     * it first.
     */
    private void updateStatusIcon(FollowingPersonVH holder, String status) {
        switch (status) {
            case "0":
                holder.ivFollowStatus.setImageResource(R.drawable.ic_follow_add);
                break;
            case "1":
                holder.ivFollowStatus.setImageResource(R.drawable.ic_follow_alredy);
                break;
            case "2":
                holder.ivFollowStatus.setImageResource(R.drawable.ic_follow_eachother);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called on it.
        return follows != null ? follows.size() : 0;
    }

    static class FollowingPersonVH extends RecyclerView.ViewHolder {

        @Bind(R.id.ivFollowAvater)
        ImageView ivFollowAvatar;
        @Bind(R.id.tvFollowName)
        TextView tvFollowName;
        @Bind(R.id.tvFollowFans)
        TextView tvFollowFans;
        @Bind(R.id.ivFollowStatus)
        ImageView ivFollowStatus;

        FollowingPersonVH(View itemView) {
            super(itemView);
            // Fills the four @Bind fields through
            // FollowingPersonAdapter$FollowingPersonVH$$ViewBinder. An id missing from
            // item_following_people fails here, when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }
}
