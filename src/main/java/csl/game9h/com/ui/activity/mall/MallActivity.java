/*
 * Shows a store of slides and goods in a pull-to-refresh list loaded from the mall service, with a
 * cart button whose badge shows the cart count. loadStore passes the result to showStore, which
 * keeps slidesList and goodsList and builds a new adapter. onLoadMore then pages further goods
 * using the last item's createTime and appends them. Tapping the cart while logged out starts a
 * login and sets pendingCartOpen so the next LoginEvent opens the cart. The adapter's gallery
 * auto-scroll is started in onResume and stopped in onPause and onDestroy.
 */
package csl.game9h.com.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.mall.MallAdapter;
import csl.game9h.com.event.LoginEvent;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.mall.BadgeEntity;
import csl.game9h.com.rest.entity.mall.Goods;
import csl.game9h.com.rest.entity.mall.Slide;
import csl.game9h.com.rest.entity.mall.StoreEntity;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.util.AppUtils;
import csl.game9h.com.util.ListUtils;
import csl.game9h.com.widget.drawable.BadgeDrawable;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;

import java.util.ArrayList;

public class MallActivity extends SlidingMenuActivity implements LoadMoreAdapter.OnLoadMoreListener {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MallActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall;
    }

    @Override
    protected String getActivityTitle() {
        return "商城";
    }

    @Override
    protected boolean showRightView() {
        return true;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout mPtrLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tvMall).setSelected(true);
        mRightView.setOnClickListener(this::onCartClick);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadStore(false);

        mPtrLayout.disableWhenHorizontalMove(true);
        mPtrLayout.setPtrHandler(new MallPtrHandler(this)   );
        setupScrollListener();
    }

    /**
     * A logged-in user goes straight to the cart; otherwise login starts and the cart open is
     * deferred until LoginEvent arrives.
     */
    void onCartClick(View view) {
        if (UserSession.getInstance().isLoggedIn()) {
            ShoppingCartActivity.start(this);
        }
        else {
            UserSession.getInstance().login(this);
            pendingCartOpen = true;
        }
    }

    /**
     * Set only by a cart tap made while logged out and cleared by the first LoginEvent, so each
     * tap opens the cart at most once.
     */
    private boolean pendingCartOpen;

    public void onEvent(LoginEvent event) {
        if (pendingCartOpen) {
            pendingCartOpen = false;
            ShoppingCartActivity.start(this);
        }
    }

    /**
     * fromPtr is true for pull-to-refresh, which then has its indicator ended. A null data payload
     * is dropped, so showStore never gets null, and errors are printed. Both also end the indicator.
     */
    private void loadStore(final boolean fromPtr) {
        ApiClient
                .getInstance()
                .getMallService()
                .getMallStore("")
                .a(c.a.b.a_2.a())
                .c(entity -> entity.data)
                .a(data -> {
                    if (data == null && fromPtr) {
                        mPtrLayout.refreshComplete();
                    }
                    return data != null;
                })
                .a(data -> showStore(fromPtr, data), throwable -> {
                    throwable.printStackTrace();
                    if (fromPtr) {
                        mPtrLayout.refreshComplete();
                    }
                });
    }

    private MallAdapter adapter;

    /**
     * A section missing from the response leaves the previously loaded list in place, so a refresh
     * that returns only goods keeps the old slides.
     */
    void showStore(boolean fromPtr, StoreEntity.Data data) {
        if (fromPtr) {
            mPtrLayout.refreshComplete();
            mPtrLayout.setLastRefreshTime(AppUtils.getCurrentTime());
        }
        if(data.goods != null) {
            goodsList = data.goods.goodsList;
        }
        if(data.store != null) {
            slidesList = data.store.slidesList;
        }
        // Each load builds a fresh adapter, so a refresh replaces all rows and any gallery that
        // the old adapter held.
        adapter = new MallAdapter(mRecyclerView, this, slidesList, goodsList, mPtrLayout);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(MallActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out user sees a badge of 0 with no request made; a logged-in user gets the
        // count fetched again on every resume.
        if (UserSession.getInstance().isLoggedIn()) {
            loadCartCount();
        }
        else {
            setCartBadge(0);
        }
        if(adapter != null && adapter.getGalleryView() != null) {
            adapter.getGalleryView().startAutoScroll();
        }
    }

    private void loadCartCount() {
        ApiClient
                .getInstance()
                .getMallService()
                .getCountInCart(UserSession.getInstance().getToken())
                .a(c.a.b.a_2.a())
                .a(this::showCartBadge, Throwable::printStackTrace);
    }

    void showCartBadge(BadgeEntity entity) {
        setCartBadge(entity.data.badge);
    }

    private void setCartBadge(int count) {
        BadgeDrawable badge = new BadgeDrawable(this, String.valueOf(count), R.drawable.ic_shopping_cart);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size first.
        badge.setBounds(0, 0, badge.getIntrinsicWidth(), badge.getIntrinsicHeight());
        mRightView.setCompoundDrawables(badge, null, null, null);
    }

    private ArrayList<Slide> slidesList;
    private ArrayList<Goods> goodsList;

    private void setupScrollListener() {
        mRecyclerView.addOnScrollListener(new MallScrollListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto-scroll pauses while the activity is not visible and resumes in onResume.
        if(adapter != null && adapter.getGalleryView() != null) {
        adapter.getGalleryView().stopAutoScroll();}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adapter != null && adapter.getGalleryView() != null) {
            adapter.getGalleryView().stopAutoScroll();
        }
    }

    @Override
    public void onLoadMore() {
        if(!ListUtils.isEmpty(goodsList)) {
            // The cursor is the createTime of the last loaded item; for example, with 20 goods
            // loaded, the request passes item 19's createTime. When the list is empty, no request
            // is made.
            ApiClient
                    .getInstance()
                    .getMallService()
                    .getMallStore(goodsList.get(goodsList.size() - 1).createTime)
                    .a(c.a.b.a_2.a())
                    .a(b())
                    .a(this::appendGoods, throwable -> {
                        throwable.printStackTrace();
                        // A failed page still ends the load-more state, so the list's footer does
                        // not stay in its loading state.
                        adapter.loadMoreComplete();
                    });
        }
    }

    /**
     * Only a page that carries a goods list is appended. Every page ends the load-more state.
     */
    void appendGoods(StoreEntity entity) {
        if(entity.data != null && entity.data.goods != null && entity.data.goods.goodsList != null) {
            goodsList.addAll(entity.data.goods.goodsList);
            // The same goodsList object was handed to the adapter, so adding items to it and
            // notifying the adapter is enough to show the new rows.
            adapter.notifyDataSetChanged();
        }
        adapter.loadMoreComplete();
    }
}
