/*
 * Binds the match screen's tab strip and pager into the activity after the base binder has bound
 * its own views, and nulls both fields on unbind after the base unbind runs.
 */
package csl.game9h.com.feature.match.csl.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.feature.match.BaseMatchActivity$$ViewBinder;
import csl.game9h.com.widget.TabLayout;

public class CslMatchActivity$$ViewBinder<T extends CslMatchActivity> extends BaseMatchActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted field name if the layout lacks the id, so a
        // layout without tabLayout or viewPager stops binding here.
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.tabLayout = null;
        target.viewPager = null;
    }
}
