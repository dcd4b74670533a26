/*
 * Binds one followed-match row: `bind` finds each view by id in `source` and assigns it to the
 * matching holder field. These cover both clubs' logos and names, start time, status, result, the
 * follow icon and the follow layout. `unbind` clears the same nine fields. A missing id makes
 * `findRequiredView` fail, and the quoted field name appears in that failure.
 */
package csl.game9h.com.adapter.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class FollowingMatchesAdapter$FollowingMatchesVH$$ViewBinder<T extends FollowingMatchesAdapter.FollowingMatchesVH>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The order of lookups has no effect, because each view is resolved by its own id from the
     * same root.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivHomeClubLogo, "field 'homeClubLogoIV'");
        target.homeClubLogoIV = finder.castView(view, R.id.ivHomeClubLogo, "field 'homeClubLogoIV'");
        view = finder.findRequiredView(source, R.id.tvHomeClubName, "field 'homeClubNameTV'");
        target.homeClubNameTV = finder.castView(view, R.id.tvHomeClubName, "field 'homeClubNameTV'");
        view = finder.findRequiredView(source, R.id.ivAwayClubLogo, "field 'awayClubLogoIV'");
        target.awayClubLogoIV = finder.castView(view, R.id.ivAwayClubLogo, "field 'awayClubLogoIV'");
        view = finder.findRequiredView(source, R.id.tvAwayClubName, "field 'awayClubNameTV'");
        target.awayClubNameTV = finder.castView(view, R.id.tvAwayClubName, "field 'awayClubNameTV'");
        view = finder.findRequiredView(source, R.id.tvStartTime, "field 'startTimeTV'");
        target.startTimeTV = finder.castView(view, R.id.tvStartTime, "field 'startTimeTV'");
        view = finder.findRequiredView(source, R.id.tvMatchStatus, "field 'matchStatusTV'");
        target.matchStatusTV = finder.castView(view, R.id.tvMatchStatus, "field 'matchStatusTV'");
        view = finder.findRequiredView(source, R.id.tvMatchResult, "field 'matchResultTV'");
        target.matchResultTV = finder.castView(view, R.id.tvMatchResult, "field 'matchResultTV'");
        // The icon and its enclosing layout are bound separately: the adapter swaps the icon's
        // image but puts the click listener on the layout.
        view = finder.findRequiredView(source, R.id.ivFollowOrUnFollow, "field 'followOrUnfollowIV'");
        target.followOrUnfollowIV = finder.castView(view, R.id.ivFollowOrUnFollow, "field 'followOrUnfollowIV'");
        view = finder.findRequiredView(source, R.id.llFollow, "field 'followLL'");
        target.followLL = finder.castView(view, R.id.llFollow, "field 'followLL'");
    }

    /**
     * After this runs, the holder's fields no longer point at the row's views.
     */
    @Override
    public void unbind(T target) {
        target.homeClubLogoIV = null;
        target.homeClubNameTV = null;
        target.awayClubLogoIV = null;
        target.awayClubNameTV = null;
        target.startTimeTV = null;
        target.matchStatusTV = null;
        target.matchResultTV = null;
        target.followOrUnfollowIV = null;
        target.followLL = null;
    }
}
