/*
 * Binds the seven views of a squad row to a ClubPlayerViewHolder and releases them again. bind
 * looks up each view by id in source and casts it to the field's declared type; unbind clears the
 * same fields so the holder no longer holds the views.
 */
package csl.game9h.com.adapter.clubdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ClubPlayerAdapter$ClubPlayerViewHolder$$ViewBinder<T extends ClubPlayerAdapter.ClubPlayerViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws if the layout has no view with this id; the quoted field name
        // only labels that error message.
        view = finder.findRequiredView(source, R.id.tvPosition, "field 'tvPosition'");
        target.tvPosition = finder.castView(view, R.id.tvPosition, "field 'tvPosition'");
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tvCountry, "field 'tvCountry'");
        target.tvCountry = finder.castView(view, R.id.tvCountry, "field 'tvCountry'");
        view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
        target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
        // Field names need not match ids: ivArrowRight comes from R.id.ivArrow and rlPlayerInfo
        // from R.id.club_player_rl.
        view = finder.findRequiredView(source, R.id.ivArrow, "field 'ivArrowRight'");
        target.ivArrowRight = finder.castView(view, R.id.ivArrow, "field 'ivArrowRight'");
        view = finder.findRequiredView(source, R.id.club_player_rl, "field 'rlPlayerInfo'");
        target.rlPlayerInfo = finder.castView(view, R.id.club_player_rl, "field 'rlPlayerInfo'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind assigned is set back to null here.
        target.tvPosition = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvCountry = null;
        target.tvNumber = null;
        target.ivArrowRight = null;
        target.rlPlayerInfo = null;
    }
}
