/*
 * ButterKnife binder for VideoViewActivity: it binds the superclass views first, then the required
 * video view, and unbind clears that field.
 */
package csl.game9h.com.ui.activity.news;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class VideoViewActivity$$ViewBinder<T extends VideoViewActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.videoView, "field 'mVideoView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only this class's field is cleared here; super.unbind clears the inherited ones.
    target.mVideoView = null;
  }
}
