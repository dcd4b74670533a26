/*
 * Fills the two text fields of a rule row holder from views found in the row by resource id, and
 * nulls them on unbind.
 */
package csl.game9h.com.feature.user.userexp;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.cymevio.csl.R;

public class UserExpAdapter$ExpVH$$ViewBinder<T extends UserExpAdapter.ExpVH> implements ViewBinder<T> {
    /**
     * findRequiredView fails for a missing id instead of leaving a field null, and castView
     * converts the view to the field's type.
     */
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvTypeText, "field 'tvTypeText'");
        target.tvTypeText = finder.castView(view, R.id.tvTypeText, "field 'tvTypeText'");
        view = finder.findRequiredView(source, R.id.tvIncreaseNum, "field 'tvIncreaseNum'");
        target.tvIncreaseNum = finder.castView(view, R.id.tvIncreaseNum, "field 'tvIncreaseNum'");
    }

    @Override
    public void unbind(T target) {
        target.tvTypeText = null;
        target.tvIncreaseNum = null;
    }
}
