/*
 * Runs the three user API calls behind the follows screen (load the list, follow, unfollow) and
 * reports each outcome to the MyFollowsView. Each call is composed with bindToLifecycle and
 * observed on the Android main thread, so view methods run on the UI thread. Follow and unfollow
 * change the status of the Follows passed in before telling the view, so the row holding that
 * object shows the new state when redrawn.
 */
package csl.game9h.com.feature.user.myfollow;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.user.Follows;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

class MyFollowsPresenter extends BasePresenter<MyFollowsView> {
    MyFollowsPresenter(MyFollowsView view) {
        super(view);
    }

    void loadFollows() {
        retrofitManager.getUserApi()
                .getFollowing(userSession.getUserId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A successful response whose list ListUtils.isEmpty judges empty is shown as
                    // the empty state, not as an empty content list.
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
                    // Transport failures get a fixed message instead of the exception text, while
                    // server rejections above pass response.message through.
                    ThrowableExtension.printStackTrace(throwable);
                    view.showError("网络错误，请稍后再试");
                });
    }

    void follow(Follows follows) {
        HashMap<String, String> requestData = new HashMap<>();
        // The body names the user to follow. The follower is taken from userSession.getUserId().
        requestData.put("followUserId", follows.userId);
        retrofitManager.getUserApi()
                .followUser(userSession.getUserId(), requestData)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The new status is taken from the response rather than fixed, so the icon
                    // shows whichever status the server returns; a success without data is
                    // reported only as a message.
                    if (response.requestSuccess() && response.data != null) {
                        follows.status = response.data.status;
                        view.onFollowSucceed(follows);
                    } else {
                        view.showMessage(response.message);
                    }

                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    view.showMessage("网络错误，请稍后再试");
                });
    }

    void unfollow(Follows follows) {
        retrofitManager.getUserApi()
                .unfollowUser(userSession.getUserId(), follows.userId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if(response.requestSuccess()) {
                        // Unfollowing always returns the entry to status 0, which the adapter
                        // draws as the add icon and turns into a follow request on the next tap.
                        follows.status = "0";
                        view.onUnfollowSucceed(follows);
                    }else {
                        view.showMessage(response.message);
                    }
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    view.showMessage("网络错误，请稍后再试");
                });
    }
}
