/*
 * Connects the notification screen's tab bar and view pager to the activity's fields after the
 * parent binder has run, and clears both fields again in unbind.
 */
package csl.game9h.com.ui.activity.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MessageActivity$$ViewBinder<T extends csl.game9h.com.ui.activity.circle.MessageActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
        // The pager's id is vpMessage while its field is named viewPager; the quoted text only
        // labels the field in a missing-view error.
        view = finder.findRequiredView(source, R.id.vpMessage, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.vpMessage, "field 'viewPager'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.tabLayout = null;
        target.viewPager = null;
    }
}
