/*
 * Connects the fragment to its layout. Four view fields are looked up by id and cast, and clicks
 * on the retry button call the fragment's retry method. Every lookup is required, so a missing id
 * fails at bind time. unbind nulls the four fields but leaves the button's listener in place.
 */
package csl.game9h.com.feature.csldata.scorerank;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class ScoreRankFragment$$ViewBinder<T extends ScoreRankFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'");
        target.ptrLayout = finder.castView(view, R.id.ptrLayout, "field 'ptrLayout'");
        view = finder.findRequiredView(source, R.id.tvEmptyTip, "field 'tvEmptyTip'");
        target.tvEmptyTip = finder.castView(view, R.id.tvEmptyTip, "field 'tvEmptyTip'");
        view = finder.findRequiredView(source, R.id.btnRetry, "method 'retry'");
        // Debounced, so taps that arrive in quick succession trigger retry once rather than
        // several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.retry();
            }
        });
    }

    @Override public void unbind(T target) {
        target.multiStateView = null;
        target.recyclerView = null;
        target.ptrLayout = null;
        target.tvEmptyTip = null;
    }
}
