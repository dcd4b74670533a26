/*
 * Binds the reply-detail screen's state view, input bar and content area to the activity's fields,
 * and wires the retry button to call reFetchData on click. unbind clears the three fields after
 * the parent binder's unbind.
 */
package csl.game9h.com.ui.activity.circle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class ReplyDetailActivity$$ViewBinder<T extends csl.game9h.com.ui.activity.circle.ReplyDetailActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
        view = finder.findRequiredView(source, R.id.inputLayout, "field 'inputLayout'");
        target.inputLayout = finder.castView(view, R.id.inputLayout, "field 'inputLayout'");
        view = finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
        target.contentLayout = finder.castView(view, R.id.contentLayout, "field 'contentLayout'");
        // The retry button is not stored on the target; it is only looked up to attach its click
        // listener.
        view = finder.findRequiredView(source, R.id.btnRetry, "method 'reFetchData'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View view
                ) {
                    target.reFetchData();
                }
            });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.multiStateView = null;
        target.inputLayout = null;
        target.contentLayout = null;
    }
}
