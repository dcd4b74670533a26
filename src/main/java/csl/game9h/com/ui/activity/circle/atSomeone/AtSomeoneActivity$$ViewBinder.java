/*
 * Attaches AtSomeoneActivity's views and click handlers after the base binder has run. Six views
 * are looked up by id as required and cast to their fields. The confirm button is both stored and
 * wired to confirm(), and the retry button is only wired to reFetchData(), with no field for it.
 * unbind() clears the six fields.
 */
package csl.game9h.com.ui.activity.circle.atSomeone;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class AtSomeoneActivity$$ViewBinder<T extends AtSomeoneActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
        view = finder.findRequiredView(source, R.id.etSearch, "field 'searchET'");
        target.searchET = finder.castView(view, R.id.etSearch, "field 'searchET'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.llSelectedUsers, "field 'selectedUsersLL'");
        target.selectedUsersLL = finder.castView(view, R.id.llSelectedUsers, "field 'selectedUsersLL'");
        // The description names both the field and the method, so a missing view's error message
        // covers both bindings.
        view = finder.findRequiredView(source, R.id.btnConfirm, "field 'confirmBtn' and method 'confirm'");
        target.confirmBtn = finder.castView(view, R.id.btnConfirm, "field 'confirmBtn'");
        // ButterKnife's debouncing listener drops a second click arriving in the same frame, so a
        // double tap cannot call confirm() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.confirm();
            }
        });
        view = finder.findRequiredView(source, R.id.tvSearchTip, "field 'searchTipTV'");
        target.searchTipTV = finder.castView(view, R.id.tvSearchTip, "field 'searchTipTV'");
        // Only a click handler is bound here, so unbind has no field to clear for this button.
        view = finder.findRequiredView(source, R.id.btnRetry, "method 'reFetchData'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.reFetchData();
            }
        });
    }

    /**
     * Field references are nulled, but the click listeners set in bind stay on their views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.multiStateView = null;
        target.searchET = null;
        target.recyclerView = null;
        target.selectedUsersLL = null;
        target.confirmBtn = null;
        target.searchTipTV = null;
    }
}
