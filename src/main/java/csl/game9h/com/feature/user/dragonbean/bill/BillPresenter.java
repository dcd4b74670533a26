/*
 * Pages through the user's bean bill records and reports the results to BillView. loadFirstPage
 * requests the current page and shows the list, an empty state or an error. loadMore moves page
 * forward and appends what comes back, and it steps page back on any failure, so the next loadMore
 * asks for the same page again. Both requests are bound to the lifecycle and handled on the main
 * thread.
 */
package csl.game9h.com.feature.user.dragonbean.bill;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.Bill;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

class BillPresenter extends BasePresenter<BillView> {

    /**
     * Starts at 1 and is shared by both loads; loadFirstPage sends its current value as it stands
     * and does not reset it.
     */
    private int page = 1;

    BillPresenter(BillView view) {
        super(view);
    }

    void loadFirstPage() {
        retrofitManager.getUserApi().getBeansDetail(userSession.getUserId(), page)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Response<List<Bill>> response) -> {
                    if (response.requestSuccess()) {
                        if (ListUtils.isEmpty(response.data)) {
                            view.showEmpty();
                        } else {
                            view.showBills(response.data);
                        }
                    } else {
                        view.showLoadError(response.message);
                    }
                }, e -> {
                    e.printStackTrace();
                    view.showLoadError("网络错误，请稍后再试");
                });
    }

    // The page counter is rolled back whenever the next page brings nothing
    void loadMore() {
        // Incremented before the request. With page at 1 this asks for page 2, and if page 2 comes
        // back empty, as a server error or as a network failure, page returns to 1.
        page++;
        retrofitManager.getUserApi().getBeansDetail(userSession.getUserId(), page)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Response<List<Bill>> response) -> {
                    if (response.requestSuccess()) {
                        if (ListUtils.isEmpty(response.data)) {
                            page--;
                            view.showNoMoreData();
                        } else {
                            view.appendBills(response.data);
                        }
                    } else {
                        page--;
                        view.showLoadMoreError(response.message);
                    }
                }, e -> {
                    e.printStackTrace();
                    page--;
                    view.showLoadMoreError("网络错误，请稍后再试");
                });
    }
}
