package csl.game9h.com.ui.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.jakewharton.rxbinding2.view.RxView;

import csl.game9h.com.ServerConfig;
import csl.game9h.com.adapter.mall.GoodsDetailAdapter;
import csl.game9h.com.eventbus.events.CartChangedEvent;
import csl.game9h.com.eventbus.events.SpecSelectedEvent;
import csl.game9h.com.model.mall.CartBadge;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.mall.Goods;
import csl.game9h.com.rest.entity.mall.Spec;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.user.LoginActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.text.CountBadgeDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商城商品详情页
 */
public class GoodsDetailActivity extends SlidingMenuActivity implements GoodsDetailAdapter.GoodsDetailListener {
    @Bind(R.id.tvShoppingCart)
    TextView tvShoppingCart;
    @Bind(R.id.tvAddToCart)
    TextView tvAddToCart;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * skuId stays null until a SpecSelectedEvent arrives. Whether it is null decides if
     * add-to-cart posts to the cart or opens the spec picker.
     */
    private String goodsId, skuId, shareUrl;
    private GoodsDetailAdapter adapter;
    private Goods goods;
    /**
     * Quantity sent to the cart and to the spec screen; it starts at 1 and is replaced by each
     * event's count.
     */
    private int buyNum = 1;
    /**
     * Null until the first SpecSelectedEvent, and passed to the spec screen as is.
     */
    private HashMap<Integer, Integer> selectedSpecs;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected String getTitleText() {
        return "商品详情";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    public static void start(Context context, String goodsId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format("csl://goods/%s", goodsId)));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is the last segment of the link that start builds: csl://goods/{goodsId}.
        goodsId = getIntent().getData().getLastPathSegment();
        // For server URL S and id 123, this gives S + "share/mall/csl/goods/123/share", so S must
        // end with a slash.
        shareUrl = String.format("%sshare/mall/csl/goods/%s/share", ServerConfig.getServerUrl(this), goodsId);

        // The request is asynchronous, so the adapter is set later, after the layout manager and
        // divider set just below.
        loadGoods();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        addIconOption(R.drawable.share, pair -> {
            // Taps before the goods have loaded do nothing.
            if (goods != null)
                showShareDialog("我在中超APP，发现了一个不错的商品", goods.goodsName, shareUrl, goods.mainPicUrl, "share_goods", goodsId);
        });

        RxView.clicks(tvShoppingCart).subscribe((Consumer<Object>) o -> ShoppingCartActivity.launch(this));
        setupAddToCartButton();
    }

    /**
     * Wires the add-to-cart button. A logged-out user goes to login. With no SKU chosen yet, the
     * spec picker opens with the current quantity and selections. Otherwise the chosen SKU is
     * posted to the cart.
     */
    private void setupAddToCartButton() {
        // throttleFirst passes the first tap and drops further taps within one second, so a quick
        // double tap does not post the same item twice.
        RxView.clicks(tvAddToCart)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe((Consumer<Object>) o -> {
                    if (!UserSession.getInstance().isLoggedIn())
                        LoginActivity.start(this);
                    else if (skuId != null) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("userId", UserSession.getInstance().getUserId());
                        param.put("skuId", skuId);
                        param.put("buyNum", String.valueOf(buyNum));
                        param.put("goodsId", goodsId);
                        RetrofitManager.getInstance().getMallApi().addToCart(param)
                                .compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((Consumer<Response>) response -> {
                                    // On success it shows a toast, fetches the new badge count and
                                    // posts CartChangedEvent for other listeners. Otherwise it
                                    // shows the server's message. A network error shows a generic
                                    // toast.
                                    if (response.requestSuccess()) {
                                        showTextToast("成功加入购物车~");
                                        loadCartBadge();
                                        EventBus.getDefault().post(new CartChangedEvent());
                                    } else
                                        showTextToast(response.message);
                                }, (Consumer<Throwable>) e -> showToast(R.string.error_message_network));

                    } else
                        GoodsDetailSpecActivity.start(this, goodsId, buyNum, selectedSpecs);
                });
    }

    /**
     * The adapter is created only when a non-null Goods arrives. On a null payload or an error it
     * stays null, which is why the lifecycle methods check it.
     */
    private void loadGoods() {
        RetrofitManager.getInstance().getMallApi().getGoods(goodsId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .map(rsp -> rsp.data)
                .filter((Predicate<Goods>) goods -> goods != null)
                .subscribe((Consumer<Goods>) goods -> {
                    this.goods = goods;
                    adapter = new GoodsDetailAdapter(this, goods);
                    recyclerView.setAdapter(adapter);
                    adapter.setListener(this);

                }, (Consumer<Throwable>) Throwable::printStackTrace);
        // Runs at once, before any reply, so the badge reads 0 until loadCartBadge updates it.
        updateCartBadge(0);
    }

    private void updateCartBadge(int number) {
        // setCompoundDrawables uses the drawable's own bounds, so setBounds must come first or the
        // badge would not show at its intrinsic size.
        CountBadgeDrawable cartBadge = new CountBadgeDrawable(this, String.valueOf(number), R.drawable.ic_shopping_cart_add);
        cartBadge.setBounds(0, 0, cartBadge.getIntrinsicWidth(), cartBadge.getIntrinsicHeight());
        tvShoppingCart.setCompoundDrawables(null, cartBadge, null, null);
    }

    @Override
    public void onImageClick(ArrayList<String> images, int position) {
        GoodsDetailPictureActivity.launch(this, images, position);
    }

    @Override
    public void onIntroductionClick(String infoUrl, String specUrl) {
        GoodsDetailIntroductionActivity.launch(this, infoUrl, specUrl);
    }

    @Override
    public void onSpecificationClick() {
        GoodsDetailSpecActivity.start(this, goodsId, buyNum, selectedSpecs);
    }

    @Override
    public void onRatingsClick(int totalCount, int praiseCount, int favorable, int neutral, int negative) {
        GoodsDetailCommentActivity.launch(this, goodsId, totalCount, praiseCount, favorable, neutral, negative);
    }

    @Override
    public void onCommentClick(String commentId) {
        GoodsCommentDetailActivity.start(this, goodsId, commentId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gallery exists only after the goods have loaded and the adapter has been built.
        if (adapter != null && adapter.getGalleryView() != null)
            adapter.getGalleryView().start();

        // Reloaded on every resume, so changes made on the cart screen show here.
        loadCartBadge();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null && adapter.getGalleryView() != null)
            adapter.getGalleryView().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null && adapter.getGalleryView() != null)
            adapter.getGalleryView().stop();
    }

    private void loadCartBadge() {
        RetrofitManager.getInstance().getMallApi().getCartBadge(UserSession.getInstance().getUserId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response.data)
                .filter((Predicate<CartBadge>) result -> result != null)
                .subscribe((Consumer<CartBadge>) data -> updateCartBadge(data.badge), (Consumer<Throwable>) Throwable::printStackTrace);
    }

    @Subscribe
    public void onEvent(SpecSelectedEvent event) {
        selectedSpecs = event.specMap;
        buyNum = event.count;
        Spec.SkuValue selectedSku = event.skuValue;
        skuId = selectedSku.skuId;

        // update specification
        String displaySpec = TextUtils.isEmpty(selectedSku.skuValue) ? "" : selectedSku.skuValue.replace("|", " ");
        if (adapter != null) {
            adapter.setSpecification(String.format(Locale.CHINA, "已选 %s %d件", displaySpec, buyNum));
            // Refreshes only adapter position 1, so that row must be the one that shows the
            // specification. Without an adapter, the values are stored but not shown.
            adapter.notifyItemChanged(1);
        }
    }
}
