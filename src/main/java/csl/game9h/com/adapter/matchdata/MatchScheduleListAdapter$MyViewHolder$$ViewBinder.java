/*
 * Binds each view field of the schedule row holder to its widget in an inflated row, and clears
 * those fields again. ButterKnife.bind in the holder's constructor reaches bind, which looks up
 * each id in the source through the finder and stores the result in the matching field. unbind
 * reverses this by setting the same nineteen fields to null. The ids and field names here must
 * stay in step with the holder's @Bind annotations and with the item_schedule layout the adapter
 * inflates.
 */
package csl.game9h.com.adapter.matchdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

/**
 * Generic over the holder type, so one binder serves MyViewHolder and any subclass of it. The
 * fields are assigned directly, which works because they are package-private and this class is in
 * the same package.
 */
public class MatchScheduleListAdapter$MyViewHolder$$ViewBinder<T extends MatchScheduleListAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view the holder was built with, and the finder decides how ids are looked up
   * in it. Bindings run in a fixed order, so the first missing or mistyped view stops all later
   * fields from being set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // in that error. castView then casts to the field's declared type, again naming the field if
    // the widget has a different type.
    view = finder.findRequiredView(source, R.id.ll_game_guest, "field 'll_game_guest'");
    target.ll_game_guest = finder.castView(view, R.id.ll_game_guest, "field 'll_game_guest'");
    view = finder.findRequiredView(source, R.id.ll_game_home, "field 'll_game_home'");
    target.ll_game_home = finder.castView(view, R.id.ll_game_home, "field 'll_game_home'");
    view = finder.findRequiredView(source, R.id.game_guest_name, "field 'game_guest_name'");
    target.game_guest_name = finder.castView(view, R.id.game_guest_name, "field 'game_guest_name'");
    view = finder.findRequiredView(source, R.id.game_home_name, "field 'game_home_name'");
    target.game_home_name = finder.castView(view, R.id.game_home_name, "field 'game_home_name'");
    view = finder.findRequiredView(source, R.id.game_guest_icon, "field 'game_guest_icon'");
    target.game_guest_icon = finder.castView(view, R.id.game_guest_icon, "field 'game_guest_icon'");
    view = finder.findRequiredView(source, R.id.game_home_icon, "field 'game_home_icon'");
    target.game_home_icon = finder.castView(view, R.id.game_home_icon, "field 'game_home_icon'");
    view = finder.findRequiredView(source, R.id.game_homescore, "field 'game_homescore'");
    target.game_homescore = finder.castView(view, R.id.game_homescore, "field 'game_homescore'");
    view = finder.findRequiredView(source, R.id.game_guestscore, "field 'game_guestscore'");
    target.game_guestscore = finder.castView(view, R.id.game_guestscore, "field 'game_guestscore'");
    view = finder.findRequiredView(source, R.id.game_video, "field 'game_video'");
    target.game_video = finder.castView(view, R.id.game_video, "field 'game_video'");
    view = finder.findRequiredView(source, R.id.game_time, "field 'game_time'");
    target.game_time = finder.castView(view, R.id.game_time, "field 'game_time'");
    view = finder.findRequiredView(source, R.id.follow_iv, "field 'follow_iv'");
    target.follow_iv = finder.castView(view, R.id.follow_iv, "field 'follow_iv'");
    view = finder.findRequiredView(source, R.id.tvBottomInfo, "field 'tvBottomInfo'");
    target.tvBottomInfo = finder.castView(view, R.id.tvBottomInfo, "field 'tvBottomInfo'");
    view = finder.findRequiredView(source, R.id.match_end_ll, "field 'match_end_ll'");
    target.match_end_ll = finder.castView(view, R.id.match_end_ll, "field 'match_end_ll'");
    view = finder.findRequiredView(source, R.id.match_noend_ll, "field 'match_noend_ll'");
    target.match_noend_ll = finder.castView(view, R.id.match_noend_ll, "field 'match_noend_ll'");
    view = finder.findRequiredView(source, R.id.item_schedule_ll, "field 'item_schedule_ll'");
    target.item_schedule_ll = finder.castView(view, R.id.item_schedule_ll, "field 'item_schedule_ll'");
    view = finder.findRequiredView(source, R.id.match_head, "field 'match_head'");
    target.match_head = finder.castView(view, R.id.match_head, "field 'match_head'");
    view = finder.findRequiredView(source, R.id.match_round_tv, "field 'match_round_tv'");
    target.match_round_tv = finder.castView(view, R.id.match_round_tv, "field 'match_round_tv'");
    view = finder.findRequiredView(source, R.id.match_time_tv, "field 'match_time_tv'");
    target.match_time_tv = finder.castView(view, R.id.match_time_tv, "field 'match_time_tv'");
    // divide is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.divide, "field 'divide'");
    target.divide = view;
  }

  /**
   * Nulls every field set in bind, so the holder no longer references the row's views. A field
   * added to or removed from bind must be added to or removed from this list too.
   */
  @Override public void unbind(T target) {
    target.ll_game_guest = null;
    target.ll_game_home = null;
    target.game_guest_name = null;
    target.game_home_name = null;
    target.game_guest_icon = null;
    target.game_home_icon = null;
    target.game_homescore = null;
    target.game_guestscore = null;
    target.game_video = null;
    target.game_time = null;
    target.follow_iv = null;
    target.tvBottomInfo = null;
    target.match_end_ll = null;
    target.match_noend_ll = null;
    target.item_schedule_ll = null;
    target.match_head = null;
    target.match_round_tv = null;
    target.match_time_tv = null;
    target.divide = null;
  }
}
