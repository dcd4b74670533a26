/*
 * Looks up the four views of a follow row inside its item view and stores them on the FollowVH,
 * then sets them to null on unbind. Each lookup is required, so a row layout without one of these
 * ids fails as soon as the holder is bound.
 */
package csl.game9h.com.feature.user.myfollow;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MyFollowsAdapter$FollowVH$$ViewBinder<T extends csl.game9h.com.feature.user.myfollow.MyFollowsAdapter.FollowVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.ivStatus, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.ivStatus, "field 'ivStatus'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row views.
    target.ivAvatar = null;
    target.tvName = null;
    target.tvCount = null;
    target.ivStatus = null;
  }
}
