/*
 * Connects BrowserActivity's web view, root container and progress bar fields to their views once
 * the parent binder has bound its own views, and clears those fields again on unbind.
 */
package csl.game9h.com.feature.browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.CslWebView;

public class BrowserActivity$$ViewBinder<T extends BrowserActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails when an id is absent from the layout, so all three ids must exist;
    // the quoted string names the field in that failure message.
    view = finder.findRequiredView(source, R.id.webView, "field 'cslWebView'");
    target.cslWebView = finder.castView(view, R.id.webView, "field 'cslWebView'");
    view = finder.findRequiredView(source, R.id.root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    // The parent unbind runs first, then the three fields are nulled so the activity keeps no view
    // references.
    super.unbind(target);
    target.cslWebView = null;
    target.rootLayout = null;
    target.progressBar = null;
  }
}
