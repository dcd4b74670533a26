/*
 * Binds the web screen's frame layout after the parent binder has bound its own fields, and clears
 * it on unbind, with the parent called first both times.
 */
package csl.game9h.com.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class SystemMessageWebActivity$$ViewBinder<T extends SystemMessageWebActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        // findRequiredView fails with a message naming mFrameLayout when the layout has no
        // frameLayout id.
        target.mFrameLayout = finder.castView(finder.findRequiredView(source, R.id.frameLayout, "field 'mFrameLayout'"), R.id.frameLayout, "field 'mFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mFrameLayout = null;
    }
}
