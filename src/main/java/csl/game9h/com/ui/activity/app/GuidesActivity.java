/*
 * Shows a full-screen, two-page intro in a ViewPager. Both page views are built once in onCreate
 * and kept in pages. The adapter adds and removes those same instances as the pager scrolls
 * instead of creating new ones. The second page carries a button whose handler opens the news
 * screen and finishes this activity.
 */
package csl.game9h.com.ui.activity.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.feature.news.main.NewsActivity;
import csl.game9h.com.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuidesActivity extends BaseActivity {

    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Page views in display order; the adapter's count and positions come straight from this list,
     * so it is filled before setAdapter.
     */
    private List<View> pages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guides;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);

        ImageView one = new ImageView(this);
        // FIT_XY stretches the first guide image to fill the page whatever its aspect ratio.
        one.setScaleType(ImageView.ScaleType.FIT_XY);
        one.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        one.setImageResource(R.drawable.img_guide_page_one);

        pages.add(one);

        View two = View.inflate(this, R.layout.layout_guide_third, null);
        ImageView ivLastGuide = (ImageView) two.findViewById(R.id.ivLastGuide);
        ivLastGuide.setImageResource(R.drawable.img_guide_page_two);
        Button bnEntry = (Button) two.findViewById(R.id.guide_bn);
        com.jakewharton.rxbinding2.a.a_2.a(bnEntry).b(click -> {
            NewsActivity.start(this);
            // Finishing after starting news keeps the guide screen off the back stack, so back
            // from news does not return here.
            finish();
        });
        pages.add(two);

        mViewPager.setAdapter(new GuidesPagerAdapter());
    }

    private class GuidesPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Each page view is reused, so it must leave this container here; addView in
            // instantiateItem would throw if the view still had a parent.
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return view;
        }
    }
}
