/*
 * Copies the three row views of a followed-club item into a FollowingClubsVH when its constructor
 * calls ButterKnife.bind, and clears them in unbind; every lookup is required, so a layout lacking
 * one of the ids fails while the holder is built.
 */
package csl.game9h.com.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/** Generated class from Butter Knife. Do not modify! */
public class FollowingClubsAdapter$FollowingClubsVH$$ViewBinder<T extends FollowingClubsAdapter.FollowingClubsVH> implements ViewBinder<T> {
  /**
   * Each findRequiredView and castView pair finds one id in source and casts it to the field's
   * declared type; the quoted field name only labels the failure message.
   */
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558698, "field 'clubLogoIV'");
    target.clubLogoIV = finder.castView(view, 2131558698, "field 'clubLogoIV'");
    view = finder.findRequiredView(source, 2131558699, "field 'clubNameTV'");
    target.clubNameTV = finder.castView(view, 2131558699, "field 'clubNameTV'");
    view = finder.findRequiredView(source, 2131558719, "field 'cancelFollowTV'");
    target.cancelFollowTV = finder.castView(view, 2131558719, "field 'cancelFollowTV'");
  }

  @Override public void unbind(T target) {
    target.clubLogoIV = null;
    target.clubNameTV = null;
    target.cancelFollowTV = null;
  }
}
