/*
 * Binds the header holder's topedTopicLL field to the R.id.llTopedTopic view found in the given
 * source, and sets that field back to null on unbind so the holder drops its view reference.
 */
package csl.game9h.com.feature.circle.detail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class CircleDetailAdapter$HeaderVH$$ViewBinder<T extends CircleDetailAdapter.HeaderVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llTopedTopic, "field 'topedTopicLL'");
    target.topedTopicLL = finder.castView(view, R.id.llTopedTopic, "field 'topedTopicLL'");
  }

  @Override public void unbind(T target) {
    target.topedTopicLL = null;
  }
}
