/*
 * Fills the three view fields of MyGuessAdapter.AnswerVH when ButterKnife.bind runs in that
 * holder's constructor, and clears them again in unbind.
 */
package csl.game9h.com.feature.guessings.myguessing;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MyGuessAdapter$AnswerVH$$ViewBinder<T extends MyGuessAdapter.AnswerVH> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id must be present under source: findRequiredView fails with the quoted field
     * description when it is missing, and castView converts the found view to the field's declared
     * type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tvGuessInfo = finder.castView((View) finder.findRequiredView(source, R.id.tvGuessInfo, "field 'tvGuessInfo'"), R.id.tvGuessInfo, "field 'tvGuessInfo'");
        target.llRealResultInfo = finder.castView((View) finder.findRequiredView(source, R.id.llRealResultInfo, "field 'llRealResultInfo'"), R.id.llRealResultInfo, "field 'llRealResultInfo'");
        target.llMyResultInfo = finder.castView((View) finder.findRequiredView(source, R.id.llMyResultInfo, "field 'llMyResultInfo'"), R.id.llMyResultInfo, "field 'llMyResultInfo'");
    }

    /**
     * Nulling the fields drops the holder's references to the views.
     */
    @Override
    public void unbind(T target) {
        target.tvGuessInfo = null;
        target.llRealResultInfo = null;
        target.llMyResultInfo = null;
    }
}
