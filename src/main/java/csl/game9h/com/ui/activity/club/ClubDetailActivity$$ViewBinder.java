/*
 * Fills the activity's view fields and wires its back arrow. bind looks up each required view in
 * the source by resource id, casts it to the field's type and stores it in the target. It then
 * gives the back arrow a debouncing click listener that calls the activity's back method. unbind
 * sets the same seven fields back to null.
 */
package csl.game9h.com.ui.activity.club;

import android.view.View;

import com.cymevio.csl.R;

public class ClubDetailActivity$$ViewBinder<T extends csl.game9h.com.ui.activity.club.ClubDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted text names the field
    // in that error, so a renamed id fails when the screen opens.
    view = finder.findRequiredView(source, R.id.rlHead, "field 'headLayout'");
    target.headLayout = finder.castView(view, R.id.rlHead, "field 'headLayout'");
    view = finder.findRequiredView(source, R.id.club_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.club_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.club_name_tv, "field 'tvClubName'");
    target.tvClubName = finder.castView(view, R.id.club_name_tv, "field 'tvClubName'");
    view = finder.findRequiredView(source, R.id.club_enname_tv, "field 'tvClubENName'");
    target.tvClubENName = finder.castView(view, R.id.club_enname_tv, "field 'tvClubENName'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.club_right_tv, "field 'tvRightBtn'");
    target.tvRightBtn = finder.castView(view, R.id.club_right_tv, "field 'tvRightBtn'");
    // The back arrow has no field: it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.ivArrowBack, "method 'back'");
    ((android.view.View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the fields are cleared here; the listener stays on the view, which goes away with the
   * activity.
   */
  @Override public void unbind(T target) {
    target.headLayout = null;
    target.ivIcon = null;
    target.tvClubName = null;
    target.tvClubENName = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvRightBtn = null;
  }
}
