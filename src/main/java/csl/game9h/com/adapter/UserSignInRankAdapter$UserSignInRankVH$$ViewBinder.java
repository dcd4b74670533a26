/*
 * Resolves a sign-in rank row's position, avatar, name and day-count views into a UserSignInRankVH
 * when its constructor calls ButterKnife.bind, and nulls them in unbind. Each view is required, so
 * a row layout missing one of these ids throws during holder creation.
 */
package csl.game9h.com.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/** Generated class from Butter Knife. Do not modify! */
public class UserSignInRankAdapter$UserSignInRankVH$$ViewBinder<T extends UserSignInRankAdapter.UserSignInRankVH> implements ViewBinder<T> {
  /**
   * Each findRequiredView and castView pair looks up one id in source and casts the view to the
   * target field's type; the quoted text only names the field in an error.
   */
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558697, "field 'positionTV'");
    target.positionTV = finder.castView(view, 2131558697, "field 'positionTV'");
    view = finder.findRequiredView(source, 2131558542, "field 'avatarIV'");
    target.avatarIV = finder.castView(view, 2131558542, "field 'avatarIV'");
    view = finder.findRequiredView(source, 2131558756, "field 'nameTV'");
    target.nameTV = finder.castView(view, 2131558756, "field 'nameTV'");
    view = finder.findRequiredView(source, 2131558775, "field 'signInDaysTV'");
    target.signInDaysTV = finder.castView(view, 2131558775, "field 'signInDaysTV'");
  }

  /**
   * Releases all four view references so the holder no longer keeps its row's views.
   */
  @Override public void unbind(T target) {
    target.positionTV = null;
    target.avatarIV = null;
    target.nameTV = null;
    target.signInDaysTV = null;
  }
}
