/*
 * Binds the award page's four views from the inflated layout into the fragment's package-visible
 * fields by resource id, and nulls each field again on unbind so the fragment keeps no views after
 * its layout is gone.
 */
package csl.game9h.com.feature.csldata;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class AwardOfYearFragment$$ViewBinder<T extends AwardOfYearFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ptrLayout = finder.castView(finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'"), R.id.ptrLayout, "field 'ptrLayout'");
    target.llEmptyData = finder.castView(finder.findRequiredView(source, R.id.llEmptyData, "field 'llEmptyData'"), R.id.llEmptyData, "field 'llEmptyData'");
    target.webView = finder.castView(finder.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'");
    // The lookup uses the seekBar id while the error text names the progressBar field, so a
    // missing view is reported under the field name.
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.seekBar, "field 'progressBar'"), R.id.seekBar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.ptrLayout = null;
    target.llEmptyData = null;
    target.webView = null;
    target.progressBar = null;
  }
}
