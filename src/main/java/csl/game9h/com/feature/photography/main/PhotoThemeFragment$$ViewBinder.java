/*
 * Binds the state container and the list of PhotoThemeFragment to their fields, and wires the
 * retry button to the fragment's reTry method. Unbinding clears both fields.
 */
package csl.game9h.com.feature.photography.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

public class PhotoThemeFragment$$ViewBinder<T extends PhotoThemeFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
        target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        // The button is not stored; it only gets a click listener that calls reTry.
        view = finder.findRequiredView(source, R.id.btnRetry, "method 'reTry'");
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reTry();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mMultiStateView = null;
        target.mRecyclerView = null;
    }
}
