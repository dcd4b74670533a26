/*
 * Binds one followed-club row: `bind` looks up the logo, name and unfollow views by id in `source`
 * and stores them on the holder. `unbind` clears those same three fields. `findRequiredView` fails
 * when an id is absent, and its quoted text names the field in that failure.
 */
package csl.game9h.com.adapter.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class FollowingClubsAdapter$FollowingClubsVH$$ViewBinder<T extends FollowingClubsAdapter.FollowingClubsVH>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is first found as a plain `View`, then cast to the field's declared type; a wrong
     * widget type in the layout fails at the cast step.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivClubLogo, "field 'clubLogoIV'");
        target.clubLogoIV = finder.castView(view, R.id.ivClubLogo, "field 'clubLogoIV'");
        view = finder.findRequiredView(source, R.id.tvClubName, "field 'clubNameTV'");
        target.clubNameTV = finder.castView(view, R.id.tvClubName, "field 'clubNameTV'");
        view = finder.findRequiredView(source, R.id.tvCancelFollow, "field 'cancelFollowTV'");
        target.cancelFollowTV = finder.castView(view, R.id.tvCancelFollow, "field 'cancelFollowTV'");
    }

    /**
     * Nulling the fields drops the holder's references to the row's views.
     */
    @Override
    public void unbind(T target) {
        target.clubLogoIV = null;
        target.clubNameTV = null;
        target.cancelFollowTV = null;
    }
}
