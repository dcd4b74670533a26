/*
 * A FrameLayout holding a ViewPager of pictures loaded with Picasso and, at the bottom, a bar with
 * a title and a row of dots. setImages replaces the list and rebuilds the pages and the dots, and
 * showPosition marks the dot and title of the page shown; setData also takes titles and starts
 * turning. Turning is a Runnable that posts itself again every AUTO_SCROLL_INTERVAL; starting,
 * stopping, a touch and detaching add or remove it, and the autoScrolling flag tells a lifted
 * finger whether to resume.
 */
package csl.game9h.com.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevio.csl.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pictures that turns to the next one every few seconds while started; a tap reports
 * the picture's position, a swipe reports its start and end. Dots below mark the picture shown,
 * beside its title when titles are given.
 */
public class GalleryView extends FrameLayout {

    private static final long AUTO_SCROLL_INTERVAL = 4000;

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    public interface OnGalleryTouchingListener {
        void onTouchingStart();

        void onTouchingEnd();
    }

    private final ViewPager viewPager;
    private final List<String> imageUrls = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final LinearLayout bottomBar;
    private final TextView titleText;
    private final LinearLayout indicator;
    private boolean indicatorCentered = true;
    private OnImageClickListener imageClickListener;
    private OnGalleryTouchingListener touchingListener;
    /**
     * True between startAutoScroll and stopAutoScroll; a touch only pauses the task and leaves
     * this flag set.
     */
    private boolean autoScrolling;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (imageUrls.size() > 1) {
                // The modulo wraps from the last picture back to the first: with 3 pictures, item
                // 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size(), true);
            }
            // The task posts itself again even with one picture or none, so turning goes on once
            // more pictures are set.
            postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public GalleryView(Context context) {
        this(context, null);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so a
                // new url list replaces the old pictures.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The click reports the adapter position captured when this page was built.
                image.setOnClickListener(v -> {
                    if (imageClickListener != null) imageClickListener.onImageClick(position);
                });
                Picasso.with(container.getContext()).load(imageUrls.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });

        int padding = dp(8);
        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setPadding(padding, padding / 2, padding, padding / 2);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine(true);
        titleText.setVisibility(GONE);
        // The title has zero width and weight 1, so it takes the room left of the dots.
        bottomBar.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        indicator = new LinearLayout(context);
        bottomBar.addView(indicator);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        // There are no dots yet; with the centered style this hides the title and clears the bar's
        // background.
        showPosition(0);
    }

    /** True puts the dots alone in the middle; false puts them on the right, after the title. */
    public void setIndicatorStyle(boolean centered) {
        indicatorCentered = centered;
        showPosition(viewPager.getCurrentItem());
    }

    public void setData(ArrayList<String> urls, ArrayList<String> titles) {
        setImages(urls);
        // Titles are added after setImages because setImages clears them.
        if (titles != null) this.titles.addAll(titles);
        showPosition(viewPager.getCurrentItem());
        startAutoScroll();
    }

    public void setImages(List<String> urls) {
        imageUrls.clear();
        // Titles are cleared with the pictures, so setImages and setImageUrls leave the banner
        // without titles.
        titles.clear();
        if (urls != null) imageUrls.addAll(urls);
        viewPager.getAdapter().notifyDataSetChanged();
        indicator.removeAllViews();
        // A single picture gets no dots, so showPosition then has nothing to mark.
        if (imageUrls.size() > 1) {
            for (int i = 0; i < imageUrls.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = params.rightMargin = dp(3);
                indicator.addView(new ImageView(getContext()), params);
            }
        }
        // The current item is read after the adapter change, so the marked dot matches the page
        // the pager kept.
        showPosition(viewPager.getCurrentItem());
    }

    /** Marks the dot of the given picture and shows its title. */
    private void showPosition(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(
                    i == position ? R.drawable.ic_dot_green : R.drawable.ic_dot_grey);
        }
        // A title shows only in the side style and only when one exists at that index, e.g. 3
        // pictures with 2 titles leave the third untitled.
        boolean showTitle = !indicatorCentered && position < titles.size();
        titleText.setVisibility(showTitle ? VISIBLE : GONE);
        if (showTitle) titleText.setText(titles.get(position));
        // The dark background appears only behind a title; 0x66000000 is black at alpha 0x66,
        // about 40 percent.
        bottomBar.setBackgroundColor(showTitle ? 0x66000000 : Color.TRANSPARENT);
    }

    private int dp(int value) {
        // Rounds dp to pixels at the display density, e.g. 6 dp at density 3 gives 18 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setImageUrls(List<String> urls) {
        setImages(urls);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setOnTouchingListener(OnGalleryTouchingListener listener) {
        this.touchingListener = listener;
    }

    public void startAutoScroll() {
        // Removing the pending task first keeps repeated starts from queuing several copies of it.
        stopAutoScroll();
        autoScrolling = true;
        postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(autoScrollTask);
    }

    public void start() {
        startAutoScroll();
    }

    public void stop() {
        stopAutoScroll();
    }

    /** A finger on the banner pauses the turning and is reported to the touching listener. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger down removes the pending turn, so the page does not move while it is
                // held.
                removeCallbacks(autoScrollTask);
                if (touchingListener != null) touchingListener.onTouchingStart();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On lift or cancel a full interval is waited again, but only if turning was
                // started.
                if (autoScrolling) postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
                if (touchingListener != null) touchingListener.onTouchingEnd();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task on detach stops it from posting itself again on a detached view;
        // autoScrolling stays set.
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }
}
