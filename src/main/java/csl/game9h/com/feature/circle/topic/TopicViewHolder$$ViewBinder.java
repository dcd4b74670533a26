/*
 * Binds the views of TopicViewHolder's layout into its fields and clears them again. bind looks up
 * each of twelve ids in the source and casts it to the field's type. unbind sets every field to
 * null so the holder no longer references the views.
 */
package csl.game9h.com.feature.circle.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.emoji.EmojiTextView;

public class TopicViewHolder$$ViewBinder<T extends TopicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, naming the field given in its
    // last argument. A layout missing any of these views therefore fails at bind time.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.<ImageView>castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.<TextView>castView(view, R.id.name, "field 'name'");
    // title and time resolve their ids through tv.tok.R rather than the app's R, matching the
    // @Bind annotations on those fields.
    view = finder.findRequiredView(source, tv.tok.R.id.title, "field 'title'");
    target.title = finder.<TextView>castView(view, tv.tok.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.<EmojiTextView>castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, tv.tok.R.id.time, "field 'time'");
    target.time = finder.<TextView>castView(view, tv.tok.R.id.time, "field 'time'");
    // vBadge, admin and line are typed as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.v, "field 'v'");
    target.vBadge = view;
    view = finder.findRequiredView(source, R.id.admin, "field 'admin'");
    target.admin = view;
    view = finder.findRequiredView(source, R.id.badge, "field 'clubBadge'");
    target.clubBadge = finder.<ImageView>castView(view, R.id.badge, "field 'clubBadge'");
    view = finder.findRequiredView(source, R.id.images, "field 'imageContainer'");
    target.imageContainer = finder.<LinearLayout>castView(view, R.id.images, "field 'imageContainer'");
    view = finder.findRequiredView(source, R.id.thumbUp, "field 'thumbUp'");
    target.thumbUp = finder.<TextView>castView(view, R.id.thumbUp, "field 'thumbUp'");
    view = finder.findRequiredView(source, R.id.medalContainer, "field 'medalContainer'");
    target.medalContainer = finder.<LinearLayout>castView(view, R.id.medalContainer, "field 'medalContainer'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  @Override
  public void unbind(final T target) {
    target.avatar = null;
    target.name = null;
    target.title = null;
    target.content = null;
    target.time = null;
    target.vBadge = null;
    target.admin = null;
    target.clubBadge = null;
    target.imageContainer = null;
    target.thumbUp = null;
    target.medalContainer = null;
    target.line = null;
  }
}
