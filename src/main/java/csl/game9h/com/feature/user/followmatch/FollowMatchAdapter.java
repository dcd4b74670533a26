/*
 * Lists followed matches, one row per Match, and shows a date header inside a row whenever its
 * date differs from the previous row's. Each bind resets every view it may have hidden, so a
 * recycled holder carries no state over from another match. A tap on the follow star goes to the
 * OnFollowClickListener, which decides what following means.
 */
package csl.game9h.com.feature.user.followmatch;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.utils.ListUtils;

import java.util.List;
import java.util.Locale;

class FollowMatchAdapter extends ItemAdapter<Match, FollowMatchAdapter.MatchVH> {

    interface OnFollowClickListener {

        void onFollowClick(Match match);
    }

    private OnFollowClickListener listener;

    FollowMatchAdapter(List<Match> matches) {
        super(matches);
    }

    void setListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected MatchVH onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new MatchVH(inflater.inflate(R.layout.item_followed_match, parent, false));
    }

    @Override
    protected void onBindItem(@NonNull Match item, MatchVH holder, int position) {
        // prev stays null for the first row, so that row always shows a header.
        Match prev = null;
        if (position > 0) {
            prev = ListUtils.getItem(getItems(), position - 1);
        }

        // Dates are compared as strings. For rows dated A, A, B, headers show at positions 0 and 2
        // only, so the list must be ordered by date for each date to get a single header.
        if (prev == null || !TextUtils.equals(prev.date, item.date)) {
            holder.tvHeader.setVisibility(View.VISIBLE);
            holder.tvHeader.setText(String.format(Locale.getDefault(), "%s %s", item.date, item.weekday));
        } else {
            holder.tvHeader.setVisibility(View.GONE);
        }

        holder.tvHomeName.setText(item.homeClubName);
        holder.tvGuestName.setText(item.guestClubName);

        Picasso.with(context)
                .load(item.homeClubLogo)
                .placeholder(R.drawable.ic_default_csl_logo)
                .fit()
                .into(holder.ivHomeLogo);

        Picasso.with(context)
                .load(item.guestClubLogo)
                .placeholder(R.drawable.ic_default_csl_logo)
                .fit()
                .into(holder.ivGuestLogo);

        // matchStatus 2 shows the live score block and hides the star and its caption. Any other
        // value shows the kickoff time with the star and caption, and hides the scores.
        if (item.matchStatus == 2) {// 比赛进行中
            holder.tvMatchStatus.setText("比赛进行中");
            holder.ivFollowStar.setVisibility(View.INVISIBLE);
            holder.tvBottomInfo.setVisibility(View.INVISIBLE);
            holder.llScore.setVisibility(View.VISIBLE);
            holder.tvHomeScore.setText(item.homeScore);
            holder.tvGuestScore.setText(item.guestScore);

        } else {
            // The status line is the kickoff label followed by the match time string.
            holder.tvMatchStatus.setText(String.format("开赛时间 %s", item.time));
            holder.ivFollowStar.setVisibility(View.VISIBLE);
            holder.tvBottomInfo.setVisibility(View.VISIBLE);
            holder.llScore.setVisibility(View.GONE);
        }

        // The star image and caption are set whatever the status, so they are correct again once a
        // match leaves status 2.
        if (item.isFollowed) {
            holder.ivFollowStar.setImageResource(R.drawable.follow_select_icon);
            holder.tvBottomInfo.setText("已关注");
        } else {
            holder.ivFollowStar.setImageResource(R.drawable.follow_icon);
            holder.tvBottomInfo.setText("关注比赛信息");
        }

        // listener is read at tap time, so setting it later still takes effect, and the lambda
        // captures this row's item.
        holder.ivFollowStar.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFollowClick(item);
            }
        });
    }

    class MatchVH extends ItemViewHolder {

        @Bind(R.id.tvHeader)
        TextView tvHeader;

        @Bind(R.id.ivHomeLogo)
        ImageView ivHomeLogo;

        @Bind(R.id.tvHomeName)
        TextView tvHomeName;

        @Bind(R.id.ivGuestLogo)
        ImageView ivGuestLogo;

        @Bind(R.id.tvGuestName)
        TextView tvGuestName;

        @Bind(R.id.tvMatchStatus)
        TextView tvMatchStatus;

        @Bind(R.id.tvBottomInfo)
        TextView tvBottomInfo;

        @Bind(R.id.ivFollowStar)
        ImageView ivFollowStar;

        @Bind(R.id.llScore)
        LinearLayout llScore;

        @Bind(R.id.tvHomeScore)
        TextView tvHomeScore;

        @Bind(R.id.tvGuestScore)
        TextView tvGuestScore;

        MatchVH(View itemView) {
            super(itemView);
        }
    }
}
