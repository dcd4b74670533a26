/*
 * Binds the match detail screen's header views, tabs and pager to the target's fields, and nulls
 * every one of them in unbind. Unlike the other binders, it implements ButterKnife.ViewBinder
 * directly rather than extending a parent binder. Every lookup is required, so a layout that lacks
 * any of these ids fails with the quoted field name. ivArrowBack is the only view that also gets a
 * click listener.
 */
package csl.game9h.com.ui.activity.data;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MatchDetailActivity$$ViewBinder<T extends MatchDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ic_home_iv, "field 'ic_home_iv'");
    target.ic_home_iv = finder.castView(view, R.id.ic_home_iv, "field 'ic_home_iv'");
    view = finder.findRequiredView(source, R.id.ic_guest_iv, "field 'ic_guest_iv'");
    target.ic_guest_iv = finder.castView(view, R.id.ic_guest_iv, "field 'ic_guest_iv'");
    view = finder.findRequiredView(source, R.id.home_score_tv, "field 'home_score_tv'");
    target.home_score_tv = finder.castView(view, R.id.home_score_tv, "field 'home_score_tv'");
    // The layout must define the id guest_scroe_tv exactly as written; the field keeps its own
    // name, guest_score_tv.
    view = finder.findRequiredView(source, R.id.guest_scroe_tv, "field 'guest_score_tv'");
    target.guest_score_tv = finder.castView(view, R.id.guest_scroe_tv, "field 'guest_score_tv'");
    view = finder.findRequiredView(source, R.id.match_status_tv, "field 'match_status_tv'");
    target.match_status_tv = finder.castView(view, R.id.match_status_tv, "field 'match_status_tv'");
    view = finder.findRequiredView(source, R.id.home_name_tv, "field 'home_name_tv'");
    target.home_name_tv = finder.castView(view, R.id.home_name_tv, "field 'home_name_tv'");
    view = finder.findRequiredView(source, R.id.guest_name_tv, "field 'guest_name_tv'");
    target.guest_name_tv = finder.castView(view, R.id.guest_name_tv, "field 'guest_name_tv'");
    view = finder.findRequiredView(source, R.id.tvAudienceNum, "field 'tvAudienceNum'");
    target.tvAudienceNum = finder.castView(view, R.id.tvAudienceNum, "field 'tvAudienceNum'");
    // The message also names the onBack method, because this view is wired for clicks as well as
    // stored in a field.
    view = finder.findRequiredView(source, R.id.ivArrowBack, "field 'ivArrowBack' and method 'onBack'");
    target.ivArrowBack = finder.castView(view, R.id.ivArrowBack, "field 'ivArrowBack'");
    // Every tap on ivArrowBack goes to BackClickListener, which is given both this binder and the
    // target.
    view.setOnClickListener(new BackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.ivFollow, "field 'ivFollow'");
    target.ivFollow = finder.castView(view, R.id.ivFollow, "field 'ivFollow'");
  }

  /**
   * Only the fields are cleared; the click listener on ivArrowBack stays on that view.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.ic_home_iv = null;
    target.ic_guest_iv = null;
    target.home_score_tv = null;
    target.guest_score_tv = null;
    target.match_status_tv = null;
    target.home_name_tv = null;
    target.guest_name_tv = null;
    target.tvAudienceNum = null;
    target.ivArrowBack = null;
    target.ivFollow = null;
  }
}
