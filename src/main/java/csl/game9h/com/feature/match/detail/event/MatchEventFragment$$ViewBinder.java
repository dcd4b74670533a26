/*
 * Copies the six required views of the event screen into the matching MatchEventFragment fields,
 * each found by id and cast to the field's type, and nulls them again in unbind. The fragment's
 * onCreateView calls ButterKnife.bind, which runs this bind, so all six fields are set before
 * onViewCreated uses them.
 */
package csl.game9h.com.feature.match.detail.event;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MatchEventFragment$$ViewBinder<T extends csl.game9h.com.feature.match.detail.event.MatchEventFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.ptrLayout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.llBottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.llBottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.ivBackground, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.ivBackground, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.tvEmptyTip, "field 'tvEmptyTip'");
    target.tvEmptyTip = finder.castView(view, R.id.tvEmptyTip, "field 'tvEmptyTip'");
  }

  /**
   * Clearing the fields drops the fragment's references to views of a destroyed layout; they stay
   * null until the next bind.
   */
  @Override public void unbind(T target) {
    target.multiStateView = null;
    target.ptrLayout = null;
    target.recyclerView = null;
    target.llBottom = null;
    target.ivBackground = null;
    target.tvEmptyTip = null;
  }
}
