/*
 * Fills the icon, name and layout fields of a ClubGridAdapter.ItemViewTag from views found by id
 * in the given source, and nulls them in unbind. It runs when the tag's constructor calls
 * ButterKnife.bind. A missing id makes findRequiredView fail with a message naming the quoted
 * field.
 */
package csl.game9h.com.adapter.clubdata;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ClubGridAdapter$ItemViewTag$$ViewBinder<T extends ClubGridAdapter.ItemViewTag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.club_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.club_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.club_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.club_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.club_rl, "field 'club_rl'");
    target.club_rl = finder.castView(view, R.id.club_rl, "field 'club_rl'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.club_rl = null;
  }
}
