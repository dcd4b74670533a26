/*
 * Binds the header's single container view onto HeaderVH and clears it on unbind; the lookup is
 * required, so a layout without that id fails.
 */
package csl.game9h.com.adapter.circle;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class CircleTopicsAdapter$HeaderVH$$ViewBinder<T extends CircleTopicsAdapter.HeaderVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llTopedTopic, "field 'topedTopicLL'");
    target.topedTopicLL = finder.castView(view, R.id.llTopedTopic, "field 'topedTopicLL'");
  }

  @Override
  public void unbind(T target) {
    target.topedTopicLL = null;
  }
}
