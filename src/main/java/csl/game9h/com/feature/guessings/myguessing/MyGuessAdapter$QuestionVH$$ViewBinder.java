/*
 * Connects the question holder's title, time and answer-container fields to the inflated question
 * row, and clears them in unbind.
 */
package csl.game9h.com.feature.guessings.myguessing;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MyGuessAdapter$QuestionVH$$ViewBinder<T extends MyGuessAdapter.QuestionVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.tvTime = finder.castView((View) finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
        // llAnswers must exist in the layout, because the adapter adds every option view to it on
        // each bind.
        target.llAnswers = finder.castView((View) finder.findRequiredView(source, R.id.llAnswers, "field 'llAnswers'"), R.id.llAnswers, "field 'llAnswers'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvTime = null;
        target.llAnswers = null;
    }
}
