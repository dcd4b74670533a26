/*
 * Binds and clears EvaluateListActivity's recycler view field after the base sliding-menu binder
 * has handled the inherited views. Binding throws, quoting the field text, if the layout lacks the
 * recyclerView id or that view is not a RecyclerView.
 */
package csl.game9h.com.ui.activity.mall;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class EvaluateListActivity$$ViewBinder<T extends EvaluateListActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mRecyclerView = null;
    }
}
