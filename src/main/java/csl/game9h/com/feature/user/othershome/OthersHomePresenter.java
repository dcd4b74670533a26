/*
 * Loads another user's profile data for OthersHomeView and sends follow and unfollow requests.
 * Each method starts a user API call, ties it to the view's lifecycle with bindToLifecycle, moves
 * results to the main thread and calls a view method. The view, retrofitManager and userSession
 * come from BasePresenter. In follow requests the logged-in user's id is the acting user and the
 * profile's id is the target.
 */
package csl.game9h.com.feature.user.othershome;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.user.UserTask;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

class OthersHomePresenter extends BasePresenter<OthersHomeView> {

    private int page = 1;

    OthersHomePresenter(OthersHomeView view) {
        super(view);
    }

    void loadUser(String userId) {
        retrofitManager.getUserApi().getUser(userId)
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // A failed or empty user response closes the screen with the server's message, while a
            // network error only shows a toast and leaves the screen open.
            if (response.requestSuccess() && response.data != null) {
                view.showUser(response.data);
            } else {
                view.showErrorAndFinish(response.message);
            }
        }, throwable -> {
            ThrowableExtension.printStackTrace(throwable);
            view.showMessage("网络错误，请稍后再试");
        });
    }

    void loadUserLevel(String userId) {
        retrofitManager.getUserApi().getUserLevel(userId)
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (response.requestSuccess() && response.data != null) {
                view.showUserLevel(response.data);
            } else {
                // A level failure only shows a message, and the rest of the profile still
                // displays.
                view.showMessage(response.message);
            }
        }, throwable -> {
            ThrowableExtension.printStackTrace(throwable);
            view.showMessage("网络错误，请稍后再试");
        });
    }

    void checkFollowStatus(String userId) {
        // Nothing is requested for a guest, so the icon stays as onCreate set it.
        if (userSession.isLoggedIn() ){
            // Fetches the viewer's own following list and looks for the profile's id, stopping at
            // the first match; if the id is absent or the request fails, no view method is called.
            retrofitManager.getUserApi().getFollowing(userSession.getUserId())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                                if (response.requestSuccess()) {
                                    if (response.data != null) {
                                        for (int i = 0; i < response.data.size(); i++) {
                                            if (TextUtils.equals(userId, response.data.get(i).userId)) {
                                                // status "2": both users follow each other
                                                if (TextUtils.equals("2", response.data.get(i).status)) {
                                                    view.setFollowedEachOther();
                                                } else {
                                                    view.setFollowed();
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }, ThrowableExtension::printStackTrace
                    );
        }
    }

    void follow(String userId) {
        HashMap<String, String> followMap = new HashMap<>();
        // The target id is sent in the request map under the key followUserId.
        followMap.put("followUserId", userId);
        retrofitManager.getUserApi().followUser(userSession.getUserId(), followMap)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if (response.requestSuccess() && response.data != null) {
                                // The reply's status tells whether the follow is now mutual; an
                                // unsuccessful reply changes nothing on screen.
                                if (TextUtils.equals("2", response.data.status)){
                                    view.setFollowedEachOther();
                                } else {
                                    view.setFollowed();
                                }

                            }
                        },
                        throwable -> view.showMessage("网络错误，请稍后再试"));
    }

    void unfollow(String userId) {
        retrofitManager.getUserApi().unfollowUser(userSession.getUserId(), userId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            // Only a successful reply resets the button to not followed.
                            if (response.requestSuccess()) {
                                view.setUnfollowed();
                            }
                        },
                        throwable -> {
                            view.showMessage("网络错误，请稍后再试");
                        });
    }

    void loadMedals(String userId){

        retrofitManager.getUserApi().getMedals(userId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Medals are passed on only when the list is non-empty. The list is first
                    // reduced to finished medals and then sorted, so showMedals can still receive
                    // an empty list.
                    if (response.requestSuccess() && response.data != null && !ListUtils.isEmpty(response.data.getList)){
                        ArrayList<UserTask> sortedMedals = sortMedals(filterFinishedMedals(response.data.getList));
                        view.showMedals(sortedMedals);
                    }
                }, throwable -> {

                });
    }

    /**
     * Sorts the given list in place by useTime through DateUtils.compareDateTimes and returns that
     * same list.
     */
    private ArrayList<UserTask> sortMedals(ArrayList<UserTask> finishedMedals) {

        Collections.sort(finishedMedals, new Comparator() {
            @Override
            public int compare(Object object, Object another) {
                return compareTasks((UserTask) object, (UserTask)another);
            }

            int compareTasks(UserTask task0, UserTask task1) {
                return DateUtils.compareDateTimes(task0.useTime, task1.useTime);
            }
        });
        return finishedMedals;
    }

    private ArrayList<UserTask> filterFinishedMedals(List<UserTask> allMedals) {

        ArrayList<UserTask> resultList = new ArrayList<>();
        // Keeps tasks whose useStatus is 1 and gathers them with UserTaskCollector. No scheduler
        // is set, so this runs synchronously and resultList is complete when it is returned.
        Observable.fromIterable(allMedals)
                .filter(task -> task.useStatus == 1)
                .subscribe(UserTaskCollector.create(resultList),
                        throwable -> ThrowableExtension.printStackTrace(throwable));

        return resultList;
    }

}
