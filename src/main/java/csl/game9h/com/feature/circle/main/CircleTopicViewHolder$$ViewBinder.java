/*
 * Binds the thirteen view fields of CircleTopicViewHolder from its item layout through
 * ButterKnife's Finder, and clears them again. bind looks up each id with findRequiredView, which
 * fails when the id is absent, and castView converts the view to the field's declared type; the
 * quoted text names the field in the failure message. unbind sets every field back to null.
 */
package csl.game9h.com.feature.circle.main;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class CircleTopicViewHolder$$ViewBinder<T extends CircleTopicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // source is the item view passed to ButterKnife.bind, so every id is searched within that one
    // row.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.replyCount, "field 'replyCount'");
    target.replyCount = finder.castView(view, R.id.replyCount, "field 'replyCount'");
    view = finder.findRequiredView(source, R.id.thumbUpCount, "field 'thumbUpCount'");
    target.thumbUpCount = finder.castView(view, R.id.thumbUpCount, "field 'thumbUpCount'");
    view = finder.findRequiredView(source, R.id.v, "field 'v'");
    // verifiedBadge is declared as a plain View, so the found view is assigned directly without
    // castView.
    target.verifiedBadge = view;
    view = finder.findRequiredView(source, R.id.badge, "field 'clubBadge'");
    target.clubBadge = finder.castView(view, R.id.badge, "field 'clubBadge'");
    view = finder.findRequiredView(source, R.id.images, "field 'imageContainer'");
    target.imageContainer = finder.castView(view, R.id.images, "field 'imageContainer'");
    view = finder.findRequiredView(source, R.id.medalContainer, "field 'medalContainer'");
    target.medalContainer = finder.castView(view, R.id.medalContainer, "field 'medalContainer'");
    view = finder.findRequiredView(source, R.id.clubName, "field 'clubName'");
    target.clubName = finder.castView(view, R.id.clubName, "field 'clubName'");
    view = finder.findRequiredView(source, R.id.clubLogo, "field 'clubLogo'");
    target.clubLogo = finder.castView(view, R.id.clubLogo, "field 'clubLogo'");
  }

  @Override public void unbind(T target) {
    // Leaves every field null, so any later use of the holder's views needs a new bind call first.
    target.avatar = null;
    target.name = null;
    target.title = null;
    target.content = null;
    target.time = null;
    target.replyCount = null;
    target.thumbUpCount = null;
    target.verifiedBadge = null;
    target.clubBadge = null;
    target.imageContainer = null;
    target.medalContainer = null;
    target.clubName = null;
    target.clubLogo = null;
  }
}
