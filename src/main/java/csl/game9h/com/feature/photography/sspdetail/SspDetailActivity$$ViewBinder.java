/*
 * Binds the photo-theme screen's views and click handlers onto the activity, after the
 * sliding-menu base class has bound its own fields. bind finds each required view in source by id,
 * casts it onto the target's field, and attaches debounced listeners that call post and retry.
 * unbind clears the same four fields. bind must run before the activity touches these fields, and
 * super.bind runs first so the inherited fields are set as well.
 */
package csl.game9h.com.feature.photography.sspdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class SspDetailActivity$$ViewBinder<T extends SspDetailActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        target.mMultiStateView = finder.castView((View) finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'"), R.id.multiStateView, "field 'mMultiStateView'");
        target.mPtrLayout = finder.castView((View) finder.findRequiredView(source, R.id.ptrLayout, "field 'mPtrLayout'"), R.id.ptrLayout, "field 'mPtrLayout'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        // One lookup serves both the mPostBtn field and the post handler, so the field and the
        // listener share the same view.
        View view = (View) finder.findRequiredView(source, R.id.btnPost, "field 'mPostBtn' and method 'post'");
        target.mPostBtn = finder.castView(view, R.id.btnPost, "field 'mPostBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.post();
            }
        });
        // The retry button has no field; only its listener is kept, reached through the view
        // itself.
        view = (View) finder.findRequiredView(source, R.id.btnRetry, "method 'retry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mMultiStateView = null;
        target.mPtrLayout = null;
        target.mRecyclerView = null;
        target.mPostBtn = null;
    }
}
