/*
 * Connects the header holder's title, serial number and arrow fields to the inflated header row,
 * and clears those fields in unbind.
 */
package csl.game9h.com.feature.guessings.myguessing;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MyGuessAdapter$HeaderVH$$ViewBinder<T extends MyGuessAdapter.HeaderVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.tvSerialNum = finder.castView((View) finder.findRequiredView(source, R.id.tvSerialNum, "field 'tvSerialNum'"), R.id.tvSerialNum, "field 'tvSerialNum'");
        // The field name differs from the id: ivArrow is looked up under R.id.ivRightArrow, and
        // the quoted description is what a missing view is reported as.
        target.ivArrow = finder.castView((View) finder.findRequiredView(source, R.id.ivRightArrow, "field 'ivArrow'"), R.id.ivRightArrow, "field 'ivArrow'");
    }

    /**
     * Only the field references are cleared; the views themselves are left as they are.
     */
    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvSerialNum = null;
        target.ivArrow = null;
    }
}
