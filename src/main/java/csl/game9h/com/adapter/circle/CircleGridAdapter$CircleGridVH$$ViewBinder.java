/*
 * Copies the three views a CircleGridVH needs out of an item view into its fields, and clears them
 * again in unbind. ButterKnife.bind in the holder's constructor reaches this binder.
 * findRequiredView fails with an error naming the quoted field if an id is missing from the
 * layout, and castView turns the found view into the field's type.
 */
package csl.game9h.com.adapter.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class CircleGridAdapter$CircleGridVH$$ViewBinder<T extends CircleGridAdapter.CircleGridVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivCircleLogo, "field 'circleLogoIV'");
    target.circleLogoIV = finder.castView(view, R.id.ivCircleLogo, "field 'circleLogoIV'");
    view = finder.findRequiredView(source, R.id.tvCircleName, "field 'circleNameTV'");
    target.circleNameTV = finder.castView(view, R.id.tvCircleName, "field 'circleNameTV'");
    view = finder.findRequiredView(source, R.id.tvTopicCount, "field 'topicCountTV'");
    target.topicCountTV = finder.castView(view, R.id.tvTopicCount, "field 'topicCountTV'");
  }

  @Override public void unbind(T target) {
    target.circleLogoIV = null;
    target.circleNameTV = null;
    target.topicCountTV = null;
  }
}
