/*
 * Connects PhotoViewerActivity's viewPager and titleTV fields to the views with ids viewPager and
 * tvTitle; findRequiredView makes bind fail if either view is missing.
 */
package csl.game9h.com.feature.photoviewer;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class PhotoViewerActivity$$ViewBinder<T extends PhotoViewerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.tvTitle, "field 'titleTV'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views once unbound.
    target.viewPager = null;
    target.titleTV = null;
  }
}
