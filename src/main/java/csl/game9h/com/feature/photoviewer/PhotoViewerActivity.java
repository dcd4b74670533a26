/*
 * Shows a full-screen, swipeable gallery of image URLs passed in the launching intent, opening at
 * a given index and keeping a "current / total" title in step with the pager. start packs the URLs
 * and index as extras; onCreate reads them back, hands the URLs to PhotoPagerAdapter and listens
 * for page selection to refresh the title.
 */
package csl.game9h.com.feature.photoviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ActivityLauncher;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.widget.HackyViewPager;

import java.util.Locale;

/**
 * 图片浏览
 */
public class PhotoViewerActivity extends BaseActivity {

    @Bind(R.id.viewPager)
    HackyViewPager viewPager;
    @Bind(R.id.tvTitle)
    TextView titleTV;

    /**
     * The extra keys here must match those read in onCreate; sharedView goes on to
     * ActivityLauncher.
     */
    public static void start(Context context, String[] images, int index, @NonNull View sharedView) {
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putExtra("extra_images", images);
        intent.putExtra("extra_index", index);
        ActivityLauncher.start(context, intent, sharedView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_viewer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String[] urls = getIntent().getStringArrayExtra("extra_images");
        // Defaults to the first page when no index was supplied.
        final int index = getIntent().getIntExtra("extra_index", 0);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(), urls);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With index 0 the pager is already on that page and reports no selection, so the
        // one-based title is also set directly here.
        viewPager.setCurrentItem(index);
        updateTitle(index + 1);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 closes the screen with no exit animation.
        overridePendingTransition(0, 0);
    }

    private void updateTitle(int currentPhoto) {
        // For example, the third of five photos shows "3 / 5"; the total is 0 when no URL array
        // was passed.
        titleTV.setText(String.format(Locale.getDefault(), "%d / %d", currentPhoto, viewPager.getAdapter().getCount()));
    }
}
