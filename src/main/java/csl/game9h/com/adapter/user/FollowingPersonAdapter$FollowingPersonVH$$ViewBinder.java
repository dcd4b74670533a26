/*
 * Copies four required views out of a follow-list row into the matching FollowingPersonVH fields.
 * It looks each one up by id and casts it to the field's type. ButterKnife.bind runs this when a
 * holder is built, and unbind sets the same four fields back to null.
 */
package csl.game9h.com.adapter.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class FollowingPersonAdapter$FollowingPersonVH$$ViewBinder<T extends FollowingPersonAdapter.FollowingPersonVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tvFollowFans = finder.castView((View) finder.findRequiredView(source, R.id.tvFollowFans, "field 'tvFollowFans'"), R.id.tvFollowFans, "field 'tvFollowFans'");
    target.ivFollowAvatar = finder.castView((View) finder.findRequiredView(source, R.id.ivFollowAvater, "field 'ivFollowAvatar'"), R.id.ivFollowAvater, "field 'ivFollowAvatar'");
    target.tvFollowName = finder.castView((View) finder.findRequiredView(source, R.id.tvFollowName, "field 'tvFollowName'"), R.id.tvFollowName, "field 'tvFollowName'");
    target.ivFollowStatus = finder.castView((View) finder.findRequiredView(source, R.id.ivFollowStatus, "field 'ivFollowStatus'"), R.id.ivFollowStatus, "field 'ivFollowStatus'");
  }

  @Override
  public void unbind(T target) {
    // Once cleared, these fields must not be read again until bind fills them.
    target.tvFollowFans = null;
    target.ivFollowAvatar = null;
    target.tvFollowName = null;
    target.ivFollowStatus = null;
  }
}
