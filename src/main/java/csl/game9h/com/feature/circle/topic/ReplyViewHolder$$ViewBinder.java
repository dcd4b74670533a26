/*
 * Wires the view fields of a ReplyViewHolder to the views of its inflated layout through
 * ButterKnife, and clears them again. bind takes the row's root view as source and fills each
 * field; unbind drops every reference so the holder no longer points at those views.
 */
package csl.game9h.com.feature.circle.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ReplyViewHolder$$ViewBinder<T extends csl.game9h.com.feature.circle.topic.ReplyViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by its resource id as a required view, so a layout lacking any of
   * these ids makes binding fail with a message built from the quoted field description; castView
   * then converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, tv.tok.R.id.time, "field 'time'");
    target.time = finder.castView(view, tv.tok.R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.v, "field 'v'");
    // vBadge, admin and line are declared as plain View, so the found view is assigned without a
    // cast.
    target.vBadge = view;
    view = finder.findRequiredView(source, R.id.admin, "field 'admin'");
    target.admin = view;
    view = finder.findRequiredView(source, R.id.badge, "field 'clubBadge'");
    target.clubBadge = finder.castView(view, R.id.badge, "field 'clubBadge'");
    view = finder.findRequiredView(source, R.id.images, "field 'imageContainer'");
    target.imageContainer = finder.castView(view, R.id.images, "field 'imageContainer'");
    view = finder.findRequiredView(source, R.id.medalContainer, "field 'medalContainer'");
    target.medalContainer = finder.castView(view, R.id.medalContainer, "field 'medalContainer'");
    view = finder.findRequiredView(source, R.id.floor, "field 'floor'");
    target.floor = finder.castView(view, R.id.floor, "field 'floor'");
    view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.menu, "field 'menu'");
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = finder.castView(view, R.id.author, "field 'author'");
    view = finder.findRequiredView(source, R.id.comments, "field 'commentContainer'");
    target.commentContainer = finder.castView(view, R.id.comments, "field 'commentContainer'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  /**
   * Sets all fourteen fields that bind fills back to null; a field added to bind needs a matching
   * line here.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.content = null;
    target.time = null;
    target.vBadge = null;
    target.admin = null;
    target.clubBadge = null;
    target.imageContainer = null;
    target.medalContainer = null;
    target.floor = null;
    target.menu = null;
    target.author = null;
    target.commentContainer = null;
    target.line = null;
  }
}
