/*
 * Renders follow rows for both fragments and turns taps into listener callbacks. The base adapter
 * calls onCreateItemViewHolder and onBindItem, which this class forwards to createViewHolder and
 * bindFollow with casts. Every item must therefore be a Follows and every holder a FollowVH.
 * bindFollow loads the avatar, fills the texts and picks a status icon from the item's status
 * string. It reads the listener only when a tap happens.
 */
package csl.game9h.com.feature.user.othershome.othersfollow;

import android.support.annotation.NonNull;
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

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.model.user.Follows;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.image.CircleTransformation;

import java.util.List;

class OthersFollowAdapter extends ItemAdapter {

    /**
     * Null until setActionListener is called; taps on a row do nothing while it is null.
     */
    private OnFollowActionListener listener;

    @Override
    protected void onBindItem(@NonNull Object item, ItemAdapter.ItemViewHolder vh, int position) {
        // The casts assume the list holds only Follows and the holder came from createViewHolder;
        // anything else throws ClassCastException.
        bindFollow((Follows) item, (FollowVH) vh, position);
    }

    @Override
    protected ItemAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return createViewHolder(parent, inflater, viewType);
    }

    void setActionListener(OnFollowActionListener listener) {
        this.listener = listener;
    }

    OthersFollowAdapter(List followList) {
        super(followList);
    }

    protected FollowVH createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new FollowVH(inflater.inflate(R.layout.item_follow_person, parent, false));
    }

    protected void bindFollow(@NonNull Follows follows, FollowVH vh, int position) {
        // Picasso fits the image to the view and applies CircleTransformation; the default avatar
        // shows while loading and on error.
        Picasso.with(context)
                .load(follows.avatar)
                .fit()
                .transform(new CircleTransformation())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(vh.ivAvatar);
        vh.tvName.setText(follows.nickName);
        vh.tvCount.setText("粉丝：" + follows.fansCount);
        // Reset to VISIBLE first because holders are reused; without it a holder hidden for the
        // viewer's own row would stay hidden on another user's row.
        vh.ivStatus.setVisibility(View.VISIBLE);
        // The viewer's own row hides the status icon. A status other than "0", "1" or "2" sets no
        // image, so a recycled view keeps its previous icon.
        if (TextUtils.equals(UserSession.getInstance().getUserId(), follows.userId)) {
            vh.ivStatus.setVisibility(View.GONE);
        } else if (TextUtils.equals("0", follows.status)) {
            vh.ivStatus.setImageResource(R.drawable.ic_follow_add);
        } else if (TextUtils.equals("1", follows.status)) {
            vh.ivStatus.setImageResource(R.drawable.ic_follow_alredy);
        } else if (TextUtils.equals("2", follows.status)) {
            vh.ivStatus.setImageResource(R.drawable.ic_follow_eachother);
        }
        vh.ivAvatar.setOnClickListener(v -> {
            if (this.listener != null) {
                listener.onAvatarClick(follows);
            }
        });
        // Any status other than "0", including null or an unknown value, sends an unfollow action;
        // for example status "2" calls onUnfollowClick.
        vh.ivStatus.setOnClickListener(v -> {
            if (TextUtils.equals("0", follows.status)) {
                if (this.listener != null) {
                    listener.onFollowClick(follows);
                }
            } else {
                if (this.listener != null) {
                    listener.onUnfollowClick(follows);
                }
            }
        });
    }

    /**
     * Holder for one item_follow_person row; ButterKnife fills its four views in the constructor.
     */
    class FollowVH extends ItemAdapter.ItemViewHolder {

        @Bind(R.id.ivAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvCount)
        TextView tvCount;
        @Bind(R.id.ivStatus)
        ImageView ivStatus;

        FollowVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for taps on a row's avatar and status icon; each receives that row's own Follows
     * object.
     */
    interface OnFollowActionListener {
        void onAvatarClick(Follows follows);
        void onFollowClick(Follows follows);
        void onUnfollowClick(Follows follows);
    }
}
