/*
 * Resolves the nine views of a followed-match row into a FollowingMatchesVH when its constructor
 * calls ButterKnife.bind: both club logos and names, start time, status, score, the follow icon
 * and the follow area. Every lookup is required, so a row layout missing any of these ids throws
 * while the holder is created instead of leaving a null field.
 */
package csl.game9h.com.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/** Generated class from Butter Knife. Do not modify! */
public class FollowingMatchesAdapter$FollowingMatchesVH$$ViewBinder<T extends FollowingMatchesAdapter.FollowingMatchesVH> implements ViewBinder<T> {
  /**
   * Each pair finds the view under one id in source, then castView converts it to the field's
   * type; the quoted field name only appears in the failure message.
   */
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558680, "field 'homeClubLogoIV'");
    target.homeClubLogoIV = finder.castView(view, 2131558680, "field 'homeClubLogoIV'");
    view = finder.findRequiredView(source, 2131558681, "field 'homeClubNameTV'");
    target.homeClubNameTV = finder.castView(view, 2131558681, "field 'homeClubNameTV'");
    view = finder.findRequiredView(source, 2131558683, "field 'awayClubLogoIV'");
    target.awayClubLogoIV = finder.castView(view, 2131558683, "field 'awayClubLogoIV'");
    view = finder.findRequiredView(source, 2131558684, "field 'awayClubNameTV'");
    target.awayClubNameTV = finder.castView(view, 2131558684, "field 'awayClubNameTV'");
    view = finder.findRequiredView(source, 2131558715, "field 'startTimeTV'");
    target.startTimeTV = finder.castView(view, 2131558715, "field 'startTimeTV'");
    view = finder.findRequiredView(source, 2131558718, "field 'matchStatusTV'");
    target.matchStatusTV = finder.castView(view, 2131558718, "field 'matchStatusTV'");
    view = finder.findRequiredView(source, 2131558716, "field 'matchResultTV'");
    target.matchResultTV = finder.castView(view, 2131558716, "field 'matchResultTV'");
    view = finder.findRequiredView(source, 2131558717, "field 'followOrUnfollowIV'");
    target.followOrUnfollowIV = finder.castView(view, 2131558717, "field 'followOrUnfollowIV'");
    view = finder.findRequiredView(source, 2131558714, "field 'followLL'");
    target.followLL = finder.castView(view, 2131558714, "field 'followLL'");
  }

  /**
   * Drops every view reference so a discarded holder stops holding its row's views; bind must run
   * again before the fields are used.
   */
  @Override public void unbind(T target) {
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
