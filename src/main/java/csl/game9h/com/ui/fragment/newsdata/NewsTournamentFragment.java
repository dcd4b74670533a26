/*
 * Shows a pull-to-refresh news list. onCreateView requests the first page. A pull down asks for
 * items newer than the first resource's timestamp, and a pull up asks for items older than the
 * last one's, so both depend on newsEntity already being loaded. Results arrive through callback
 * objects that receive this fragment and, for pulls, the layout. A header view inflated here holds
 * a carousel gallery with one dot per carousel ad and a marquee text built from the marquee ads. A
 * Timer runs only between onResume and onPause, firing a task with this fragment every five
 * seconds next to a ScrollHandler over the same fragment.
 */
package csl.game9h.com.ui.fragment.newsdata;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import csl.game9h.com.R;
import csl.game9h.com.adapter.newsdata.NewsCarouselAdapter;
import csl.game9h.com.adapter.newsdata.NewsListAdapter;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.news.NewsEntity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.myview.pullableview.OnRefreshListener;
import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;
import csl.game9h.com.util.AppLaunchUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsTournamentFragment extends BaseFragment implements OnRefreshListener {

    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.news_tournament_lv)
    NewsListLayout news_tournament_lv;
    @Bind(R.id.pullToRefreshLayout)
    PullToRefreshLayout pullToRefreshLayout;
    NewsListAdapter newsAdapter;
    View headerView;
    MyGallery gallery;
    LinearLayout marqueeContainer;
    TextView marqueeTV;
    private Timer timer;
    int currentPage;
    /**
     * onRefresh reads the timestamp of resources.get(0) and onLoadMore that of the last element,
     * so both read this value.
     */
    NewsEntity newsEntity;
    int selectedIndex = 0;
    private int scrollIndex = 0;
    boolean autoScroll = true;

    /**
     * Holds one ImageView per carousel ad, in the order they were added to marqueeContainer.
     */
    List<ImageView> dotViews = new LinkedList<>();

    public static NewsTournamentFragment newInstance() {
        return new NewsTournamentFragment();
    }


    /**
     * Hides the marquee row when there are no marquee ads; otherwise it prefixes each ad's content
     * with a ✪ and follows it with two spaces, so ads "A" and "B" give "✪A  ✪B  ".
     */
    private void showMarquee(NewsEntity newsEntity) {
        LinearLayout marqueeLayout = (LinearLayout) headerView.findViewById(R.id.marqueeLayout);
        if (newsEntity.ads.marquee.size() != 0) {
            marqueeLayout.setVisibility(View.VISIBLE);
            String marqueeText;
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < newsEntity.ads.marquee.size(); ++i) {
                sb.append("✪" + newsEntity.ads.marquee.get(i).adContent + "  ");
            }
            marqueeText = sb.toString();
            SpannableStringBuilder spannable = new SpannableStringBuilder(marqueeText);
            // replace every ✪ marker with the marquee icon
            Pattern patten = Pattern.compile("✪");
            Matcher match = patten.matcher(marqueeText);
            while (match.find()) {
                // Each match is one character long, so each icon span covers exactly one marker
                // and none of the ad text.
                spannable.setSpan(
                        new ImageSpan(getActivity(), R.drawable.icon_news_marquee),
                        match.start(), match.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            marqueeTV.setText(spannable);
            // Selecting the TextView lets a marquee ellipsize scroll without the view holding
            // focus.
            marqueeTV.setSelected(true);

        } else {
            marqueeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one padded dot ImageView per carousel ad to both marqueeContainer and dotViews (three
     * ads give three dots), then gives the gallery the ad count, an adapter over the same entity,
     * and selection, touch and click listeners built around this fragment.
     */
    private void setupCarousel(final NewsEntity newsEntity) {
        for (int i = 0; i < newsEntity.ads.carousel.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
            imageView.setPadding(2, 2, 2, 2);
            dotViews.add(imageView);
            marqueeContainer.addView(imageView);//添加点
        }

        gallery.setLength(newsEntity.ads.carousel.size());
        final NewsCarouselAdapter adapter = new NewsCarouselAdapter(getActivity(), newsEntity);
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(new CarouselSelectListener(this, newsEntity));
        gallery.setOnTouchListener(new CarouselTouchListener(this));
        gallery.setOnItemClickListener(new CarouselClickListener(this, adapter));
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (newsEntity == null || newsEntity.resources == null || newsEntity.resources.isEmpty()) {
            // Nothing to anchor a refresh on: end the pull and repeat the first load.
            pullToRefreshLayout.showRefreshResult(0);
            // Uses the same init request and callback as onCreateView.
            ApiClient.getInstance().getNewsService().getNewsList("101", "init", "", "", new TournamentInitCallback(this));
            return;
        }
        // The refresh callback gets the layout passed in, unlike the init path above, which ends
        // the pull itself.
        ApiClient.getInstance().getNewsService().getNewsList("101", "refresh", newsEntity.resources.get(0).timestamp, "",
                new TournamentRefreshCallback(this, pullToRefreshLayout));
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Unlike onRefresh, this does not check newsEntity, so the init load must already have
        // filled a non-empty resources list.
        ApiClient.getInstance().getNewsService().getNewsList("101", "history", newsEntity.resources.get(newsEntity.resources.size() - 1).timestamp, "",
                new TournamentHistoryCallback(this, pullToRefreshLayout));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with result code 0 and a non-null Intent is handled; the "position"
        // extra (default 0) and the "count" extra are passed to the adapter to update the "count"
        // value of that item.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            newsAdapter.updateItem(data.getIntExtra("position", 0), news_tournament_lv, data.getStringExtra("count"), "count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_tournament, container, false);
        ButterKnife.bind(this, rootView);
        news_tournament_lv.pullUpEnabled = false;
        pullToRefreshLayout.setOnRefreshListener(this);
        // The refresh tag comes from AppLaunchUtil with argument 1, where the video list passes 3.
        pullToRefreshLayout.refreshTag = AppLaunchUtil.getRefreshTag(getActivity(), 1);

        // The header is inflated without a parent; its gallery, dot container and marquee text are
        // looked up once here, and showMarquee and setupCarousel rely on them.
        headerView = View.inflate(getActivity(), R.layout.newsdata_carousel_layout, null);
        gallery = (MyGallery) headerView.findViewById(R.id.carousel_gallery);
        marqueeContainer = (LinearLayout) headerView.findViewById(R.id.linearLayout);
        marqueeTV = (TextView) headerView.findViewById(R.id.marqueeTV);

        ApiClient.getInstance().getNewsService().getNewsList("101", "init", "", "", new TournamentInitCallback(this));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot be scheduled again, which is why onResume builds a new one each
        // time.
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        timer = new Timer();
        // The first run comes after 5000 ms, then one run every 5000 ms.
        timer.schedule(new ScrollTimerTask(this), 5000, 5000);//5秒后开始
    }

    Handler handler = new ScrollHandler(this);
}
