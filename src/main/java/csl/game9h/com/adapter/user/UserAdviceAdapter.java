/*
 * Renders a feedback conversation inside a load-more list. LoadMoreBaseAdapter supplies the items,
 * the context and the holder plumbing, and it calls the two overrides here to inflate a message
 * row and to fill it. Each Feedback is drawn either as the user's own message, with a timestamp
 * and the session user's avatar, or as a reply, with a logo drawable and no timestamp.
 */
package csl.game9h.com.adapter.user;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.ItemAdapter.ItemViewHolder;
import csl.game9h.com.feature.LoadMoreBaseAdapter;
import csl.game9h.com.rest.entity.user.Feedback;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.image.CircleTransformation;

import java.util.List;

public class UserAdviceAdapter extends LoadMoreBaseAdapter {
    public UserAdviceAdapter(List items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return createMessageVH(parent, inflater, viewType);
    }

    @Override
    protected void onBindItem(@NonNull Object item, ItemViewHolder holder, int position) {
        // Both casts assume every item is a Feedback and every holder came from createMessageVH.
        bindFeedback((Feedback) item, (MessageVH) holder, position);
    }

    protected MessageVH createMessageVH(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new MessageVH(inflater.inflate(R.layout.item_advice_message, parent, false));
    }

    protected void bindFeedback(@NonNull Feedback feedback, MessageVH holder, int position) {
        // Only the type "feedback" counts as the user's message. Any other type, including null,
        // takes the reply branch.
        if (TextUtils.equals("feedback", feedback.type)) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(feedback.createdAt);
            // Both halves are toggled in each branch because a holder is recycled between user
            // rows and reply rows.
            holder.llAdmin.setVisibility(View.GONE);
            holder.llUser.setVisibility(View.VISIBLE);
            holder.tvUserText.setText(feedback.content);
            // The avatar comes from the current session rather than from the item, so every user
            // message shows the signed-in user's picture. The default avatar is shown while
            // loading and on error.
            Picasso.with(context).load(UserSession.getInstance().getAvatar())
                .fit()
                .transform(new CircleTransformation())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(holder.ivUserAvatar);
        } else {
            holder.tvTime.setVisibility(View.GONE);
            holder.llAdmin.setVisibility(View.VISIBLE);
            holder.llUser.setVisibility(View.GONE);
            holder.tvAdminText.setText(feedback.content);
            Picasso.with(context).load(R.drawable.ic_default_csl_logo)
                .fit()
                .transform(new CircleTransformation())
                .into(holder.ivAdminAvatar);
        }
    }

    class MessageVH extends ItemViewHolder {
        @Bind(R.id.tvTime)
        TextView tvTime;
        @Bind(R.id.ivAdminAvatar)
        ImageView ivAdminAvatar;
        @Bind(R.id.ivUserAvatar)
        ImageView ivUserAvatar;
        @Bind(R.id.tvAdminText)
        TextView tvAdminText;
        @Bind(R.id.tvUserText)
        TextView tvUserText;
        @Bind(R.id.llAdmin)
        LinearLayout llAdmin;
        @Bind(R.id.llUser)
        LinearLayout llUser;

        MessageVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
