/*
 * Loads a user's followers and gives each one the signed-in viewer's follow status, then runs
 * follow and unfollow requests for single rows. loadFollows sends a followers request. On success
 * it either fetches the viewer's own following list and copies statuses across, or, with no
 * session, sets every status to "0"; either way the list goes to the view. follow and unfollow
 * write the resulting status onto the passed object before notifying the view, so the view and the
 * adapter share that changed instance. Every request is composed with bindToLifecycle and observed
 * on the main thread.
 */
package csl.game9h.com.feature.user.othershome.othersfollow;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.user.Follows;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.FollowResult;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

class OthersFansPresenter extends BasePresenter<OthersFollowView> {

    /**
     * Both hold results of the latest load: fansList the rows to show, followingList the viewer's
     * list used for matching; each loadFollows call overwrites them.
     */
    private List<Follows> fansList, followingList;

    public OthersFansPresenter(OthersFollowView view) {
        super(view);
    }

    void loadFollows(String userId) {
        // A null id sends no request, so the view keeps whatever it already shows.
        if (userId == null) {
            return;
        }
        retrofitManager.getUserApi().getFollowers(userId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    // A response that fails requestSuccess or has null data reaches no callback,
                    // so the view gets neither a list nor an error.
                    if (response.requestSuccess()) {
                        if (response.data != null) {
                            // Unchecked cast; if the data holds other element types, reading an
                            // element as Follows below throws ClassCastException.
                            fansList = (List<Follows>) response.data;
                            // For a signed-in user a second request fetches the users they
                            // follow, and statuses are taken from it.
                            if (userSession.isLoggedIn()) {
                                // Nested so it starts only after fansList is stored; it uses the
                                // session's user id, not the profile id passed in.
                                retrofitManager.getUserApi().getFollowing(userSession.getUserId())
                                        .compose(bindToLifecycle())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe((Consumer<Response>) list -> {
                                            if (list.requestSuccess()) {
                                                if (list.data != null) {
                                                    followingList = (List<Follows>) list.data;
                                                    // take each entry's follow status from the current user's list
                                                    for (int i = 0; i < fansList.size(); i ++) {
                                                        Follows follow = fansList.get(i);
                                                        // Reset first so an entry missing from the viewer's
                                                        // list ends as "0". For example, with fans A and B
                                                        // and a viewer list holding only B, A gets "0" and B
                                                        // copies the status B has in that list.
                                                        follow.status = "0";
                                                        // Each fan scans the whole viewer list, so the work
                                                        // is fans times following comparisons; matching uses
                                                        // Follows.equals, and break keeps the first match.
                                                        for (int j = 0; j < followingList.size(); j ++) {
                                                            Follows following = followingList.get(j);
                                                            if (follow.equals(following)) {
                                                                follow.status = following.status;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // Reached only when both responses succeed with
                                                    // data; a failed or null second response leaves the
                                                    // view without a list.
                                                    view.showFollows(fansList);
                                                }
                                            }
                                        }, throwable -> {
                                            // Errors from the second request are printed and the
                                            // view gets a message.
                                            throwable.printStackTrace();
                                            view.showError("网络错误，请稍后再试");
                                        });
                            } else {
                                // Without a session every row gets "0", which the adapter draws as
                                // the add icon and treats as a follow action on tap.
                                for (int i = 0; i < fansList.size(); i ++) {
                                    fansList.get(i).status = "0";
                                }
                                view.showFollows(fansList);
                            }
                        }
                    }
                }, throwable -> {
                    // Load errors are printed and a fixed message is shown to the user.
                    throwable.printStackTrace();
                    view.showError("网络错误，请稍后再试");
                });
    }

    void follow(Follows follows) {
        // Raw map with a single entry, the target's userId under followUserId, sent as the follow
        // request's parameters.
        HashMap params = new HashMap<>();
        params.put("followUserId", follows.userId);
        // Only observeOn is set here, so the subscribe thread is whatever the API observable
        // itself uses.
        retrofitManager.getUserApi().followUser(userSession.getUserId(), params)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    if (response.requestSuccess() && response.data != null) {
                        // The new status is taken from the server's FollowResult rather than a
                        // fixed value, so the row can show whichever icon that status selects.
                        follows.status = ((FollowResult) response.data).status;
                        view.onFollowSuccess(follows);
                    } else {
                        // On a server-side failure the response message is shown and the object's
                        // status is left unchanged.
                        view.showError(response.message);
                    }
                }, (Consumer<Throwable>) throwable -> {
                    throwable.printStackTrace();
                    view.showError("网络错误，请稍后再试");
                });

    }

    void unfollow(Follows follows) {
        retrofitManager.getUserApi().unfollowUser(userSession.getUserId(), follows.userId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    if (response.requestSuccess()) {
                        // Unfollow sets "0" locally without reading response data, so the row
                        // returns to the add icon.
                        follows.status = "0";
                        view.onUnfollowSuccess(follows);
                    } else {
                        view.showError(response.message);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showError("网络错误，请稍后再试");
                });
    }
}
