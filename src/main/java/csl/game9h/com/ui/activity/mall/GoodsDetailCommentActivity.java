/*
 * Shows a product's comments in five pages: all, good, middle, bad and with pictures. launch puts
 * the goods id and five counts into the Intent, and onCreate reads them back into goodsId and the
 * five count labels. The pager's adapter builds each page from goodsId and the page index. Tab
 * clicks and page swipes both go through selectTab, which keeps the highlighted tab in step with
 * the pager.
 */
package csl.game9h.com.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.mall.GoodsCommentFragment;

public class GoodsDetailCommentActivity extends SlidingMenuActivity {

    @Bind(R.id.llTabs)
    LinearLayout llTabs;
    @Bind(R.id.tvAllCount)
    TextView tvAllCount;
    @Bind(R.id.llAllComment)
    LinearLayout llAllComment;
    @Bind(R.id.tvGoodCount)
    TextView tvGoodCount;
    @Bind(R.id.llGoodComment)
    LinearLayout llGoodComment;
    @Bind(R.id.tvMiddleCount)
    TextView tvMiddleCount;
    @Bind(R.id.llMiddleComment)
    LinearLayout llMiddleComment;
    @Bind(R.id.tvBadCount)
    TextView tvBadCount;
    @Bind(R.id.llBadComment)
    LinearLayout llBadComment;
    @Bind(R.id.tvPictureCount)
    TextView tvPictureCount;
    @Bind(R.id.llPictureComment)
    LinearLayout llPictureComment;

    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    private String goodsId;

    /**
     * The five counts are only shown on the tab labels and are not checked against anything. The
     * extra keys must match the ones onCreate reads; the middle count travels under
     * "extra_normal_comments".
     */
    public static void launch(Activity activity, String goodsId,
                              int totalCommentCount,
                              int goodCommentCount,
                              int middleCommentCount,
                              int badCommentCount,
                              int pictureCommentCount) {

        Intent intent = new Intent(activity, GoodsDetailCommentActivity.class);
        intent.putExtra("extra_goods_id", goodsId);
        intent.putExtra("extra_total_comments", totalCommentCount);
        intent.putExtra("extra_good_comments", goodCommentCount);
        intent.putExtra("extra_normal_comments", middleCommentCount);
        intent.putExtra("extra_bad_comments", badCommentCount);
        intent.putExtra("extra_pic_comments", pictureCommentCount);

        activity.startActivity(intent);
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_detail_comment;
    }

    @Override
    protected String getTitleText() {
        return "商品评价";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound view fields must already be set by this point, because the lines below use
        // them.
        goodsId = getIntent().getStringExtra("extra_goods_id");
        // A missing count extra falls back to 0, so the label shows "0".
        tvAllCount.setText(String.valueOf(getIntent().getIntExtra("extra_total_comments", 0)));
        tvGoodCount.setText(String.valueOf(getIntent().getIntExtra("extra_good_comments", 0)));
        tvMiddleCount.setText(String.valueOf(getIntent().getIntExtra("extra_normal_comments", 0)));
        tvBadCount.setText(String.valueOf(getIntent().getIntExtra("extra_bad_comments", 0)));
        tvPictureCount.setText(String.valueOf(getIntent().getIntExtra("extra_pic_comments", 0)));

        mViewPager.setAdapter(new CommentPagerAdapter(getSupportFragmentManager()));
        // Up to two pages on each side of the current page stay alive, so when page 2 is shown all
        // five pages are kept.
        mViewPager.setOffscreenPageLimit(2);

        // Each tab passes its own pager index. selectTab uses that same index as a child position
        // in llTabs, so the tab order in the layout must match adapter positions 0 to 4.
        llAllComment.setOnClickListener(v -> selectTab(0));
        llGoodComment.setOnClickListener(v -> selectTab(1));
        llMiddleComment.setOnClickListener(v -> selectTab(2));
        llBadComment.setOnClickListener(v -> selectTab(3));
        llPictureComment.setOnClickListener(v -> selectTab(4));

        // The pager opens on page 0 and does not call onPageSelected for that first page, so the
        // first tab is highlighted here by hand.
        llAllComment.setSelected(true);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // selectTab calls setCurrentItem with the page already shown, which does not
                // select it again, so the click and swipe paths never loop.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Clears the selected state on every child before setting it on one, so exactly one tab stays
     * highlighted. position must be a valid child index of llTabs.
     */
    private void selectTab(int position) {
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            llTabs.getChildAt(i).setSelected(false);
        }
        llTabs.getChildAt(position).setSelected(true);
        mViewPager.setCurrentItem(position);
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so each
     * page's fragment is created once and then reused.
     */
    private class CommentPagerAdapter extends FragmentPagerAdapter {

        public CommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position doubles as the comment category, using the same 0 to 4 order as the
            // tabs.
            return GoodsCommentFragment.newInstance(goodsId, position);
        }

        @Override
        public int getCount() {
            // Must equal the number of tab children in llTabs; selectTab looks a child up by any
            // pager position.
            return 5;
        }
    }
}
