/*
 * Feeds a list view with a league schedule flattened into one row sequence, where each round group
 * starts with an empty header entry followed by that group's matches. rebuildMatches builds that
 * sequence and the set of followed match ids, either from a given followed schedule or through a
 * request whose callback receives this adapter. The constructor then picks initialPosition, a row
 * near the first match that is not yet finished. getView reads a header's round and date from the
 * entry after it, and for a match row picks the finished, live or upcoming layout from
 * matchStatus.
 */
package csl.game9h.com.adapter.matchdata;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.a.af;

import csl.game9h.com.utils.DisplayUtils;
import csl.game9h.com.utils.ImageUrlBuilder;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.match.MatchScheduleEntity;
import csl.game9h.com.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Brief Description:       赛程表的adapter
 */
public class MatchScheduleListAdapter extends BaseAdapter {
    Context context;

    private MatchScheduleEntity followingSchedule;

    /**
     * Set to matches.size() each time rebuildMatches runs, and returned by getCount; it does not
     * follow later direct changes to matches.
     */
    int itemCount;

    /**
     * Flat rows: one empty placeholder Match per round group, then that group's matches. getView
     * tells a placeholder apart by its null round.
     */
    List<MatchScheduleEntity.Match> matches = new ArrayList<>();
    List<MatchScheduleEntity.Match> followingMatches = new ArrayList<>();
    /**
     * Holds the leagueMatchId of every entry in followingMatches, placeholders included. getView
     * checks this list to pick the follow icon.
     */
    List<String> followingMatchIds = new ArrayList<>();

    /**
     * Shared by every ClubClickListener. It is not cancelable, so the user cannot close it by
     * pressing back.
     */
    ProgressDialog progressDialog;

    /**
     * Row the list should first scroll to. It is set only in the constructor, so refresh leaves it
     * unchanged; with no rows it stays 0.
     */
    public int initialPosition;
    private MatchScheduleEntity schedule;

    public MatchScheduleListAdapter(MatchScheduleEntity schedule, MatchScheduleEntity followingSchedule, Context context) {
        this.context = context;
        this.schedule = schedule;
        this.followingSchedule = followingSchedule;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("处理中...");
        progressDialog.setCancelable(false);

        // Must run before the loop below, which reads matches and itemCount.
        rebuildMatches(schedule, followingSchedule);

        // Stops at the first row whose matchStatus is neither null nor "1" and sets
        // initialPosition two rows above it, clamped at 0. For example, if that row is 5,
        // initialPosition is 3; if it is 1, initialPosition is 0.
        for (int i = 0; i < itemCount; i++) {
            if (matches.get(i).matchStatus == null || matches.get(i).matchStatus.equals("1")) {
                // Reached only when no row before the last broke the loop. The result is the last
                // index minus the size of the last group, which is that group's header row. With
                // 10 rows and 4 matches in the last group, 9 - 4 = 5, the header above rows 6 to
                // 9.
                if (i == itemCount - 1) initialPosition = i - schedule.matchs.get(schedule.matchs.size() - 1).size();
                continue;
            }

            // 定位到第一场未结束的比赛之前两项
            if (i - 2 >= 0) initialPosition = i - 2;
            else if (i - 1 >= 0) initialPosition = i - 1;
            else initialPosition = i;
            break;
        }
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return ListUtils.safeGet(matches,position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A recycled row carries its holder in its tag, so ButterKnife binding runs only once for
        // each inflated row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_schedule, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (MyViewHolder) convertView.getTag();

        if (matches.get(position).round == null) { // item只是轮次和日期的分组头
            // Both header and body visibility are set in each branch, because a recycled row may
            // last have shown the other kind.
            holder.match_head.setVisibility(View.VISIBLE);
            holder.item_schedule_ll.setVisibility(View.GONE);
            // A header holds no data of its own, so round, date and weekday come from position +
            // 1, the first match of its group.
            holder.match_round_tv.setText("中超联赛第" + matches.get(position + 1).round + "轮");
            holder.match_time_tv.setText(matches.get(position + 1).date + " " + matches.get(position + 1).weekday);
        } else { // 比赛详情item
            // The divider closes a block: it is shown on the last row, or when the following entry
            // is a group header.
            if (position == matches.size() - 1 || matches.get(position + 1).round == null)
                holder.divide.setVisibility(View.VISIBLE);
            else holder.divide.setVisibility(View.GONE);

            holder.match_head.setVisibility(View.GONE);
            holder.item_schedule_ll.setVisibility(View.VISIBLE);
            // 比赛详情
            holder.game_home_icon.setOnClickListener(new ClubClickListener(matches.get(position).homeClubId));
            holder.game_guest_icon.setOnClickListener(new ClubClickListener(matches.get(position).guestClubId));
            if (!matches.get(position).matchStatus.equals("3")) {//比赛已经开始，1已结束、2进行中、3未开始
                // Statuses "1" and "2" share the score layout; the nested test below only chooses
                // the status label and which video action is offered.
                holder.match_end_ll.setVisibility(View.VISIBLE);
                holder.match_noend_ll.setVisibility(View.GONE);
                holder.game_guest_name.setText(matches.get(position).guestClubName);
                holder.game_home_name.setText(matches.get(position).homeClubName);
                holder.game_homescore.setText(matches.get(position).homeScore);
                holder.game_guestscore.setText(matches.get(position).guestScore);
                af.a(context).a(ImageUrlBuilder.build(matches.get(position).homeClubLogo, DisplayUtils.dp2px(context, 33), DisplayUtils.dp2px(context, 33))).b(R.drawable.img_news_default).a(R.drawable.img_news_default).a(holder.game_home_icon);
                af.a(context).a(ImageUrlBuilder.build(matches.get(position).guestClubLogo, DisplayUtils.dp2px(context, 33), DisplayUtils.dp2px(context, 33))).b(R.drawable.img_news_default).a(R.drawable.img_news_default).a(holder.game_guest_icon);

                // 比赛状态
                if (matches.get(position).matchStatus.equals("2")) {//正在进行的比赛
                    holder.game_time.setText("比赛进行中");
                    // The live button appears only when the match has a broadcast list. Otherwise
                    // it is INVISIBLE, so it keeps its space in the layout.
                    if (ListUtils.isEmpty(matches.get(position).matchesBroadcast))
                        holder.game_video.setVisibility(View.INVISIBLE);
                    else {
                        holder.game_video.setVisibility(View.VISIBLE);
                        holder.game_video.setText("视频直播");
                        holder.game_video.setOnClickListener(new LiveVideoClickListener(this, position));
                    }
                } else { // 已结束的比赛
                    holder.game_time.setText("比赛已结束");

                    if (TextUtils.isEmpty(matches.get(position).videoUrl)) holder.game_video.setVisibility(View.INVISIBLE);
                    else {
                        holder.game_video.setVisibility(View.VISIBLE);
                        holder.game_video.setText("精彩视频");
                        holder.game_video.setOnClickListener(new HighlightVideoClickListener(this, position));
                    }
                }
            } else {// 比赛还没开始
                holder.match_end_ll.setVisibility(View.GONE);
                holder.match_noend_ll.setVisibility(View.VISIBLE);

                holder.game_guest_name.setText(matches.get(position).guestClubName);
                holder.game_home_name.setText(matches.get(position).homeClubName);
                holder.game_time.setText("开赛时间" + matches.get(position).time);

                af.a(context).a(ImageUrlBuilder.build(matches.get(position).homeClubLogo, DisplayUtils.dp2px(context, 33), DisplayUtils.dp2px(context, 33))).b(R.drawable.img_news_default).a(R.drawable.img_news_default).a(holder.game_home_icon);
                af.a(context).a(ImageUrlBuilder.build(matches.get(position).guestClubLogo, DisplayUtils.dp2px(context, 33), DisplayUtils.dp2px(context, 33))).b(R.drawable.img_news_default).a(R.drawable.img_news_default).a(holder.game_guest_icon);

                // matchesBroadcast is the match's own list, not a copy, so the filtering below
                // changes the model and its result stays in place for later binds.
                ArrayList<MatchScheduleEntity.Match.MatchBroadcast> matchesBroadcast = matches.get(position).matchesBroadcast;
                if (!ListUtils.isEmpty(matchesBroadcast)) { // 有直播时，检查直播地址，去掉地址为空的
                    for (int i = 0; i < matchesBroadcast.size(); i++) {
                        if (TextUtils.isEmpty(matchesBroadcast.get(i).castUrl)) {
                            matchesBroadcast.remove(i);
                            // Removing entry i shifts the next entry into index i, so i steps back
                            // to test that entry too.
                            i--;
                        }
                    }
                }
                if (ListUtils.isEmpty(matches.get(position).matchesBroadcast)) { // 去掉空的后，仍然没有直播
                    holder.tvBottomInfo.setText("关注比赛信息");
                    holder.tvBottomInfo.setTextColor(Color.BLACK);
                    // Clears any listener this recycled row may still hold from an earlier match
                    // that had broadcasts.
                    holder.tvBottomInfo.setOnClickListener(null);
                } else {
                    holder.tvBottomInfo.setText("视频直播");
                    holder.tvBottomInfo.setTextColor(context.getResources().getColor(R.color.broadcast_list));
                    holder.tvBottomInfo.setOnClickListener(new BroadcastClickListener(this, matchesBroadcast));
                }

                // An upcoming match shows the selected icon when its leagueMatchId is in
                // followingMatchIds.
                holder.follow_iv.setBackgroundResource(followingMatchIds.contains(matches.get(position).leagueMatchId) ? R.drawable.follow_select_icon : R.drawable.follow_icon);
                holder.follow_iv.setOnClickListener(new FollowClickListener(this, position));
            }
        }

        return convertView;
    }

    /**
     * Rebuilds the rows and followed ids from new data and notifies the list; initialPosition
     * keeps its value from the constructor.
     */
    public void refresh(MatchScheduleEntity schedule, MatchScheduleEntity followingSchedule) {
        rebuildMatches(schedule, followingSchedule);
    }

    /**
     * Each group in schedule.matchs becomes one new empty Match followed by that group's matches;
     * schedule and its matchs must be non-null. For groups of 2 and 3 matches, the list is H, m,
     * m, H, m, m, m and itemCount is 7.
     */
    private void rebuildMatches(MatchScheduleEntity schedule, MatchScheduleEntity followingSchedule) {
        matches.clear();
        for (int i = 0; i < schedule.matchs.size(); i++) {
            matches.add(new MatchScheduleEntity.Match());
            matches.addAll(schedule.matchs.get(i));
        }
        itemCount = matches.size();

        // With a followed schedule the ids are rebuilt at once. Without one, fetchFollowingMatches
        // only starts a request, so the follow icons drawn right after this call still use the ids
        // held before.
        if (followingSchedule != null) {
            collectFollowingMatches(followingSchedule);
            notifyDataSetChanged();
        } else {
            fetchFollowingMatches();
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds followingMatches in the same header-plus-group layout as matches, then collects
     * their leagueMatchId values. Both lists are cleared first, so a null or empty schedule leaves
     * them empty.
     */
    final void collectFollowingMatches(MatchScheduleEntity followingSchedule) {
        followingMatches.clear();
        followingMatchIds.clear();
        if (followingSchedule == null || followingSchedule.matchs.size() == 0) return;

        for (int i = 0; i < followingSchedule.matchs.size(); i++) {
            followingMatches.add(new MatchScheduleEntity.Match());
            followingMatches.addAll(followingSchedule.matchs.get(i));
        }

        for (int i = 0; i < followingMatches.size(); i++) {
            followingMatchIds.add(followingMatches.get(i).leagueMatchId);
        }
    }

    /**
     * Does nothing when no user is logged in. Otherwise it requests that user's followed matches
     * and hands this adapter to the callback.
     */
    final void fetchFollowingMatches() {
        if (UserSession.getInstance().isLoggedIn())
            ApiClient.getInstance().getMatchService().getFollowingMatches(UserSession.getInstance().getUserId(), new FollowingMatchesCallback(this));
    }

    /**
     * Click handler for a club logo, holding that row's club id. It shows the shared dialog and
     * requests the club, passing itself to ClubCallback.
     */
    class ClubClickListener implements View.OnClickListener {
        String clubId = "";

        public ClubClickListener(String clubId) {
            this.clubId = clubId;
        }

        @Override
        public void onClick(View v) {
            progressDialog.show();
            ApiClient.getInstance().getClubService().getClub(clubId, new ClubCallback(this));
        }
    }

    /**
     * Holds the row's widgets. The fields are package-private so the ViewBinder class in this
     * package can assign them.
     */
    public static class MyViewHolder {
        @Bind(R.id.divide)
        View divide;

        @Bind(R.id.match_head)
        RelativeLayout match_head;
        @Bind(R.id.match_round_tv)
        TextView match_round_tv;
        @Bind(R.id.match_time_tv)
        TextView match_time_tv;

        @Bind(R.id.item_schedule_ll)
        LinearLayout item_schedule_ll;
        @Bind(R.id.ll_game_guest)
        LinearLayout ll_game_guest;
        @Bind(R.id.ll_game_home)
        LinearLayout ll_game_home;
        @Bind(R.id.game_guest_name)
        TextView game_guest_name;
        @Bind(R.id.game_home_name)
        TextView game_home_name;
        @Bind(R.id.game_guest_icon)
        ImageView game_guest_icon;
        @Bind(R.id.game_home_icon)
        ImageView game_home_icon;
        @Bind(R.id.game_homescore)
        TextView game_homescore;
        @Bind(R.id.game_guestscore)
        TextView game_guestscore;
        @Bind(R.id.game_video)
        TextView game_video;
        @Bind(R.id.game_time)
        TextView game_time;

        @Bind(R.id.follow_iv)
        ImageView follow_iv;
        @Bind(R.id.tvBottomInfo)
        TextView tvBottomInfo;
        @Bind(R.id.match_end_ll)
        LinearLayout match_end_ll;
        @Bind(R.id.match_noend_ll)
        LinearLayout match_noend_ll;

        public MyViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
