/*
 * Lists followed matches in a RecyclerView, each row showing both clubs' logos and names, the
 * kickoff time and a status area whose content depends on the match's status code. RecyclerView
 * calls onCreateViewHolder to inflate a row and bind its views, then onBindViewHolder, which
 * passes the match at that position to bindMatch. Only a match that has not started gets a click
 * listener on its follow area, built from this adapter, the match and the row. The adapter also
 * owns one ProgressDialog, created from the constructor's context.
 */
package csl.game9h.com.adapter;

import android.app.ProgressDialog;
import android.content.Context;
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

import csl.game9h.com.R;
import csl.game9h.com.rest.entity.match.MatchScheduleEntity.Match;
import csl.game9h.com.util.ImageLoader;

import java.util.List;

public class FollowingMatchesAdapter extends RecyclerView.Adapter {

    /**
     * Built once per adapter from the given context and made non-cancelable, so the back key does
     * not dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * May be null, in which case getItemCount gives zero and no row is bound.
     */
    private List<Match> matches;


    public FollowingMatchesAdapter(List<Match> matches, Context context) {
        this.matches = matches;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }


    /**
     * attachToRoot is false because RecyclerView adds the row to its parent itself.
     */
    public FollowingMatchesVH inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2130968687,
                        parent, false);
        FollowingMatchesVH viewHolder = new FollowingMatchesVH(view);
        return viewHolder;
    }


    /**
     * Status codes are compared as strings: "1" finished, "2" in progress, "3" not started.
     * TextUtils.equals accepts a null status, which matches none of them. For any other or null
     * status only the follow listener is cleared, and visibility, status and score texts keep what
     * this recycled holder showed before.
     */
    public void bindMatch(FollowingMatchesVH viewHolder, int position) {
        final Match match = matches.get(position);
        if (match != null) {
            ImageLoader.load(viewHolder.itemView.getContext(), viewHolder.homeClubLogoIV, match.homeClubLogo);
            ImageLoader.load(viewHolder.itemView.getContext(), viewHolder.awayClubLogoIV, match.guestClubLogo);
            viewHolder.homeClubNameTV.setText(match.homeClubName);
            viewHolder.awayClubNameTV.setText(match.guestClubName);

            // Puts the label for kickoff time in front of match.time and shows that value
            // unchanged, in whatever format it arrives.
            viewHolder.startTimeTV.setText("开赛时间 " + match.time);
            // Clears any listener left by a previous match on this recycled row, so only the
            // not-started branch below makes the follow area clickable again.
            viewHolder.followLL.setOnClickListener(null);
            // 结束
            if (TextUtils.equals("1", match.matchStatus)) {
                // Finished and in-progress rows show the score and hide the follow icon; setting
                // both visibilities here stops a row recycled from a not-started match from
                // keeping its icon.
                viewHolder.matchResultTV.setVisibility(View.VISIBLE);
                viewHolder.followOrUnfollowIV.setVisibility(View.GONE);
                viewHolder.matchStatusTV.setText("已结束");
                // Joins the two scores around a spaced dash, e.g. home 2 and guest 1 give "2 - 1".
                viewHolder.matchResultTV.setText(match.homeScore + " - " + match.guestScore);
            }
            // 现在
            else if (TextUtils.equals("2", match.matchStatus)) {
                viewHolder.matchResultTV.setVisibility(View.VISIBLE);
                viewHolder.followOrUnfollowIV.setVisibility(View.GONE);
                viewHolder.matchStatusTV.setText("正在进行");
                viewHolder.matchResultTV.setText(match.homeScore + " - " + match.guestScore);
            }
            // 未开始
            else if (TextUtils.equals("3", match.matchStatus)) {
                // Here the icon is shown and the score hidden, the reverse of the two branches
                // above.
                viewHolder.followOrUnfollowIV.setVisibility(View.VISIBLE);
                // The icon and the status text both switch on isFollowing: a followed match shows
                // one drawable with 已关注 (followed), and an unfollowed match shows the other with
                // 关注比赛信息 (follow match info).
                viewHolder.followOrUnfollowIV.setImageResource(match.isFollowing ? 2130837601 : 2130837600);
                viewHolder.matchResultTV.setVisibility(View.GONE);
                viewHolder.matchStatusTV.setText(match.isFollowing ? "已关注" : "关注比赛信息");
                // A new listener on each bind carries this adapter, the current match and this
                // holder, so a tap acts on the row's present data.
                viewHolder.followLL.setOnClickListener(new FollowClickListener(this, match, viewHolder));
            }
        }
    }


    @Override
    public int getItemCount() {
        return matches != null ? matches.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FollowingMatchesVH.
        bindMatch((FollowingMatchesVH) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    public static class FollowingMatchesVH extends RecyclerView.ViewHolder {

        @Bind(R.id.homeClubLogoIV)
        ImageView homeClubLogoIV;

        @Bind(R.id.homeClubNameTV)
        TextView homeClubNameTV;

        @Bind(R.id.awayClubLogoIV)
        ImageView awayClubLogoIV;

        @Bind(R.id.awayClubNameTV)
        TextView awayClubNameTV;

        @Bind(R.id.startTimeTV)
        TextView startTimeTV;

        @Bind(R.id.matchStatusTV)
        TextView matchStatusTV;

        @Bind(R.id.matchResultTV)
        TextView matchResultTV;

        @Bind(R.id.followOrUnfollowIV)
        ImageView followOrUnfollowIV;

        @Bind(R.id.followLL)
        LinearLayout followLL;


        public FollowingMatchesVH(View itemView) {
            super(itemView);
            // Binding must finish here before bindMatch writes to any field.
            ButterKnife.bind(this, itemView);
        }

    }

}
