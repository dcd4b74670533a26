/*
 * Fetches the current user's followers and runs follow and unfollow actions for rows of that list,
 * reporting to a MyFollowsView. Each request is tied to the lifecycle, handled on the main thread,
 * and ends in exactly one view callback. A response leads to a list, empty, error or message
 * callback; a thrown error leads to a fixed network-error text. Success paths change the given
 * Follows in place before passing it back.
 */
package csl.game9h.com.feature.user.myfans;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.feature.user.myfollow.MyFollowsView;
import csl.game9h.com.model.user.Follows;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * MyFansPresenter
 */
class MyFansPresenter extends BasePresenter<MyFollowsView> {

    MyFansPresenter(MyFollowsView contract) {
        super(contract);
    }

    void loadFollows() {
        retrofitManager
                .getUserApi()
                .getFollowers(userSession.getUserId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A server-reported failure shows its message. A success whose list ListUtils
                    // reports empty shows the empty state.
                    if (response.requestSuccess()) {
                        if (ListUtils.isEmpty(response.data)) {
                            view.showEmpty();
                        } else {
                            view.showFollows(response.data);
                        }
                    } else {
                        view.showError(response.message);
                    }
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    // Any thrown error gets the same fixed text and the error state, which offers
                    // retry.
                    view.showError("网络错误，请稍后再试");
                });
    }

    void followUser(Follows follows) {
        HashMap<String, String> params = new HashMap<>();
        // The target user goes in the parameter map, while the acting user's id is passed as a
        // separate argument.
        params.put("followUserId", follows.userId);
        retrofitManager
                .getUserApi()
                .followUser(userSession.getUserId(), params)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Also requires data, because the new follow status is read from it; otherwise
                    // the server's message is shown.
                    if (result.requestSuccess() && result.data != null) {
                        // 更新请求结果回来
                        follows.status = result.data.status;
                        view.onFollowSucceed(follows);
                    } else {
                        view.showMessage(result.message);
                    }
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    view.showMessage("网络错误，请稍后再试");
                });
    }

    void unfollowUser(Follows follows) {
        retrofitManager
                .getUserApi()
                .unfollowUser(userSession.getUserId(), follows.userId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.requestSuccess()) {
                        // The status is not read from the response; "0" is written locally before
                        // the row is redrawn.
                        follows.status = "0";
                        view.onUnfollowSucceed(follows);
                    } else {
                        view.showMessage(result.message);
                    }
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    view.showMessage("网络错误，请稍后再试");
                });
    }

}
