/*
 * Shows a fixed list of match statistics, with one row per stat comparing the home club and the
 * guest club through a label, two value texts and two progress bars. The constructor keeps one
 * MatchStatEntity and sets flags for stat pairs where both sides are "0". onBindViewHolder picks
 * the label and field pair by position and hands most rows to bindStatRow, which turns the strings
 * into bar progress. The row count comes only from the itemCount field, which the flags do not
 * change in this class.
 */
package csl.game9h.com.adapter.matchdata;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.rest.entity.match.MatchStatEntity;

public class StatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every row reads from this entity, and the constructor reads its homeClubStat and
     * guestClubStat at once, so neither may be null.
     */
    private MatchStatEntity matchStat;

    public StatAdapter(MatchStatEntity matchStat) {
        this.matchStat = matchStat;

        //判断该字段是否不显示
        if (TextUtils.equals("0",this.matchStat.homeClubStat.steal)&&TextUtils.equals("0",this.matchStat.guestClubStat.steal)){
            noSteal = true;
        }
        if (TextUtils.equals("0",this.matchStat.homeClubStat.stealRate)&&TextUtils.equals("0",this.matchStat.guestClubStat.stealRate)){
            noStealRate = true;
        }
        if (TextUtils.equals("0",this.matchStat.homeClubStat.runningDis)&&TextUtils.equals("0",this.matchStat.guestClubStat.runningDis)){
            noRunningDis = true;
        }
        if (TextUtils.equals("0",this.matchStat.homeClubStat.pauses)&&TextUtils.equals("0",this.matchStat.guestClubStat.pauses)){
            noPauses = true;
        }
    }

    //需要去掉某些item的字段
    public boolean noSteal;
    /**
     * Each flag stays false unless the constructor finds both clubs at "0"; nothing in this class
     * reads them when choosing rows.
     */
    public boolean noStealRate;
    public boolean noRunningDis;
    public boolean noPauses;
    /**
     * Matches positions 0 to 17 in onBindViewHolder; a larger count would leave extra rows showing
     * whatever a recycled holder last held, since the switch has no default.
     */
    public int itemCount = 18;

    public class StatVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvStatName)
        TextView tvStatName;
        @Bind(R.id.tvStatHome)
        TextView tvStatHome;
        @Bind(R.id.tvStatGuest)
        TextView tvStatGuest;
        @Bind(R.id.pbHomeStat)
        ProgressBar pbHomeStat;
        @Bind(R.id.pbGuestStat)
        ProgressBar pbGuestStat;

        public StatVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stat, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatVH vh = (StatVH) holder;
        // (position + 1) % 2 == 0 holds for odd positions: position 0 is white and position 1 is
        // grey. Both branches set a colour, so a recycled row never keeps the other stripe.
        vh.itemView.setBackgroundColor((position + 1) % 2 == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
        //行数
        switch (position) {
            // Each position maps to one fixed stat; true in the last argument marks the percentage
            // rows (positions 0, 4 and 16), whose bars show the value itself rather than a share.
            case 0:
                bindStatRow(vh, "控球率", matchStat.homeClubStat.possession, matchStat.guestClubStat.possession, true);
                break;
            case 1:
                bindStatRow(vh, "总射门数", matchStat.homeClubStat.toShoot, matchStat.guestClubStat.toShoot, false);
                break;
            case 2:
                bindStatRow(vh, "射正球门数", matchStat.homeClubStat.inTarget, matchStat.guestClubStat.inTarget, false);
                break;
            case 3:
                bindStatRow(vh, "传球次数", matchStat.homeClubStat.passTimes, matchStat.guestClubStat.passTimes, false);
                break;
            case 4:
                bindStatRow(vh, "传球成功率", matchStat.homeClubStat.passCompl, matchStat.guestClubStat.passCompl, true);
                break;
            case 5:
                bindStatRow(vh, "点球", matchStat.homeClubStat.spotKick, matchStat.guestClubStat.spotKick, false);
                break;
            case 6:
                bindStatRow(vh, "任意球", matchStat.homeClubStat.freeKick, matchStat.guestClubStat.freeKick, false);
                break;
            case 7:
                bindStatRow(vh, "角球", matchStat.homeClubStat.corner, matchStat.guestClubStat.corner, false);
                break;
            case 8:
                bindStatRow(vh, "界外球", matchStat.homeClubStat.outOfBounds, matchStat.guestClubStat.outOfBounds, false);
                break;
            case 9:
                bindStatRow(vh, "越位", matchStat.homeClubStat.offside, matchStat.guestClubStat.offside, false);
                break;
            case 10:
                bindStatRow(vh, "犯规次数", matchStat.homeClubStat.fouls, matchStat.guestClubStat.fouls, false);
                break;
            case 11:
                bindStatRow(vh, "黄牌", matchStat.homeClubStat.yellowCards, matchStat.guestClubStat.yellowCards, false);
                break;
            case 12:
                bindStatRow(vh, "红牌", matchStat.homeClubStat.redCards, matchStat.guestClubStat.redCards, false);
                break;
            case 13:
                vh.tvStatName.setText("净比赛时间");
                // Net playing time is text only: any non-empty value other than "0" gets a
                // half-filled bar whatever its size, and otherwise the row shows "0" with an empty
                // bar. Each side is checked on its own.
                if (!TextUtils.isEmpty(matchStat.homeClubStat.realMatchAt) && !"0".equals(matchStat.homeClubStat.realMatchAt)) {
                    vh.tvStatHome.setText(matchStat.homeClubStat.realMatchAt);
                    vh.pbHomeStat.setProgress(50);
                } else {
                    vh.tvStatHome.setText("0");
                    vh.pbHomeStat.setProgress(0);
                }
                if (!TextUtils.isEmpty(matchStat.guestClubStat.realMatchAt) && !"0".equals(matchStat.guestClubStat.realMatchAt)) {
                    vh.tvStatGuest.setText(matchStat.guestClubStat.realMatchAt);
                    vh.pbGuestStat.setProgress(50);
                } else {
                    vh.tvStatGuest.setText("0");
                    vh.pbGuestStat.setProgress(0);
                }
                break;
            case 14:
                    // Rows 14 to 17 are the stats the constructor flags when both sides are "0",
                    // yet they are still bound here like any other row.
                    bindStatRow(vh, "比赛停顿次数", matchStat.homeClubStat.pauses, matchStat.guestClubStat.pauses,false);
                break;
            case 15:
                bindStatRow(vh, "抢断", matchStat.homeClubStat.steal,
                        matchStat.guestClubStat.steal, false);
                break;
            case 16:
                bindStatRow(vh, "抢断成功率", matchStat.homeClubStat.stealRate,
                        matchStat.guestClubStat.stealRate, true);
                break;
            case 17:
                bindStatRow(vh, "跑动距离", matchStat.homeClubStat.runningDis,
                        matchStat.guestClubStat.runningDis, false);
                break;

        }
    }

    /**
     * isPercent rows are percentages: the text gets a "%" suffix and each bar shows its own value.
     * Other rows are counts, and each bar shows that club's share of the combined count.
     */
    private void bindStatRow(StatVH vh, String name, String home, String guest, boolean isPercent) {
        //防止空数据
        guest = TextUtils.isEmpty(guest) ? "0" : guest;
        home = TextUtils.isEmpty(home) ? "0" : home;

        // Both numbers start at zero, so a string that fails to parse gives a zero bar. A side
        // that was already parsed keeps its value: home "5" and guest "n/a" give 5 and 0.
        int guestNumber = 0;
        int homeNumber = 0;
        double guestFNumber = 0;
        double homeFNumber = 0;
        try {
            if (isPercent) {
                homeFNumber = Double.valueOf(home);
                guestFNumber = Double.valueOf(guest);
            } else {
                // Integer.valueOf rejects decimals, so a home count such as "2.5" throws before
                // guest is read, which leaves both at 0.
                homeNumber = Integer.valueOf(home);
                guestNumber = Integer.valueOf(guest);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        //整合主队客队的总数
        int allNumber = homeNumber + guestNumber;
        //主队客队所占比例
        int homeScale = allNumber == 0 ? 0 : (homeNumber * 100 / (allNumber));
        int guestScale = allNumber == 0 ? 0 : (guestNumber * 100 / (allNumber));

        vh.tvStatName.setText(name);
        // The text shows the string as received, with "%" on percentage rows, even when parsing
        // failed, so text and bar can disagree.
        vh.tvStatHome.setText(isPercent?home+"%":home);
        vh.tvStatGuest.setText(isPercent?guest+"%":guest);
        // Percentage bars take the value cut to an int, so "55.8" gives 55; the computed shares
        // are not used for those rows.
        vh.pbGuestStat.setProgress(isPercent ? (int) guestFNumber : guestScale);
        vh.pbHomeStat.setProgress(isPercent ? (int) homeFNumber : homeScale);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
