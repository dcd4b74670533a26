/*
 * Binds the four view fields of a sign-in rank row holder to the views with matching ids, and
 * clears them on unbind. A missing id fails at bind time through findRequiredView, which names the
 * quoted field, and castView fits each view to its declared field type.
 */
package csl.game9h.com.adapter.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class UserSignInRankAdapter$UserSignInRankVH$$ViewBinder<T extends UserSignInRankAdapter.UserSignInRankVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPosition, "field 'positionTV'");
    target.positionTV = finder.castView(view, R.id.tvPosition, "field 'positionTV'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'avatarIV'");
    target.avatarIV = finder.castView(view, R.id.ivAvatar, "field 'avatarIV'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.tvName, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.tvSignInDays, "field 'signInDaysTV'");
    target.signInDaysTV = finder.castView(view, R.id.tvSignInDays, "field 'signInDaysTV'");
  }

  /**
   * Nulls the same four fields that bind set.
   */
  @Override public void unbind(T target) {
    target.positionTV = null;
    target.avatarIV = null;
    target.nameTV = null;
    target.signInDaysTV = null;
  }
}
