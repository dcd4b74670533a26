/*
 * Wires OthersHomeActivity's view fields and click handlers to the inflated layout. bind looks up
 * each required view by resource id and casts it into the matching field on the target. For the
 * avatar, the follow button, the two count texts and the two text labels, it also attaches a
 * listener object built from this binder and the target. unbind clears every field that bind set,
 * so it belongs after bind for the same target.
 */
package csl.game9h.com.ui.activity.circle;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.recyclerview.easyrecyclerview.EasyRecyclerView;

public class OthersHomeActivity$$ViewBinder<T extends csl.game9h.com.ui.activity.circle.OthersHomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for each view that needs both a field and a listener, so the listener
        // goes onto the same instance that was just cast into the field.
        View view;
        // The description names both the field and the click method; findRequiredView reports it
        // when the id is absent from the layout, so a layout change shows which binding broke.
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'lookBigPicture'");
        target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        view.setOnClickListener(new AvatarClickListener(this, target));
        // Views with no click handler are looked up and cast in a single expression; castView
        // reports the description if the found view is not the field's declared type.
        target.ivAuthentication = finder.castView(finder.findRequiredView(source, R.id.ivAuthentication, "field 'ivAuthentication'"), R.id.ivAuthentication, "field 'ivAuthentication'");
        target.tvAuthentication = finder.castView(finder.findRequiredView(source, R.id.tvAuthentication, "field 'tvAuthentication'"), R.id.tvAuthentication, "field 'tvAuthentication'");
        view = finder.findRequiredView(source, R.id.ivFollow, "field 'ivFollow' and method 'followPerson'");
        target.ivFollow = finder.castView(view, R.id.ivFollow, "field 'ivFollow'");
        view.setOnClickListener(new FollowClickListener(this, target));
        target.tvUserLevel = finder.castView(finder.findRequiredView(source, R.id.tvUserLevel, "field 'tvUserLevel'"), R.id.tvUserLevel, "field 'tvUserLevel'");
        target.pbUserLevel = finder.castView(finder.findRequiredView(source, R.id.pbUserLevel, "field 'pbUserLevel'"), R.id.pbUserLevel, "field 'pbUserLevel'");
        target.tvCircleName = finder.castView(finder.findRequiredView(source, R.id.tvCircleName, "field 'tvCircleName'"), R.id.tvCircleName, "field 'tvCircleName'");
        target.ivBadge = finder.castView(finder.findRequiredView(source, R.id.ivBadge, "field 'ivBadge'"), R.id.ivBadge, "field 'ivBadge'");
        target.ivGender = finder.castView(finder.findRequiredView(source, R.id.ivGender, "field 'ivGender'"), R.id.ivGender, "field 'ivGender'");
        target.tvFrom = finder.castView(finder.findRequiredView(source, R.id.tvFrom, "field 'tvFrom'"), R.id.tvFrom, "field 'tvFrom'");
        target.tvDynamicCount = finder.castView(finder.findRequiredView(source, R.id.tvDynamicCount, "field 'tvDynamicCount'"), R.id.tvDynamicCount, "field 'tvDynamicCount'");
        view = finder.findRequiredView(source, R.id.tvFansCount, "field 'tvFansCount' and method 'tvFansCount'");
        target.tvFansCount = finder.castView(view, R.id.tvFansCount, "field 'tvFansCount'");
        view.setOnClickListener(new FansCountClickListener(this, target));
        view = finder.findRequiredView(source, R.id.tvFollowsCount, "field 'tvFollowsCount' and method 'tvFollowCount'");
        target.tvFollowsCount = finder.castView(view, R.id.tvFollowsCount, "field 'tvFollowsCount'");
        view.setOnClickListener(new FollowsCountClickListener(this, target));
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        // The field name and the id differ here: collapsingLayout is bound to
        // R.id.collapsingToolbarLayout.
        target.collapsingLayout = finder.castView(finder.findRequiredView(source, R.id.collapsingToolbarLayout, "field 'collapsingLayout'"), R.id.collapsingToolbarLayout, "field 'collapsingLayout'");
        target.coordinatorLayout = finder.castView(finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'"), R.id.coordinatorLayout, "field 'coordinatorLayout'");
        target.appBarLayout = finder.castView(finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'"), R.id.appBarLayout, "field 'appBarLayout'");
        // tvFollowText and tvFansText get only listeners and no field, which is why unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.tvFollowText, "method 'tvFollowText'");
        view.setOnClickListener(new FollowTextClickListener(this, target));
        view = finder.findRequiredView(source, R.id.tvFansText, "method 'tvFansText'");
        view.setOnClickListener(new FansTextClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's references to its views; the listeners set in bind
        // stay attached to the views themselves.
        target.ivAvatar = null;
        target.ivAuthentication = null;
        target.tvAuthentication = null;
        target.ivFollow = null;
        target.tvUserLevel = null;
        target.pbUserLevel = null;
        target.tvCircleName = null;
        target.ivBadge = null;
        target.ivGender = null;
        target.tvFrom = null;
        target.tvDynamicCount = null;
        target.tvFansCount = null;
        target.tvFollowsCount = null;
        target.recyclerView = null;
        target.toolbar = null;
        target.collapsingLayout = null;
        target.coordinatorLayout = null;
        target.appBarLayout = null;
    }
}
