/*
 * Fetches a user's topics one page at a time through the user API and hands each result to the
 * view on the main thread. Requests are tied to the view's lifecycle through bindToLifecycle.
 * loadTopics asks for the current page. loadMoreTopics moves the page forward and moves it back
 * again when the page comes back empty, the response fails or the call errors, so the next
 * load-more asks for the same page.
 */
package csl.game9h.com.feature.user.othershome.othersdynamic;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

class OthersDynamicPresenter extends BasePresenter<OthersDynamicView>{
    /**
     * The page number sent with each request; it starts at 1 and is shared by both load methods.
     */
    private int page = 1;

    OthersDynamicPresenter(OthersDynamicView view) {
        super(view);
    }

    void loadTopics(String userID){
        // With a null id nothing is requested, and the view is never told.
        if (userID != null) {
        retrofitManager.getUserApi().getUserTopics(userID, page)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A response that fails any of these checks is dropped, so the view shows
                    // nothing new and no error.
                    if (response.requestSuccess() && response.data != null && response.data.topics != null) {
                        view.showTopics(response.data.topics.topicList);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showError("网络错误，请稍后再试");
                });
        }
    }

    void loadMoreTopics(String userID) {
        // Example: after the first page, page is 1; this asks for page 2, and on any failure below
        // page drops back to 1.
        page++;
        retrofitManager.getUserApi().getUserTopics(userID, page)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null && response.data.topics != null) {
                        if (!ListUtils.isEmpty(response.data.topics.topicList)) {
                            view.appendTopics(response.data.topics.topicList);
                        } else {
                            // nothing new: step back so the same page is asked for again
                            page--;
                            view.showLoadMoreError(null);
                        }
                    } else {
                        // A failed response passes the server's message on to the view.
                        page--;
                        view.showLoadMoreError(response.message);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    page--;
                    view.showLoadMoreError("网络错误，请稍后再试");
                });
    }
}
