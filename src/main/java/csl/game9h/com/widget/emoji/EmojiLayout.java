/*
 * Builds an emoji picker panel: the view inflates its own children, then pages the full emoji list
 * from EmojiManager across a ViewPager, 21 emojis per page in 7-column grids, with a circle
 * indicator following the pager. A tap on a grid cell travels from that page's GridView listener
 * to the EmojiPagerAdapter listener, then to EmojiLayout, which forwards it to the listener set
 * through setOnEmojiItemClickListener. EmojiLayout registers its forwarding listener once in
 * initView, so the outer listener can be set or replaced at any time after construction.
 */
package csl.game9h.com.widget.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.widget.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * 表情面板
 */
public class EmojiLayout extends RelativeLayout {

    /**
     * Package-private so the binder in the same package can assign these fields directly.
     */
    @Bind(R.id.vpEmoji)
    ViewPager mEmojiPager;
    @Bind(R.id.circlePagerIndicator)
    CirclePageIndicator mPageIndicator;

    /**
     * Outer listener; while it is null, taps are dropped.
     */
    private EmojiPagerAdapter.OnEmojiItemClickListener emojiClickListener;

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so initView runs once per instance whichever
     * constructor is used.
     */
    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating into this must come before ButterKnife.bind, otherwise vpEmoji and
        // circlePagerIndicator are not yet children and the required-view lookup fails.
        inflate(getContext(), R.layout.layout_emoji, this);
        ButterKnife.bind(this);
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(getContext(), EmojiManager.getInstance(getContext()).getEmojiItems());
        mEmojiPager.setAdapter(adapter);
        // The adapter reads its listener only when a cell is tapped, so registering it after
        // setAdapter still reaches pages that were already created.
        adapter.setItemClickListener(new EmojiPagerAdapter.OnEmojiItemClickListener() {
            @Override
            public void onEmojiClick(EmojiManager.EmojiItem item) {
                if (emojiClickListener != null) {
                    emojiClickListener.onEmojiClick(item);
                }
            }
        });
        // The indicator is attached last, after the pager already has its adapter.
        mPageIndicator.setViewPager(mEmojiPager);
    }


    public void setOnEmojiItemClickListener(EmojiPagerAdapter.OnEmojiItemClickListener listener) {
        this.emojiClickListener = listener;
    }

    /**
     * Shows one page's slice of emojis as images. getItem returns null and getItemId returns 0, so
     * a tap is resolved by its position in the page list inside EmojiPagerAdapter.
     */
    static class EmojiGridAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<EmojiManager.EmojiItem> items;

        public EmojiGridAdapter(Context context, List<EmojiManager.EmojiItem> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A recycled cell keeps its ViewHolder in the tag, so the inflate and findViewById run
            // only for new cells.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_emoji, parent, false);
                vh = new ViewHolder();
                vh.image = (ImageView) convertView.findViewById(R.id.ivEmoji);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            EmojiManager.EmojiItem item = items.get(position);
            if (item != null) {
                // Picasso shows the placeholder until the drawable resource is loaded into the
                // cell's image.
                Picasso.with(context)
                        .load(item.drawableRes)
                        .placeholder(R.drawable.ic_9hgame_logo)
                        .into(vh.image);
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView image;
        }
    }

    /**
     * Viewpager 分页适配器
     */
    public static class EmojiPagerAdapter extends PagerAdapter {

        private Context context;
        private OnEmojiItemClickListener itemClickListener;
        private List<EmojiManager.EmojiItem> emojis;
        /**
         * Page size used by both getCount and instantiateItem; with 7 columns it fills 3 rows.
         */
        private int itemsPerPage = 21;//默认21个

        public EmojiPagerAdapter(Context context, List<EmojiManager.EmojiItem> emojiItemList) {
            this.context = context;
            this.emojis = emojiItemList;
        }

        public void setItemClickListener(OnEmojiItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getCount() {
            // Ceiling division: 45 emojis give (45 + 20) / 21 = 3 pages, the last holding 3.
            return (emojis.size() + itemsPerPage - 1) / itemsPerPage;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its GridView, which instantiateItem returns as the page
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page 2 covers indices 42 up to 63, exclusive; end is clipped to the list size so the
            // last page may be short. subList is a view on emojis, so that list must not change
            // structurally while pages exist.
            int start = position * itemsPerPage;
            int end = (position + 1) * itemsPerPage;
            if (end > emojis.size()) {
                end = emojis.size();
            }
            final List<EmojiManager.EmojiItem> pageItems = emojis.subList(start, end);

            GridView gridView = new GridView(context);
            // Seven columns at 21 items per page gives three rows.
            gridView.setNumColumns(7);
            gridView.setGravity(Gravity.CENTER);
            gridView.setAdapter(new EmojiGridAdapter(context, pageItems));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (itemClickListener != null) {
                        itemClickListener.onEmojiClick(pageItems.get(position));
                    }
                }
            });
            container.addView(gridView, params);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the GridView is removed; nothing is cached per page, so a revisited page is
            // rebuilt by instantiateItem.
            container.removeView((View) object);
        }

        /**
         * Receives the tapped item, which carries its text and drawable id.
         */
        public interface OnEmojiItemClickListener {
            void onEmojiClick(EmojiManager.EmojiItem item);
        }
    }

}
