/*
 * Binds the three views of an AbsScheduleFragment layout to its fields through ButterKnife's
 * Finder, and unbind sets the same three fields back to null.
 */
package csl.game9h.com.feature.match;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

public class AbsScheduleFragment$$ViewBinder<T extends AbsScheduleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so every id must exist in the source view; the quoted field name is
    // what the Finder reports if one is missing, and castView converts to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btnRetry, "field 'btnRetry'");
    target.btnRetry = finder.castView(view, R.id.btnRetry, "field 'btnRetry'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to views it no longer owns once unbind
    // is called.
    target.multiStateView = null;
    target.recyclerView = null;
    target.btnRetry = null;
  }
}
