/*
 * Wraps one club row of a league table with its section type, its zero-based place in that section
 * and its display extras. The constructor fixes the header title from the type. Callers may then
 * run assignIndicatorColor and assignLevelIcon, which both need the section size, and setLast for
 * the final row. Any value never assigned stays 0.
 */
package csl.game9h.com.feature.csldata.scorerank;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.cymevio.csl.R;

import csl.game9h.com.rest.entity.club.Club;

class LeagueTableItem {

    /**
     * Zero-based index within the row's own section. Both assign methods use it to pick out the
     * top four and bottom two rows.
     */
    private final int position;
    private LeagueTableType type;
    private Club club;
    private String title;

    @ColorInt
    private int indicatorColor;

    @DrawableRes
    private int levelIconRes;

    private boolean last;

    LeagueTableItem(int position, @NonNull Club club, LeagueTableType type) {
        this.position = position;
        this.club = club;
        this.type = type;
        // Each of the three types maps to its own fixed header title, which the adapter reads
        // through getTitle.
        switch (type) {
            case DEFAULT:
                title = "排名";
                break;
            case HOME:
                title = "主场";
                break;
            case GUEST:
                title = "客场";
                break;
        }
    }

    public Club getClub() {
        return club;
    }

    LeagueTableType getType() {
        return type;
    }

    String getTitle() {
        return title;
    }

    @ColorInt
    int getIndicatorColor() {
        return indicatorColor;
    }

    /**
     * The first match wins. For size 4, position 2 gets the third-place color, not the
     * second-to-last one. Rows outside the top four and bottom two keep indicatorColor at 0, which
     * as a color int is fully transparent.
     */
    void assignIndicatorColor(Context context, int size) {
        int colorResource = -1;
        if (position == 0) {
            colorResource = R.color.indicator_color_1st_position;
        } else if (position == 1) {
            colorResource = R.color.indicator_color_2ed_position;
        } else if (position == 2) {
            colorResource = R.color.indicator_color_third_position;
        } else if (position == 3) {
            colorResource = R.color.indicator_color_fourth_position;
        } else if (position == size - 2) {
            colorResource = R.color.indicator_color_last_2ed_position;
        } else if (position == size - 1) {
            colorResource = R.color.indicator_color_last_position;
        }
        if (colorResource != -1) {
            indicatorColor = ContextCompat.getColor(context, colorResource);
        }
    }

    @DrawableRes
    int getLevelIconRes() {
        return levelIconRes;
    }

    /**
     * Uses the same top-four and bottom-two rows as the indicator color, but a different icon set
     * for them. A rankingStatus outside 1 to 3 sets the icon to 0.
     */
    void assignLevelIcon(int size) {
        int status = club.rankingStatus;
        if (position == 0 || position == 1
                || position == 2 || position == 3
                || position == size - 2 || position == size - 1) {

            if (status == 1) {
                levelIconRes = R.drawable.ic_leveldown;
            } else if (status == 2) {
                levelIconRes = R.drawable.ic_level;
            } else if (status == 3) {
                levelIconRes = R.drawable.ic_levelup;
            } else {
                levelIconRes = 0;
            }
        } else {
            if (status == 1) {
                levelIconRes = R.drawable.ic_leveldown_green;
            } else if (status == 2) {
                levelIconRes = R.drawable.ic_level_red;
            } else if (status == 3) {
                levelIconRes = R.drawable.ic_levelup_red;
            } else {
                levelIconRes = 0;
            }
        }
    }

    void setLast(boolean last) {
        this.last = last;
    }

    boolean isLast() {
        return last;
    }
}
