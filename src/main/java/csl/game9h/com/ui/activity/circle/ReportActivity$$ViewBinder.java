/*
 * Attaches ReportActivity's four bound views after the base binder has attached its own. Each view
 * is looked up by id as a required view and cast to its field's type. unbind() later clears the
 * same four fields.
 */
package csl.game9h.com.ui.activity.circle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class ReportActivity$$ViewBinder<T extends ReportActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so fields bound by SlidingMenuActivity are set before this
        // subclass's views.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.reason, "field 'reportRG'");
        target.reportRG = finder.castView(view, R.id.reason, "field 'reportRG'");
        view = finder.findRequiredView(source, R.id.other, "field 'otherReasonRB'");
        target.otherReasonRB = finder.castView(view, R.id.other, "field 'otherReasonRB'");
        view = finder.findRequiredView(source, R.id.etOtherReason, "field 'reportET'");
        target.reportET = finder.castView(view, R.id.etOtherReason, "field 'reportET'");
        view = finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
        target.contentLayout = finder.castView(view, R.id.contentLayout, "field 'contentLayout'");
    }

    @Override public void unbind(T target) {
        // Only the references are nulled; the lambda listeners ReportActivity attaches to these
        // views stay on them.
        super.unbind(target);

        target.reportRG = null;
        target.otherReasonRB = null;
        target.reportET = null;
        target.contentLayout = null;
    }
}
