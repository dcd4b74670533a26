/*
 * Loads mall data for a MallView and keeps the goods and slide lists the view displays. loadMall
 * fetches the first page and replaces whichever lists the response carries. loadMoreGoods pages
 * forward from the last item's creation time and appends. loadCartBadge fetches the cart count for
 * a logged-in user. Each result is observed on the main thread before it reaches the view.
 */
package csl.game9h.com.feature.mall.main;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.mall.Goods;
import csl.game9h.com.rest.entity.mall.Slide;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

class MallPresenter extends BasePresenter<MallView> {

    /**
     * These two instances are never replaced. The activity's adapter holds goodsList directly, so
     * it is changed only in place.
     */
    private ArrayList<Goods> goodsList = new ArrayList<>();
    private ArrayList<Slide> slideList = new ArrayList<>();

    MallPresenter(MallView view) {
        super(view);
    }

    void loadMall() {
        // An empty cursor asks for the first page.
        RetrofitManager.getInstance().getMallApi().getStore("")
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A missing data block shows the server message and keeps the previous lists.
                    // A missing goods or slide part keeps that list's previous contents.
                    if (response.data != null) {
                        if ((response.data).goods != null && (response.data).goods.data != null) {
                            goodsList.clear();
                            goodsList.addAll((response.data).goods.data);
                        }
                        if ((response.data).store != null && (response.data).store.slides != null) {
                            slideList.clear();
                            slideList.addAll((response.data).store.slides);
                        }
                        view.showData(goodsList, slideList);
                    } else {
                        view.showMessage(response.message);
                        // showData still runs, so the view leaves its loading state and shows
                        // whatever lists it already had.
                        view.showData(goodsList, slideList);
                    }
                }, e -> {
                    ThrowableExtension.printStackTrace(e);
                    view.showMessage("网络错误，请稍后再试");
                    // After a network error the previous lists are shown again, so a pull still
                    // ends its refresh.
                    view.showData(goodsList, slideList);
                });
    }

    void loadMoreGoods() {
        // With no items there is no last creation time to page from, so nothing is requested and
        // onLoadMoreFinished is not called.
        if (goodsList.isEmpty()) return;
        // The next page starts after the creation time of the last loaded item
        Goods goods = goodsList.get(goodsList.size() - 1);
        RetrofitManager.getInstance().getMallApi().getStore(goods.createTime)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.data != null) {
                        // An empty page adds nothing. New goods are appended to the same list that
                        // showData handed to the adapter, which onLoadMoreFinished redraws.
                        if ((response.data).goods != null && !ListUtils.isEmpty((response.data).goods.data)) {
                            goodsList.addAll((response.data).goods.data);
                        }
                    } else {
                        view.showMessage(response.message);
                    }
                }, e -> {
                    ThrowableExtension.printStackTrace(e);
                    view.showMessage("网络错误，请稍后再试");
                }, () -> {
                    // This completion callback runs only when the stream ends normally. After an
                    // error, only the message is shown.
                    view.onLoadMoreFinished();
                });
    }

    void loadCartBadge() {
        // For a guest no request is made, and the badge keeps its last count.
        if (UserSession.getInstance().isLoggedIn()) {
            RetrofitManager.getInstance().getMallApi().getCartBadge(UserSession.getInstance().getUserId())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // A failed or empty response leaves the badge unchanged, and errors are
                        // only printed.
                        if (response.requestSuccess() && response.data != null) {
                            view.showCartBadge(response.data.badge);
                        }
                    }, ThrowableExtension::printStackTrace);
        }
    }
}
