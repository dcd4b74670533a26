/*
 * Looks up the seven views of a PlayListAdapter.ViewHolder by id in the given source, casts each
 * to its field's type and stores it, then nulls every field in unbind. ButterKnife.bind in the
 * holder's constructor leads here. findRequiredView fails with a message quoting the field name
 * when a layout lacks the id.
 */
package csl.game9h.com.adapter.clubdata;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class PlayListAdapter$ViewHolder$$ViewBinder<T extends PlayListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The tvPosition id feeds the club_player_divide field, which the adapter uses as the section
    // header text.
    view = finder.findRequiredView(source, R.id.tvPosition, "field 'club_player_divide'");
    target.club_player_divide = finder.castView(view, R.id.tvPosition, "field 'club_player_divide'");
    view = finder.findRequiredView(source, R.id.club_player_rl, "field 'club_player_rl'");
    target.club_player_rl = finder.castView(view, R.id.club_player_rl, "field 'club_player_rl'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'club_player_iv'");
    target.club_player_iv = finder.castView(view, R.id.ivAvatar, "field 'club_player_iv'");
    // ivArrow is the arrow the adapter hides on coach rows.
    view = finder.findRequiredView(source, R.id.ivArrow, "field 'iv_arrow_right'");
    target.iv_arrow_right = finder.castView(view, R.id.ivArrow, "field 'iv_arrow_right'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'club_player_name'");
    target.club_player_name = finder.castView(view, R.id.tvName, "field 'club_player_name'");
    view = finder.findRequiredView(source, R.id.tvCountry, "field 'club_player_country'");
    target.club_player_country = finder.castView(view, R.id.tvCountry, "field 'club_player_country'");
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'club_player_number'");
    target.club_player_number = finder.castView(view, R.id.tvNumber, "field 'club_player_number'");
  }

  /**
   * Clearing the fields lets the holder drop its views.
   */
  @Override public void unbind(T target) {
    target.club_player_divide = null;
    target.club_player_rl = null;
    target.club_player_iv = null;
    target.iv_arrow_right = null;
    target.club_player_name = null;
    target.club_player_country = null;
    target.club_player_number = null;
  }
}
