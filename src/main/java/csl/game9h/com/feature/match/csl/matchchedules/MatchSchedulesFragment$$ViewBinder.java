/*
 * Wires the schedules fragment to its layout. bind looks up three required views by id in the
 * source, casts them and stores them in the target's fields, then gives the retry button a click
 * listener that carries the target. unbind clears only those three fields.
 */
package csl.game9h.com.feature.match.csl.matchchedules;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

public class MatchSchedulesFragment$$ViewBinder<T extends MatchSchedulesFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The description string is passed to both the lookup and the cast, so a missing or
        // mistyped view is reported by the field name.
        target.mMultiStateView = (MultiStateView) finder.castView((View) finder.findRequiredView(source, R.id.multiStateView, "field \'mMultiStateView\'"), R.id.multiStateView, "field \'mMultiStateView\'");
        target.mPtrLayout = (PtrCslFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptrLayout, "field \'mPtrLayout\'"), R.id.ptrLayout, "field \'mPtrLayout\'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field \'mRecyclerView\'"), R.id.recyclerView, "field \'mRecyclerView\'");
        ((View) finder.findRequiredView(source, R.id.btnRetry, "method \'retry\'")).setOnClickListener(new RetryClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // The fields are cleared when the fragment is unbound, so it no longer holds its views;
        // the retry listener is not touched here.
        target.mMultiStateView = null;
        target.mPtrLayout = null;
        target.mRecyclerView = null;
    }
}
