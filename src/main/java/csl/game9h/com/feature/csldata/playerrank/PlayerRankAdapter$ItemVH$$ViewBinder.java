/*
 * Fills the five row views of a PlayerRankAdapter.ItemVH from a row layout and clears them again.
 * bind looks up each id in source through the ButterKnife finder, which fails with the quoted
 * field name if a required view is missing, and casts it to the field's type. unbind sets the same
 * five fields back to null, so the holder drops its view references.
 */
package csl.game9h.com.feature.csldata.playerrank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class PlayerRankAdapter$ItemVH$$ViewBinder<T extends PlayerRankAdapter.ItemVH>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'"), R.id.tvNum, "field 'tvNum'");
        target.tvPlayerName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvPlayerName, "field 'tvPlayerName'"), R.id.tvPlayerName, "field 'tvPlayerName'");
        target.tvClubName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvClubName, "field 'tvClubName'"), R.id.tvClubName, "field 'tvClubName'");
        target.tvCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'"), R.id.tvCount, "field 'tvCount'");
        target.ivPlayerAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivPlayerAvatar, "field 'ivPlayerAvatar'"), R.id.ivPlayerAvatar, "field 'ivPlayerAvatar'");
    }

    @Override
    public void unbind(T target) {
        target.tvNum = null;
        target.tvPlayerName = null;
        target.tvClubName = null;
        target.tvCount = null;
        target.ivPlayerAvatar = null;
    }
}
