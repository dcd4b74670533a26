/*
 * Full-screen gallery of product images. launch passes the URL list and a start index and fades
 * the screen in. onCreate adds an "n/total" counter to the title bar and opens the pager on the
 * start image. Each page is a PhotoView that Picasso fills from its URL, and the counter updates
 * whenever the page changes. A single tap on a photo closes the screen with the same fade, and a
 * double tap switches between the maximum and minimum zoom around the tapped point.
 */
package csl.game9h.com.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.github.chrisbanes.photoview.PhotoView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.HackyViewPager;
import csl.game9h.com.widget.text.ActionItem;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailPictureActivity extends SlidingMenuActivity {

    @Bind(R.id.viewPager)
    HackyViewPager viewPager;

    private List<String> imageUrls;
    private ActionItem pageCounter;

    public static void launch(Activity activity, ArrayList<String> imageUrls, int page) {
        Intent intent = new Intent(activity, GoodsDetailPictureActivity.class);
        intent.putExtra("extra_position", page);
        intent.putStringArrayListExtra("extra_image_list", imageUrls);

        activity.startActivity(intent);
        // Called right after startActivity, so the fade applies to opening this screen.
        activity.overridePendingTransition(R.anim.fade_in_300, R.anim.fade_out_300);
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_detail_picture;
    }

    @Override
    protected String getTitleText() {
        return "商品详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // launch must supply the list: formatPosition and the adapter both call size() on it.
        imageUrls = getIntent().getStringArrayListExtra("extra_image_list");
        // The option's click handler is empty, so it acts only as a label. For start index 2 with
        // five URLs it first reads "3/5".
        pageCounter = addTextOption(formatPosition(getIntent().getIntExtra("extra_position", 0)), pair -> {

        });

        viewPager.setAdapter(new PhotoPagerAdapter());
        // The page listener is added only after this call, so the counter text for the first page
        // comes from the line above and not from onPageSelected.
        viewPager.setCurrentItem(getIntent().getIntExtra("extra_position", 0));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageCounter.setText(formatPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private String formatPosition(int position) {
        // Converts the zero-based index to one-based: index 0 of 4 images gives "1/4".
        return String.format("%s/%s", position + 1, imageUrls.size());
    }

    @Override
    public void onBackPressed() {
        // Applies the fade to closing the screen, matching the fade in launch. Single taps on a
        // photo close it through this same method.
        finish();
        overridePendingTransition(R.anim.fade_in_300, R.anim.fade_out_300);
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself, so a plain identity check matches them.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Sets the 4x zoom that a double tap reaches.
            photoView.setMaximumScale(4.0f);
            // Picasso loads the image into the view without blocking, so the page appears before
            // its picture does.
            Picasso.with(container.getContext()).load(imageUrls.get(position)).into(photoView);

            // Single taps and double taps on this photo go to the listener below.
            photoView.setOnDoubleTapListener(new PhotoTapListener(photoView));

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }

    private class PhotoTapListener implements GestureDetector.OnDoubleTapListener {

        private PhotoView photoView;

        PhotoTapListener(PhotoView photoView) {
            this.photoView = photoView;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap, one with no second tap after it, closes the gallery.
            onBackPressed();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent ev) {
            try {
                float scale = photoView.getScale();
                float x = ev.getX();
                float y = ev.getY();

                // Toggles zoom around the tap point. A scale of 1.0 is below 4.0, so it animates
                // up to 4.0; a second double tap at 4.0 goes back to the minimum scale.
                if (scale < photoView.getMaximumScale()) {
                    photoView.setScale(photoView.getMaximumScale(), x, y, true);

                } else {
                    photoView.setScale(photoView.getMinimumScale(), x, y, true);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // scaling failures are ignored
            }
            // Returning true marks the double tap as handled, including when scaling threw and was
            // ignored.
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Returns false, so the down, move and up events inside a double tap are left
            // unhandled here.
            return false;
        }
    }
}
