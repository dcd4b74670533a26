/*
 * Shows a product's introduction and its specification as two tabbed pages. launch puts both URLs
 * into the Intent, and onCreate copies them into fields before creating the adapter. The adapter
 * gives page 0 a GoodsIntroductionFragment built from introUrl and any other page a
 * GoodsSpecificationFragment built from specUrl. The tab strip is then linked to the pager, so a
 * tab and its page select each other.
 */
package csl.game9h.com.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.mall.GoodsIntroductionFragment;
import csl.game9h.com.ui.fragment.mall.GoodsSpecificationFragment;
import csl.game9h.com.widget.TabLayout;

public class GoodsDetailIntroductionActivity extends SlidingMenuActivity {

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    private String introUrl;
    private String specUrl;

    public static void launch(Activity activity, String introUrl, String specUrl) {
        Intent intent = new Intent(activity, GoodsDetailIntroductionActivity.class);
        intent.putExtra("extra_intro_url", introUrl);
        intent.putExtra("extra_spec_url", specUrl);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_detail_introduction;
    }

    @Override
    protected String getTitleText() {
        return "商品详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves the URL null, and that null is passed unchanged to the fragment.
        introUrl = getIntent().getStringExtra("extra_intro_url");
        specUrl = getIntent().getStringExtra("extra_spec_url");

        // The URL fields are already set here, because getItem reads them when the pager first
        // asks for its pages.
        viewPager.setAdapter(new IntroPagerAdapter(getSupportFragmentManager()));

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }

    private class IntroPagerAdapter extends FragmentPagerAdapter {

        /**
         * The titles give each tab its label, and their count sets the page count. getItem only
         * tests for position 0, so a third title would get another specification page.
         */
        String[] titles = new String[]{"商品介绍", "规格参数"};

        public IntroPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? GoodsIntroductionFragment.newInstance(introUrl) : GoodsSpecificationFragment.newInstance(specUrl);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
