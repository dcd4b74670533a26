/*
 * Connects a SoccerEvaluationFragment to its views. bind looks up the list view, the multi-state
 * view and the pull-to-refresh frame, and stores each in its matching field. It also routes clicks
 * on the retry view to the fragment's retry method. unbind drops the three field references.
 */
package csl.game9h.com.ui.fragment.newsdata;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$ViewBinder;

import csl.game9h.com.R;

public class SoccerEvaluationFragment$$ViewBinder<T extends SoccerEvaluationFragment> implements ButterKnife$ViewBinder<T> {
    @Override public void bind(final ButterKnife$Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131558953, "field 'mListView'");
        target.mListView = finder.castView(view, 2131558953, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.multi_state_view, "field 'mMultiStateView'");
        target.mMultiStateView = finder.castView(view, 2131558533, "field 'mMultiStateView'");
        view = finder.findRequiredView(source, R.id.list_ptr_frame, "field 'mPtrLayout'");
        target.mPtrLayout = finder.castView(view, 2131558664, "field 'mPtrLayout'");
        // The retry view is used only for its click listener, so no field holds it and unbind
        // leaves it alone.
        view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
        view.setOnClickListener(
                new RetryClickListener(this, target)
        );
    }

    @Override public void unbind(T target) {
        target.mListView = null;
        target.mMultiStateView = null;
        target.mPtrLayout = null;
    }
}
