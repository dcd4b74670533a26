/*
 * Binds a ViewPhotosFragment to its inflated layout: bind finds the pager and title views by id
 * and stores them in the fragment's fields, and routes taps on the back and delete buttons to the
 * fragment's back and delete methods through debounced click listeners. unbind clears only the two
 * view fields; the click listeners stay on their views.
 */
package csl.game9h.com.ui.fragment.mall;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class ViewPhotosFragment$$ViewBinder<T extends ViewPhotosFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field or method in the error that findRequiredView raises when the
    // id is absent from source.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tvTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.ivBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btnDelete, "method 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTitle = null;
  }
}
