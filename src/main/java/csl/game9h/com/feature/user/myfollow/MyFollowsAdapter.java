/*
 * Recycler adapter for the follows list: each entry gets a FollowVH inflated from one row layout
 * and filled with avatar, nickname, fan count and a follow status icon. The ItemAdapter overrides
 * pass straight on to createFollowVH and bindFollow. Clicks are not acted on here but forwarded to
 * the ItemActionListener, which the activity sets after creating the adapter.
 */
package csl.game9h.com.feature.user.myfollow;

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

public class MyFollowsAdapter extends ItemAdapter {

    /**
     * May be null; every click handler checks it, so taps before setListener do nothing.
     */
    private MyFollowsAdapter.ItemActionListener listener;

    @Override
    protected void onBindItem(@NonNull Object item, ItemViewHolder holder, int position) {
        // The casts assume every list item is a Follows and every holder came from createFollowVH.
        bindFollow((Follows)item, (MyFollowsAdapter.FollowVH) holder, position);
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return createFollowVH(parent, inflater, viewType);
    }

    public void setListener(MyFollowsAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    public MyFollowsAdapter(List list) {
        super(list);
    }

    protected MyFollowsAdapter.FollowVH createFollowVH(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new MyFollowsAdapter.FollowVH(inflater.inflate(R.layout.item_follow_person, parent, false));
    }

    protected void bindFollow(@NonNull Follows item, MyFollowsAdapter.FollowVH vh, int position) {
        // fit() sizes the request to the ImageView, and the default avatar is shown both while
        // loading and when loading fails.
        Picasso.with(context)
                .load(item.avatar)
                .fit()
                .transform(new CircleTransformation())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(vh.ivAvatar);
        vh.tvName.setText(item.nickName);
        vh.tvCount.setText(String.format("粉丝：%s", item.fansCount));
        // A row for the signed-in user gets no status icon, so it offers no follow or unfollow
        // action.
        if(TextUtils.equals(UserSession.getInstance().getUserId(), item.userId)) {
            vh.ivStatus.setVisibility(View.GONE);
        }else {
            vh.ivStatus.setVisibility(View.VISIBLE);
            // A status other than 0, 1 or 2 sets no image, leaving whatever icon the recycled view
            // last showed.
            if(TextUtils.equals("0", item.status)) {//未关注
                vh.ivStatus.setImageResource(R.drawable.ic_follow_add);
            }else if(TextUtils.equals("1",item.status)) {//已关注
                vh.ivStatus.setImageResource(R.drawable.ic_follow_alredy);
            }else if(TextUtils.equals("2", item.status)) {//相互关注
                vh.ivStatus.setImageResource(R.drawable.ic_follow_eachother);
            }
        }

        vh.itemView.setOnClickListener(v->{
            if(listener != null) {
                listener.onItemClick(item);
            }
        });
        // Only status 0 counts as not followed; 1, 2 or any other value leads to an unfollow
        // request. The item captured here is the object the presenter later updates.
        vh.ivStatus.setOnClickListener(v->{
            if(TextUtils.equals("0", item.status)) {
                if(listener != null) {
                    listener.onFollowClick(item);
                }
            }else {
                if(listener != null) {
                    listener.onUnfollowClick(item);
                }
            }

        });
    }

    public interface ItemActionListener {
        void onItemClick(Follows follows);
        void onFollowClick(Follows follows);
        void onUnfollowClick(Follows follows);
    }

    class FollowVH extends ItemAdapter.ItemViewHolder {
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.ivAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tvCount)
        TextView tvCount;
        @Bind(R.id.ivStatus)
        ImageView ivStatus;

        FollowVH(View itemView) {
            super(itemView);
            // Binding in the constructor means the four view fields are ready before bindFollow
            // runs for this holder.
            ButterKnife.bind(this, itemView);
        }

    }
}
