/*
 * Pages a fixed list of ready-made views through a ViewPager, using each View itself as the page
 * object. A page's view is added to the pager when it is instantiated and removed when it is
 * destroyed. No adapter state is saved or restored.
 */
package csl.game9h.com.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class GuideAdapter extends PagerAdapter {

    private List<View> views;


    public GuideAdapter(List<View> views) {
        this.views = views;
    }


    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views != null ? views.size() : 0;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the very View it added.
        return view == object;
    }


    /**
     * Uses the View-container overload and casts it, so the container must be a ViewPager.
     * Inserting at child index 0 does not decide where the page appears, because ViewPager places
     * pages by their position.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }


    /**
     * Removes views.get(position), the same object instantiateItem returned for that position, so
     * the list must not change while pages are live.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }


    @Override
    public void startUpdate(View container) {
    }


    /**
     * Returning null means the pager keeps no adapter state, and restoreState ignores whatever it
     * receives.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }


    @Override
    public void finishUpdate(View container) {
    }

}
