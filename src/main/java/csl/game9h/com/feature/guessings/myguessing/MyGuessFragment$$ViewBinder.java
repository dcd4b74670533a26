/*
 * Connects MyGuessFragment's five view fields and its retry click to the inflated layout, and
 * clears the fields in unbind.
 */
package csl.game9h.com.feature.guessings.myguessing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class MyGuessFragment$$ViewBinder<T extends MyGuessFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every listed id is required, and a missing view fails here with the quoted field or method
     * name.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mMultiStateView = finder.castView((View) finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'"), R.id.multiStateView, "field 'mMultiStateView'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        target.mStickyScrollView = finder.castView((View) finder.findRequiredView(source, R.id.stickyScrollView, "field 'mStickyScrollView'"), R.id.stickyScrollView, "field 'mStickyScrollView'");
        target.tvEmptyText = finder.castView((View) finder.findRequiredView(source, R.id.tvEmptyText, "field 'tvEmptyText'"), R.id.tvEmptyText, "field 'tvEmptyText'");
        target.btnEmpty = finder.castView((View) finder.findRequiredView(source, R.id.btnEmpty, "field 'btnEmpty'"), R.id.btnEmpty, "field 'btnEmpty'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.btnRetry, "method 'retry'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
    }

    /**
     * Only the fields are cleared; the retry listener stays on btnRetry and still refers to the
     * fragment.
     */
    @Override
    public void unbind(T target) {
        target.mMultiStateView = null;
        target.mRecyclerView = null;
        target.mStickyScrollView = null;
        target.tvEmptyText = null;
        target.btnEmpty = null;
    }
}
