/*
 * Fills the player detail activity's eleven view fields. For each one, bind finds the required
 * view in the source by resource id, casts it to the field's type and stores it on the target. No
 * click listeners are set here. unbind sets the same eleven fields to null so the activity stops
 * referring to its views.
 */
package csl.game9h.com.ui.activity.club;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ClubPlayerDetailActivity$$ViewBinder<T extends csl.game9h.com.ui.activity.club.ClubPlayerDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If a view is missing, findRequiredView throws, and the quoted text names the field in the
    // error message.
    view = finder.findRequiredView(source, R.id.rlHead, "field 'headLayout'");
    target.headLayout = finder.castView(view, R.id.rlHead, "field 'headLayout'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvCountry, "field 'tvCountry'");
    target.tvCountry = finder.castView(view, R.id.tvCountry, "field 'tvCountry'");
    view = finder.findRequiredView(source, R.id.tvPosition, "field 'tvPosition'");
    target.tvPosition = finder.castView(view, R.id.tvPosition, "field 'tvPosition'");
    view = finder.findRequiredView(source, R.id.tvAge, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tvAge, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tvHeight, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tvHeight, "field 'tvHeight'");
    view = finder.findRequiredView(source, R.id.tvWeight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tvWeight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tvBirthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tvBirthday, "field 'tvBirthday'");
    // The field name differs from the id: rvPlayerDetails is stored in recyclerView.
    view = finder.findRequiredView(source, R.id.rvPlayerDetails, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rvPlayerDetails, "field 'recyclerView'");
  }

  /**
   * Every field set in bind is cleared here, in the same order.
   */
  @Override public void unbind(T target) {
    target.headLayout = null;
    target.ivBack = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvCountry = null;
    target.tvPosition = null;
    target.tvAge = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvBirthday = null;
    target.recyclerView = null;
  }
}
