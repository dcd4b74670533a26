/*
 * Binds mViewPager from the viewPager id and sets it back to null on unbind; unlike the web
 * screen's binder, it has no parent binder to call.
 */
package csl.game9h.com.ui.activity.app;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class GuidesActivity$$ViewBinder<T extends GuidesActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {

        target.mViewPager = null;
    }
}
