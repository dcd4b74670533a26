/*
 * Shows the mall home: a pull-to-refresh list of goods under a slide gallery, plus a cart icon
 * with a count badge. onCreate builds the views and asks MallPresenter for the first page. The
 * presenter answers through the MallView callbacks, always handing over the same two list
 * instances it keeps. Scrolling to the end calls onLoadMore, the presenter appends to the goods
 * list, and onLoadMoreFinished redraws. onResume refreshes the cart count and restarts gallery
 * scrolling, and onPause stops it.
 */
package csl.game9h.com.feature.mall.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Bind;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.LoadMoreBaseAdapter;
import csl.game9h.com.feature.browser.BrowserActivity;
import csl.game9h.com.rest.entity.mall.Goods;
import csl.game9h.com.rest.entity.mall.Slide;
import csl.game9h.com.ui.activity.mall.GoodsDetailActivity;
import csl.game9h.com.ui.activity.mall.ShoppingCartActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.widget.GalleryView;
import csl.game9h.com.widget.text.CountBadgeDrawable;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class MallActivity extends SlidingMenuActivity implements LoadMoreBaseAdapter.LoadMoreListener,
        ItemAdapter.ItemClickListener<Goods>, MallView {

    /**
     * Starts the screen with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MallActivity.class);
        context.startActivity(starter);
    }

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout ptrLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private GalleryView gallery;
    private MallAdapter adapter;
    private MallPresenter presenter;
    private CountBadgeDrawable cartBadge;
    private ImageView cartIcon;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mall_home;
    }

    @Override
    protected String getTitleText() {
        return "商城";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tvMall).setSelected(true);

        // The badge starts with empty text. showCartBadge sets the real count once the presenter
        // gets it.
        cartBadge = new CountBadgeDrawable(this, "", R.drawable.ic_shopping_cart);
        cartBadge.setBadgeColor(Color.RED);
        cartBadge.setTextColor(Color.WHITE);
        // The returned ImageView is kept so showCartBadge can swap the drawable on it later.
        cartIcon = addIconOption(cartBadge, pair -> ShoppingCartActivity.launch(this));

        presenter = new MallPresenter(this);

        // A pull reloads the first page. The refresh animation ends in showData's else branch,
        // which every later load reaches because the adapter exists by then.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadMall();
            }
        });

        // The gallery is built in code rather than the layout because it becomes the list's header
        // row. Its height is 200dp converted to pixels for this screen.
        gallery = new GalleryView(this);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(this, 200.0F));
        gallery.setLayoutParams(params);

        // showData runs on success and on failure, so the state view leaves its initial state
        // either way.
        presenter.loadMall();
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadCartBadge();
        if (gallery != null) gallery.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gallery != null) gallery.stopAutoScroll();
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before the activity tears down, so later responses are not
        // delivered to a dead screen.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void showData(ArrayList<Goods> goodsList, ArrayList<Slide> slideList) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        setupGallery(slideList);
        ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
        // The first call builds the adapter on the presenter's list. Later calls only notify,
        // because the presenter refills that same list in place.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new MallAdapter(goodsList, recyclerView);
            adapter.setHeaderView(gallery);
            adapter.setHeaderView(gallery);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            adapter.setLoadMoreListener(this);
        } else {
            adapter.notifyDataSetChanged();
            ptrLayout.refreshComplete();
        }
    }

    /**
     * The URLs keep slideList's order, so a click position indexes straight back into slideList.
     * The click listener reads slideList when clicked, and so sees the presenter's current
     * contents.
     */
    private void setupGallery(ArrayList<Slide> slideList) {
        ArrayList<String> imgUrls = new ArrayList<>();
        for (Slide slide : slideList) {
            imgUrls.add(slide.imgUrl);
        }
        gallery.setImages(imgUrls);
        // linkType 1 opens the in-app browser, 2 hands the link to another app
        gallery.setOnImageClickListener(position -> {
            if (slideList.get(position).linkType == 1) {
                BrowserActivity.start(this, slideList.get(position).linkUrl, "广告");
            } else if (slideList.get(position).linkType == 2) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(slideList.get(position).linkUrl));
                // Opens the link only if some app can handle it. Any linkType other than 1 or 2
                // does nothing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        // Pull-to-refresh is disabled while the gallery is being swiped
        gallery.setOnTouchingListener(new GalleryView.OnGalleryTouchingListener() {
            @Override
            public void onTouchingStart() {
                ptrLayout.setEnabled(false);
            }

            @Override
            public void onTouchingEnd() {
                ptrLayout.setEnabled(true);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        showTextToast(message);
    }

    @Override
    public void onLoadMoreFinished() {
        // Runs after each completed load-more, whether or not the page added goods.
        adapter.notifyDataSetChanged();
        adapter.showNoMore();
    }

    @Override
    public void onItemClick(Goods goods) {
        // The detail screen takes the numeric id as a string.
        GoodsDetailActivity.start(this, String.valueOf(goods.goodsId));
    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreGoods();
    }

    @Override
    public void showCartBadge(int badge) {
        // Setting null first makes the ImageView accept the same drawable instance again, so it
        // picks up the new count's size and redraws.
        cartBadge.setCount(badge);
        cartIcon.setImageDrawable(null);
        cartIcon.setImageDrawable(cartBadge);
        cartIcon.requestLayout();
    }
}
