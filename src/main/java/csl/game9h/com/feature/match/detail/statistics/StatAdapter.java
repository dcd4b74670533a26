/*
 * Shows a match's per-team statistics as rows, each with a label, home and guest values, and two
 * progress bars. The constructor checks the entity once and sets four 0/1 flags for optional rows.
 * getItemCount adds those flags to a fixed count of 14. onBindViewHolder maps each position to a
 * statistic, and uses the same flags to choose what fills positions 14 to 17. Most rows go through
 * bindRow, which parses both values and works out the bar lengths.
 */
package csl.game9h.com.feature.match.detail.statistics;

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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.cymevio.csl.R;

import csl.game9h.com.rest.entity.match.MatchStatEntity;

class StatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MatchStatEntity statEntity;
    /**
     * Each flag is 1 when its row is shown and 0 when hidden, so getItemCount can sum them. Only
     * the constructor changes them, and it only ever lowers them to 0.
     */
    private int stealVisible = 1;
    private int stealRateVisible = 1;
    private int pausesVisible = 1;
    private int runningDisVisible = 1;
    /**
     * Rows 0 to 13 are always present. Optional rows follow in the order pauses, steal, stealRate,
     * runningDis.
     */
    private int baseItemCount = 14;

    /**
     * homeClubStat and guestClubStat are read without a null check, so both must be set. A row
     * stays visible when the teams differ, e.g. home "0" and guest empty, because neither the
     * both-"0" test nor the both-empty test holds.
     */
    StatAdapter(MatchStatEntity entity) {
        statEntity = entity;
        // Optional rows are hidden when both teams have no value for them
        if ((TextUtils.equals("0", statEntity.homeClubStat.steal) && TextUtils
                .equals("0", statEntity.guestClubStat.steal))
                || (TextUtils.isEmpty(statEntity.homeClubStat.steal) && TextUtils
                .isEmpty(statEntity.guestClubStat.steal))) {
            stealVisible = 0;
        }
        if ((TextUtils.equals("0", statEntity.homeClubStat.stealRate) && TextUtils
                .equals("0", statEntity.guestClubStat.stealRate))
                || (TextUtils.isEmpty(statEntity.homeClubStat.stealRate) && TextUtils
                .isEmpty(statEntity.guestClubStat.stealRate))) {
            stealRateVisible = 0;
        }
        if ((TextUtils.equals("0", statEntity.homeClubStat.runningDis) && TextUtils
                .equals("0", statEntity.guestClubStat.runningDis))
                || (TextUtils.isEmpty(statEntity.homeClubStat.runningDis) && TextUtils
                .isEmpty(statEntity.guestClubStat.runningDis))) {
            runningDisVisible = 0;
        }
        if ((TextUtils.equals("0", statEntity.homeClubStat.pauses) && TextUtils
                .equals("0", statEntity.guestClubStat.pauses))
                || (TextUtils.isEmpty(statEntity.homeClubStat.pauses) && TextUtils
                .isEmpty(statEntity.guestClubStat.pauses))) {
            pausesVisible = 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same layout, so viewType is ignored. attachToRoot is false
        // because the RecyclerView attaches the view itself.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stat, parent, false);
        return new StatVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatVH vh = (StatVH) holder;
        // For position 0, (0+1)%2 is 1, so the row is white. For position 1 it is 0, so the row is
        // light grey, and the stripes alternate from there.
        vh.itemView.setBackgroundColor(
                ((position + 1) % 2) == 0 ? Color.parseColor("#F7F8F9") : Color.WHITE);
        // Number of optional rows shown after the fixed ones
        int bias = getItemCount() - baseItemCount;
        // Positions 14 to 17 have no fixed statistic; each takes the next visible optional row in
        // order. Example: with only stealRate and runningDis visible, the count is 16 and bias is
        // 2. Position 14 falls through to stealRate, and position 15 reaches runningDis through
        // the bias check.
        switch (position) {
            case 0:
                bindRow(vh, "控球率", statEntity.homeClubStat.possession,
                        statEntity.guestClubStat.possession, true);
                break;
            case 1:
                bindRow(vh, "总射门数", statEntity.homeClubStat.toShoot,
                        statEntity.guestClubStat.toShoot, false);
                break;
            case 2:
                bindRow(vh, "射正球门数", statEntity.homeClubStat.inTarget,
                        statEntity.guestClubStat.inTarget, false);
                break;
            case 3:
                bindRow(vh, "传球次数", statEntity.homeClubStat.passTimes,
                        statEntity.guestClubStat.passTimes, false);
                break;
            case 4:
                bindRow(vh, "传球成功率", statEntity.homeClubStat.passCompl,
                        statEntity.guestClubStat.passCompl, true);
                break;
            case 5:
                bindRow(vh, "点球", statEntity.homeClubStat.spotKick,
                        statEntity.guestClubStat.spotKick, false);
                break;
            case 6:
                bindRow(vh, "任意球", statEntity.homeClubStat.freeKick,
                        statEntity.guestClubStat.freeKick, false);
                break;
            case 7:
                bindRow(vh, "角球", statEntity.homeClubStat.corner,
                        statEntity.guestClubStat.corner, false);
                break;
            case 8:
                bindRow(vh, "界外球", statEntity.homeClubStat.outOfBounds,
                        statEntity.guestClubStat.outOfBounds, false);
                break;
            case 9:
                bindRow(vh, "越位", statEntity.homeClubStat.offside,
                        statEntity.guestClubStat.offside, false);
                break;
            case 10:
                bindRow(vh, "犯规次数", statEntity.homeClubStat.fouls,
                        statEntity.guestClubStat.fouls, false);
                break;
            case 11:
                bindRow(vh, "黄牌", statEntity.homeClubStat.yellowCards,
                        statEntity.guestClubStat.yellowCards, false);
                break;
            case 12:
                bindRow(vh, "红牌", statEntity.homeClubStat.redCards,
                        statEntity.guestClubStat.redCards, false);
                break;
            case 13:
                vh.tvStatName.setText("净比赛时间");
                // Net match time skips bindRow and is shown as raw text. Each bar is set to a flat
                // 50 when a value exists and to 0 when the value is empty or "0", so the bars mark
                // presence rather than proportion.
                if (TextUtils.isEmpty(statEntity.homeClubStat.realMatchAt)
                        || TextUtils.equals("0", statEntity.homeClubStat.realMatchAt)) {
                    vh.tvStatHome.setText("0");
                    vh.pbHomeStat.setProgress(0);
                } else {
                    vh.tvStatHome.setText(statEntity.homeClubStat.realMatchAt);
                    vh.pbHomeStat.setProgress(50);
                }
                if (TextUtils.isEmpty(statEntity.guestClubStat.realMatchAt)
                        || TextUtils.equals("0", statEntity.guestClubStat.realMatchAt)) {
                    vh.tvStatGuest.setText("0");
                    vh.pbGuestStat.setProgress(0);
                } else {
                    vh.tvStatGuest.setText(statEntity.guestClubStat.realMatchAt);
                    vh.pbGuestStat.setProgress(50);
                }
                break;
            case 14:
                // This case runs only when at least one flag is 1, since the count is 14
                // otherwise. It takes the first flag set in order.
                if (pausesVisible == 1) {
                    bindRow(vh, "比赛停顿次数", statEntity.homeClubStat.pauses,
                            statEntity.guestClubStat.pauses, false);
                } else if (stealVisible == 1) {
                    bindRow(vh, "抢断", statEntity.homeClubStat.steal,
                            statEntity.guestClubStat.steal, false);
                } else if (stealRateVisible == 1) {
                    bindRow(vh, "抢断成功率", statEntity.homeClubStat.stealRate,
                            statEntity.guestClubStat.stealRate, true);
                } else if (runningDisVisible == 1) {
                    bindRow(vh, "跑动距离", statEntity.homeClubStat.runningDis,
                            statEntity.guestClubStat.runningDis, false);
                }
                break;
            case 15:
                // Steal is second only when pauses came first. StealRate is second when exactly
                // one of pauses and steal is shown. RunningDis is second only when bias is 2,
                // which makes it the last of two.
                if (stealVisible == 1 && pausesVisible == 1) {
                    bindRow(vh, "抢断", statEntity.homeClubStat.steal,
                            statEntity.guestClubStat.steal, false);
                } else if (stealRateVisible == 1 && pausesVisible + stealVisible == 1) {
                    bindRow(vh, "抢断成功率", statEntity.homeClubStat.stealRate,
                            statEntity.guestClubStat.stealRate, true);
                } else if (runningDisVisible == 1 && bias == 2) {
                    bindRow(vh, "跑动距离", statEntity.homeClubStat.runningDis,
                            statEntity.guestClubStat.runningDis, false);
                }
                break;
            case 16:
                // Position 16 exists only when bias is at least 3. StealRate lands here only when
                // the three earlier flags are all set; otherwise runningDis is the third of three.
                if (stealRateVisible == 1 && stealVisible ==1&& pausesVisible == 1) {
                    bindRow(vh, "抢断成功率", statEntity.homeClubStat.stealRate,
                            statEntity.guestClubStat.stealRate, true);
                } else if (runningDisVisible == 1 && bias == 3) {
                    bindRow(vh, "跑动距离", statEntity.homeClubStat.runningDis,
                            statEntity.guestClubStat.runningDis, false);
                }
                break;
            // This position is reached only when all four flags are 1 (count 18), so runningDis is
            // the only possible row.
            case 17:
                bindRow(vh, "跑动距离", statEntity.homeClubStat.runningDis,
                        statEntity.guestClubStat.runningDis, false);
                break;
        }
    }

    /**
     * isDouble marks percentage values: they get a "%" suffix and drive their bars directly. Count
     * values instead drive the bars by each team's share of the total.
     */
    private void bindRow(StatVH vh, String name, String homeStr, String guestStr, boolean isDouble) {
        double homeDouble = 0.0;
        double guestDouble = 0.0;
        int homeInt = 0;
        int guestInt = 0;
        // Null or empty values become "0", so a missing statistic shows as 0 and parses without
        // error.
        if (TextUtils.isEmpty(guestStr)) guestStr = "0";
        if (TextUtils.isEmpty(homeStr)) homeStr = "0";
        try {
            if (isDouble) {
                homeDouble = Double.valueOf(homeStr);
                guestDouble = Double.valueOf(guestStr);
            } else {
                homeInt = Integer.valueOf(homeStr);
                guestInt = Integer.valueOf(guestStr);
            }
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        int total = homeInt + guestInt;
        // Integer division truncates: home 3 and guest 1 give 300/4 = 75 and 25, while 1 and 2
        // give 33 and 66. Both bars are 0 when the sum is 0, which always holds for percentage
        // rows because their ints stay 0.
        int homeProgress = total == 0 ? 0 : homeInt * 100 / total;
        int guestProgress = total == 0 ? 0 : guestInt * 100 / total;

        vh.tvStatName.setText(name);
        vh.tvStatHome.setText(isDouble ? (homeStr + "%") : homeStr);
        vh.tvStatGuest.setText(isDouble ? (guestStr + "%") : guestStr);
        // A percentage bar takes the value itself cast to int, e.g. "55.6" gives 55, rather than a
        // share between the teams.
        vh.pbGuestStat.setProgress(isDouble ? (int) guestDouble : guestProgress);
        vh.pbHomeStat.setProgress(isDouble ? (int) homeDouble : homeProgress);
    }

    @Override
    public int getItemCount() {
        // Ranges from 14, with every optional row hidden, to 18, with all four shown.
        return baseItemCount + pausesVisible + stealVisible + stealRateVisible + runningDisVisible;
    }

    class StatVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvStatName) TextView tvStatName;
        @Bind(R.id.tvStatHome) TextView tvStatHome;
        @Bind(R.id.tvStatGuest) TextView tvStatGuest;
        @Bind(R.id.pbHomeStat) ProgressBar pbHomeStat;
        @Bind(R.id.pbGuestStat) ProgressBar pbGuestStat;

        StatVH(View itemView) {
            super(itemView);
            // Runs the generated binder that fills the five @Bind fields from itemView; the fields
            // are null until this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
