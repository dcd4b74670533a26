/*
 * Connects the four views of one ranked-club row to the fields of an ItemVH, and disconnects them
 * again. bind looks up each view by resource id from the source as a required view, casts it and
 * stores it in the matching field. unbind sets those same fields back to null, so a holder
 * released from its layout does not keep the views.
 */
package csl.game9h.com.feature.csldata.clubrank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

/**
 * The type bound is T extends ItemVH, so any subclass of the row holder can be filled the same
 * way.
 */
public class ClubRankAdapter$ItemVH$$ViewBinder<T extends ClubRankAdapter.ItemVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup is followed by castView, which turns the found view into the field's
        // declared type.
        view = finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'");
        target.tvNum = finder.castView(view, R.id.tvNum, "field 'tvNum'");
        view = finder.findRequiredView(source, R.id.tvClubName, "field 'tvClubName'");
        target.tvClubName = finder.castView(view, R.id.tvClubName, "field 'tvClubName'");
        view = finder.findRequiredView(source, R.id.ivClubLogo, "field 'ivClubLogo'");
        target.ivClubLogo = finder.castView(view, R.id.ivClubLogo, "field 'ivClubLogo'");
        view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
        target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
    }

    /**
     * Clears the fields in the same set that bind fills, which keeps the two methods symmetric.
     */
    @Override
    public void unbind(T target) {
        target.tvNum = null;
        target.tvClubName = null;
        target.ivClubLogo = null;
        target.tvCount = null;
    }
}
