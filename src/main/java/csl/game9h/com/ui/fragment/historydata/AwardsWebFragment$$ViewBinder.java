/*
 * Binds and clears the two view fields of AwardsWebFragment: the web view that shows the awards
 * page and the progress bar shown while that page is fetched.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.CslWebView;

public class AwardsWebFragment$$ViewBinder<T extends AwardsWebFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The webView id must hold a CslWebView or a subclass of it, or the cast fails.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.progressBar = null;
  }
}
