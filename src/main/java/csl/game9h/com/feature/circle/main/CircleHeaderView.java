/*
 * Header for the circle feed: a ViewPager with a page indicator, whose pages list the top topics
 * and, when there are any, the hot topics. setTopics builds a fresh TopicPagerAdapter on each call
 * and reattaches the indicator. The pager adapter builds each page as a vertical LinearLayout of
 * one-line TextViews, and each row hands its Topic to the item click listener. Separately,
 * dispatchTouchEvent reports press and release to an OnTouchingListener before passing the event
 * on as usual.
 */
package csl.game9h.com.feature.circle.main;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevio.csl.R;

import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class CircleHeaderView extends RelativeLayout {

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private OnTouchingListener touchListener;
    private OnTopicClickListener itemClickListener;

    public CircleHeaderView(Context context) {
        this(context, null);
    }

    public CircleHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's views as children of this
        // RelativeLayout, so the lookups below search the inflated layout.
        View view = View.inflate(getContext(), R.layout.layout_circle_header_view, this);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.circlePagerIndicator);
    }

    /**
     * hotTopics may be null or empty, which gives a one-page pager. A new adapter on each call
     * drops the old pages, and setViewPager is repeated so the indicator follows the new page
     * count.
     */
    public void setTopics(List<Topic> topTopics, @Nullable List<Topic> hotTopics) {
        viewPager.setAdapter(new TopicPagerAdapter(topTopics, hotTopics));
        indicator.setViewPager(viewPager);
    }

    public void setOnTouchingListener(OnTouchingListener listener) {
        touchListener = listener;
    }

    public void setOnItemClickListener(OnTopicClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Runs before any child sees the event, so it observes every touch on the header, including
     * ones the pager goes on to consume.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.onTouchDown();
                    break;
                // CANCEL counts as a release, so onTouchUp still fires when a parent takes over
                // the gesture.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchListener.onTouchUp();
                    break;
            }
        }
        // The event is always passed on unchanged; the listener only observes it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Told when a gesture on the header starts and ends; CircleActivity uses it to suspend
     * pull-to-refresh.
     */
    interface OnTouchingListener {
        void onTouchDown();

        void onTouchUp();
    }

    /**
     * Receives the Topic behind a tapped header row.
     */
    interface OnTopicClickListener {
        void onItemClick(Topic topic);
    }

    private class TopicPagerAdapter extends PagerAdapter {

        private List<Topic> topTopics;
        private List<Topic> hotTopics;

        TopicPagerAdapter(List<Topic> topTopics, @Nullable List<Topic> hotTopics) {
            this.topTopics = topTopics;
            this.hotTopics = hotTopics;
        }

        @Override
        public int getCount() {
            // Page 0 always exists, even when topTopics is empty; page 1 is added only when
            // hotTopics has items. Example: 3 top and 0 hot topics give one page.
            return ListUtils.isEmpty(hotTopics) ? 1 : 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so comparing identity is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            // Each page is built anew with no recycling; destroyItem removes it when the pager
            // drops it.
            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(new ViewPager.LayoutParams());
            layout.setBackgroundResource(R.drawable.bg_top_hot_topic);
            layout.setOrientation(LinearLayout.VERTICAL);
            // A 12dp left inset, converted to pixels for the screen density by dp2px.
            layout.setPadding(DensityUtils.dp2px(getContext(), 12.0F), 0, 0, 0);

            // Any index other than 0 shows hot topics; getCount never exceeds 2.
            if (i == 0) {
                if (!ListUtils.isEmpty(topTopics)) {
                    for (int index = 0; index < topTopics.size(); ++index) {
                        layout.addView(createTopicView(topTopics.get(index), R.drawable.ic_top_topic2));
                    }
                }
            } else {
                if (!ListUtils.isEmpty(hotTopics)) {
                    for (int index = 0; index < hotTopics.size(); ++index) {
                        layout.addView(createTopicView(hotTopics.get(index), R.drawable.ic_hot_topic));
                    }
                }
            }

            container.addView(layout);

            return layout;
        }

        /**
         * One row per topic: a single line cut with an ellipsis at the end, the icon on the left
         * with a 12dp gap, and 4dp padding above and below.
         */
        private TextView createTopicView(Topic topic, @DrawableRes int iconRes) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setPadding(0, DensityUtils.dp2px(getContext(), 4.0F), 0, DensityUtils.dp2px(getContext(), 4.0F));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            tv.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 12.0F));
            // size_14 is read as pixels and applied with COMPLEX_UNIT_PX so it is not scaled a
            // second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_14));
            tv.setText(topic.title);
            // itemClickListener is read at tap time, not when the row is built, so a listener set
            // after setTopics still receives clicks.
            tv.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(topic);
                }
            });
            return tv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
