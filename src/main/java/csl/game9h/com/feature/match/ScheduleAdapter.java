/*
 * Shows a match schedule in a RecyclerView with sticky date headers. Each row takes one of three
 * layouts chosen by matchStatus: 1 is finished, 2 is live, and any other value is upcoming.
 * getHeaderId turns a match's date into a number so that adjacent matches on the same day share
 * one header. bindHeader labels that header with the round name, date and weekday. Taps on the
 * follow star, live-broadcast links and video links go to an optional OnMatchActionListener.
 * followMode decides whether upcoming rows offer a follow star or show a VS label.
 */
package csl.game9h.com.feature.match;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

class ScheduleAdapter extends ItemAdapter<Match, ScheduleAdapter.MatchVH> implements StickyRecyclerHeadersAdapter {

    /**
     * Starts as true, so upcoming rows show the follow star until setFollowMode(false) is called.
     */
    private boolean followMode = true;
    /**
     * May be null; every click handler checks it at click time before calling it.
     */
    private OnMatchActionListener listener;

    ScheduleAdapter(List<Match> matches) {
        super(matches);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((HeaderVH) holder, position);
    }

    @Override
    protected void onBindItem(@NonNull Match entity, MatchVH holder, int position) {
        bindMatch(entity, holder, position);
    }

    @Override
    protected MatchVH onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return createMatchViewHolder(parent, inflater, viewType);
    }

    /**
     * Click lambdas read this field when tapped, not when bound, so a listener set after rows are
     * bound still receives their clicks.
     */
    void setOnMatchActionListener(OnMatchActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is read only while a row binds, so rows already on screen change only when they are
     * bound again.
     */
    void setFollowMode(boolean followMode) {
        this.followMode = followMode;
    }

    @Override
    public long getHeaderId(int position) {
        // The sticky-header adapter places one header over each run of adjacent positions with
        // equal ids. Two matches dated 2019-03-01 parse to the same millisecond value and so sit
        // under one header.
        try {
            Match match = getItems().get(position);
            return DateUtils.parseTimeWithPattern(match.date, "yyyy-MM-dd");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // An unparseable date or a bad position falls back to -1, so such rows are grouped
        // together under one header.
        return -1L;
    }

    public HeaderVH createHeaderViewHolder(ViewGroup parent) {
        TextView header = new TextView(parent.getContext());
        int padding = DensityUtils.dp2px(parent.getContext(), 5f);
        // The left padding is doubled (10dp from the 5dp base), top and bottom get 5dp, and the
        // right gets none.
        header.setPadding(padding + padding, padding, 0, padding);
        header.setGravity(Gravity.CENTER);
        // The dimension is already in pixels, so it is applied with the PX unit to avoid scaling
        // it a second time.
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.size_13));
        header.setBackgroundColor(ContextCompat.getColor(context, R.color.divide));
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HeaderVH(header);
    }

    public void bindHeader(HeaderVH headerVH, int position) {
        // The label comes from the match at the position the header is drawn for, which has the
        // same date as the rest of its group.
        Match match = getItems().get(position);
        ((TextView) headerVH.itemView).setText(String.format("%s %s %s", match.roundName, match.date, match.weekday));
    }

    protected MatchVH createMatchViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new MatchVH(inflater.inflate(R.layout.item_match_schedule, parent, false));
    }

    protected void bindMatch(@NonNull Match entity, MatchVH holder, int position) {
        // Position 0 has no previous match, so its divider stays hidden.
        Match prevMatch = null;
        if (position > 0) {
            prevMatch = getItems().get(position - 1);
        }
        // The divider shows only between two rows with the same date, since the header already
        // separates rows from different dates. TextUtils.equals also treats two null dates as
        // equal.
        if (prevMatch != null && TextUtils.equals(prevMatch.date, entity.date)) {
            holder.divideLine.setVisibility(View.VISIBLE);
        } else {
            holder.divideLine.setVisibility(View.GONE);
        }

        // Both logos show the default league icon while they load and keep it if loading fails.
        Picasso.with(context).load(entity.homeClubLogo).placeholder(R.drawable.ic_default_csl_logo).error(R.drawable.ic_default_csl_logo).into(holder.ivHomeLogo);
        Picasso.with(context).load(entity.guestClubLogo).placeholder(R.drawable.ic_default_csl_logo).error(R.drawable.ic_default_csl_logo).into(holder.ivGuestLogo);
        holder.tvHomeName.setText(entity.homeClubName);
        holder.tvGuestName.setText(entity.guestClubName);

        // Example: status 1 shows scores and the finished label, 2 shows scores and the
        // in-progress label, and 0 or any other value shows the kick-off time.
        if (entity.matchStatus == 1) {
            showFinished(entity, holder);
        } else if (entity.matchStatus == 2) {
            showLive(entity, holder);
        } else {
            showUpcoming(entity, holder);
        }
    }

    private void showFinished(@NonNull Match entity, MatchVH holder) {
        holder.llScore.setVisibility(View.VISIBLE);
        // Finished and live rows both hide the star and the VS label and show the score block.
        holder.ivFollowStar.setVisibility(View.GONE);
        holder.tvVS.setVisibility(View.GONE);
        holder.tvMatchStatus.setText("已结束");
        holder.tvHomeScore.setText(entity.homeScore);
        holder.tvGuestScore.setText(entity.guestScore);
        // INVISIBLE rather than GONE keeps the bottom line's space, so rows with and without a
        // video keep the same height.
        if (TextUtils.isEmpty(entity.videoUrl)) {
            holder.tvBottomInfo.setVisibility(View.INVISIBLE);
        } else {
            holder.tvBottomInfo.setVisibility(View.VISIBLE);
            holder.tvBottomInfo.setText("精彩视频");
            holder.tvBottomInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video_flag, 0, 0, 0);
            holder.tvBottomInfo.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4f));
            holder.tvBottomInfo.setTextColor(ContextCompat.getColor(context, R.color.broadcast_list));
            // The lambda captures this row's entity, so each bind attaches the video URL of the
            // match now shown in the recycled holder.
            holder.tvBottomInfo.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onVideoClick(entity.videoUrl);
                }
            });
        }
    }

    private void showLive(@NonNull Match entity, MatchVH holder) {
        holder.llScore.setVisibility(View.VISIBLE);
        holder.ivFollowStar.setVisibility(View.GONE);
        holder.tvVS.setVisibility(View.GONE);
        holder.tvMatchStatus.setText("进行中");
        holder.tvHomeScore.setText(entity.homeScore);
        holder.tvGuestScore.setText(entity.guestScore);

        // Only broadcasts with a non-empty castUrl count, so a match whose every entry lacks a URL
        // shows no live link.
        ArrayList<Match.MatchBroadcast> broadcasts = getLiveBroadcasts(entity);
        if (!ListUtils.isEmpty(broadcasts)) {
            holder.tvBottomInfo.setVisibility(View.VISIBLE);
            holder.tvBottomInfo.setText("视频直播");
            holder.tvBottomInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video_flag, 0, 0, 0);
            holder.tvBottomInfo.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4f));
            holder.tvBottomInfo.setTextColor(ContextCompat.getColor(context, R.color.broadcast_list));
            holder.tvBottomInfo.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBroadcastClick(broadcasts);
                }
            });
        } else {
            holder.tvBottomInfo.setVisibility(View.INVISIBLE);
        }
    }

    private void showUpcoming(@NonNull Match entity, MatchVH holder) {
        holder.llScore.setVisibility(View.GONE);
        // The star and the VS label are never shown together: followMode shows exactly one of
        // them.
        holder.ivFollowStar.setVisibility(followMode ? View.VISIBLE : View.GONE);
        holder.tvVS.setVisibility(followMode ? View.GONE : View.VISIBLE);
        holder.tvMatchStatus.setText(String.format("开赛时间%s", entity.time));
        // The icon reflects isFollowed as of this bind; after the presenter flips the flag, the
        // row must be bound again to change it.
        holder.ivFollowStar.setImageResource(entity.isFollowed ? R.drawable.follow_select_icon : R.drawable.follow_icon);
        holder.ivFollowStar.setOnClickListener(view -> {
            if (listener != null) {
                listener.onFollowClick(entity);
            }
        });

        ArrayList<Match.MatchBroadcast> broadcasts = getLiveBroadcasts(entity);
        // A live link takes priority: when broadcasts exist, the bottom line shows the link
        // instead of the follow text.
        if (!ListUtils.isEmpty(broadcasts)) {
            holder.tvBottomInfo.setVisibility(View.VISIBLE);
            holder.tvBottomInfo.setText("视频直播");
            holder.tvBottomInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video_flag, 0, 0, 0);
            holder.tvBottomInfo.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4f));
            holder.tvBottomInfo.setTextColor(ContextCompat.getColor(context, R.color.broadcast_list));
            holder.tvBottomInfo.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBroadcastClick(broadcasts);
                }
            });
        } else {
            // In follow mode the bottom line shows the follow state; otherwise it is invisible but
            // still takes its space.
            holder.tvBottomInfo.setVisibility(followMode ? View.VISIBLE : View.INVISIBLE);
            holder.tvBottomInfo.setText(entity.isFollowed ? "已关注比赛信息" : "关注比赛信息");
            holder.tvBottomInfo.setTextColor(Color.BLACK);
            holder.tvBottomInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Clears the drawable and click handler that a recycled holder may still carry from an
            // earlier live or video row.
            holder.tvBottomInfo.setOnClickListener(null);
        }
    }

    /**
     * Keeps entries in order and skips those with an empty castUrl. For example, three entries
     * whose second has no URL give a list of two. Empty input gives a new empty list, never null.
     */
    private ArrayList<Match.MatchBroadcast> getLiveBroadcasts(@NonNull Match entity) {
        ArrayList<Match.MatchBroadcast> broadcasts = new ArrayList<>();
        if (ListUtils.isEmpty(entity.matchesBroadcast)) return broadcasts;
        else {
            for (int i = 0; i < entity.matchesBroadcast.size(); i++) {
                if (TextUtils.isEmpty(entity.matchesBroadcast.get(i).castUrl)) continue;
                broadcasts.add(entity.matchesBroadcast.get(i));
            }
        }
        return broadcasts;
    }

    /**
     * Row holder whose view fields are filled by ScheduleAdapter$MatchVH$$ViewBinder from
     * item_match_schedule.
     */
    class MatchVH extends ItemAdapter.ItemViewHolder {
        @Bind(R.id.divideLine)
        View divideLine;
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
        @Bind(R.id.llScore)
        LinearLayout llScore;
        @Bind(R.id.tvHomeScore)
        TextView tvHomeScore;
        @Bind(R.id.tvGuestScore)
        TextView tvGuestScore;
        @Bind(R.id.ivFollowStar)
        ImageView ivFollowStar;
        @Bind(R.id.tvVS)
        TextView tvVS;

        MatchVH(View itemView) {
            super(itemView);
        }
    }

    class HeaderVH extends RecyclerView.ViewHolder {
        public HeaderVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the row taps; onFollowClick gets the tapped Match, which a presenter can pass to
     * toggleFollow.
     */
    public interface OnMatchActionListener {
        void onFollowClick(Match match);

        void onBroadcastClick(List<Match.MatchBroadcast> broadcasts);

        void onVideoClick(String url);
    }
}
