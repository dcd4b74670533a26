/*
 * Binds and releases the four views that CircleModuleActivity declares with @Bind, after the
 * SlidingMenuActivity binder has handled its own fields. bind looks up each id in source and casts
 * the result into the field; unbind clears them.
 */
package csl.game9h.com.feature.circle.module;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class CircleModuleActivity$$ViewBinder<T extends CircleModuleActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The parent binder runs first, so base-class views are set before this subclass's.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the given description if the layout lacks the id, so each of
        // these views must exist in the content layout.
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.btnRetry, "field 'btnRetry'");
        target.btnRetry = finder.castView(view, R.id.btnRetry, "field 'btnRetry'");
        view = finder.findRequiredView(source, R.id.llDegrade, "field 'llDegrade'");
        target.llDegrade = finder.castView(view, R.id.llDegrade, "field 'llDegrade'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.multiStateView = null;
        target.recyclerView = null;
        target.btnRetry = null;
        target.llDegrade = null;
    }
}
