/*
 * Attaches the topic detail screen's views to the activity's fields and wires its click handlers.
 * The superclass binds its own views first. Each view is looked up as required, cast where the
 * field has a specific type, and given a debounced click listener that calls the matching activity
 * method. unbind clears only the fields this class set.
 */
package csl.game9h.com.feature.circle.topic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binding runs first, so the inherited views are ready before these fields are
        // filled.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the id is missing from the inflated layout, so each of these
        // ids must exist in the activity's content.
        view = finder.findRequiredView(source, R.id.inputLayout, "field 'inputLayout'");
        target.inputLayout = finder.castView(view, R.id.inputLayout, "field 'inputLayout'");
        view = finder.findRequiredView(source, R.id.dummyView, "field 'dummyView'");
        target.dummyView = view;
        view = finder.findRequiredView(source, R.id.ivThumbUp, "field 'thumbUpIV' and method 'thumbUp'");
        target.thumbUpIV = finder.castView(view, R.id.ivThumbUp, "field 'thumbUpIV'");
        // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps calls thumbUp
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.thumbUp();
            }
        });
        view = finder.findRequiredView(source, R.id.llBottomBar, "field 'bottomBarLL'");
        target.bottomBarLL = finder.castView(view, R.id.llBottomBar, "field 'bottomBarLL'");
        view = finder.findRequiredView(source, R.id.nsgRecyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.nsgRecyclerView, "field 'recyclerView'");
        // The share icon and the input button get click handlers but no field, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.ivShare, "method 'showShareDialog'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showShareDialog();
            }
        });
        view = finder.findRequiredView(source, R.id.btnInput, "method 'input'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.input();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only the field references are cleared here; the click listeners stay on the views.
        target.inputLayout = null;
        target.dummyView = null;
        target.thumbUpIV = null;
        target.bottomBarLL = null;
        target.recyclerView = null;
    }
}
