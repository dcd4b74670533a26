/*
 * Fills the six view fields of a theme-detail list row from its inflated layout, failing if any
 * required id is missing, and nulls them all in unbind.
 */
package csl.game9h.com.feature.photography.themedetail;

import android.view.View;

import com.cymevio.csl.R;

public class ThemeDetailAdapter$ThemeDetailVH$$ViewBinder<T extends csl.game9h.com.feature.photography.themedetail.ThemeDetailAdapter.ThemeDetailVH> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tvNickName, "field 'tvNickName'");
    // The field ivLike is bound from the layout id ivLove, and tvLike from tvLove, so renaming
    // either side needs the other kept in step.
    view = finder.findRequiredView(source, R.id.ivLove, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.ivLove, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.tvLove, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.tvLove, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.llImageList, "field 'llImageList'");
    target.llImageList = finder.castView(view, R.id.llImageList, "field 'llImageList'");
    view = finder.findRequiredView(source, R.id.tvPhotoCount, "field 'tvPhotoCount'");
    target.tvPhotoCount = finder.castView(view, R.id.tvPhotoCount, "field 'tvPhotoCount'");
  }

  @Override
  public void unbind(T target) {
    // There is no parent binder here, so only this holder's own fields are cleared.
    target.ivAvatar = null;
    target.tvNickName = null;
    target.ivLike = null;
    target.tvLike = null;
    target.llImageList = null;
    target.tvPhotoCount = null;
  }
}
