/*
 * Wires a ClubDataFragment's view fields to its inflated layout. bind looks up each view by id,
 * failing if one is absent, casts it to the field's type and stores it. unbind sets the same four
 * fields back to null so the fragment stops holding the views.
 */
package csl.game9h.com.ui.fragment.clubdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ClubDataFragment$$ViewBinder<T extends ClubDataFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seekBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.seekBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tvEmpty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.webView = null;
    target.tvEmpty = null;
    target.ll = null;
  }
}
