/*
 * Shows users as rows with avatar, nickname and a check indicator, and flips a user's checked flag
 * when the row is tapped. The create and bind callbacks forward to the public create and bind
 * methods. The click handler changes the shared User object and passes it, its new state and the
 * status view to the listener. bind reads that flag back, so the user list held by reference is
 * the only store of check state.
 */
package csl.game9h.com.adapter.circle;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.image.CircleTransformation;
import csl.game9h.com.widget.CheckableImageView;

import java.util.List;

public class AtSomeoneListAdapter extends RecyclerView.Adapter {

    private List<User> users;
    private OnUserCheckListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createUserViewHolder, so this cast holds.
        bindUserViewHolder((UserVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    public AtSomeoneListAdapter(List<User> users, OnUserCheckListener listener) {
        this.users = users;
        this.listener = listener;
    }

    public UserVH createUserViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_atsomeone, parent, false);
        final UserVH vh = new UserVH(view);
        view.setOnClickListener(v -> {
            // The user is looked up at click time from the holder's current position, so a
            // recycled holder reports its present row; a null result skips the toggle.
            User user = ListUtils.getItem(users, vh.getAdapterPosition());
            if(user != null) {
                user.checked = !user.checked;
                // The adapter does not call setChecked here; the status view is handed to the
                // listener along with the new state.
                listener.onUserChecked(user, user.checked, vh.mStatusIV);
            }
        });
        return vh;
    }

    public void bindUserViewHolder(UserVH holder, int position) {
        User user = ListUtils.getItem(users, position);
        if(user != null) {
            holder.mNickNameTV.setText(user.nickName);
            holder.mStatusIV.setChecked(user.checked);

            // avatar
            if (!TextUtils.isEmpty(user.avatar)) {
                Picasso.with(holder.itemView.getContext()).load(user.avatar).fit().transform(new CircleTransformation())
                        .placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar).into(holder.mAvatarIV);
            } else {
                // Cancelling first stops an earlier avatar load for this recycled view from
                // replacing the default image later.
                Picasso.with(holder.itemView.getContext()).cancelRequest(holder.mAvatarIV);
                holder.mAvatarIV.setImageResource(R.drawable.ic_default_avatar);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return users != null ? users.size() : 0;
    }

    static class UserVH extends RecyclerView.ViewHolder {

        @Bind(R.id.ivAvatar)
        ImageView mAvatarIV;
        @Bind(R.id.tvNickName)
        TextView mNickNameTV;
        @Bind(R.id.civStatus)
        CheckableImageView mStatusIV;

        UserVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnUserCheckListener {

        void onUserChecked(User user, boolean isChecked, CheckableImageView checkableImageView);
    }
}
