/*
 * Loads a user's reward tasks and claims rewards through the user API, passing the results to a
 * TaskRewardView. Both requests use the session's user id, are composed with bindToLifecycle() and
 * deliver on the Android main thread, so view callbacks touch the UI on that thread. A failed
 * response reports the server message, and a thrown error reports a fixed network-error text.
 */
package csl.game9h.com.feature.user.dragonbean.taskreward;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.UserTask;
import csl.game9h.com.rest.entity.user.UserUnionData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

class TaskRewardPresenter extends BasePresenter<TaskRewardView> {

    TaskRewardPresenter(TaskRewardView view) {
        super(view);
    }

    void loadTasks() {
        retrofitManager.getUserApi().getUnionData(userSession.getUserId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    if (response.requestSuccess() && response.data != null) {
                        // data is cast to UserUnionData, and its task list is sorted in place
                        // before it reaches the view.
                        view.showTasks(sortByRate(((UserUnionData) response.data).tasks));

                    } else {
                        view.showLoadError(response.message);
                    }
                }, e -> {
                    e.printStackTrace();
                    view.showLoadError("网络错误，请稍后再试");
                });
    }

    private List<UserTask> sortByRate(List<UserTask> list) {
        Collections.sort(list, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByRate((UserTask) lhs, (UserTask) rhs);
            }

            private int compareByRate(UserTask left, UserTask right) {
                // Sorts in descending order of rateType, so a task with rateType 1 comes before
                // one with 0, and equal rateTypes compare as 0.
                return right.rateType - left.rateType;
            }
        });
        return list;
    }

    void claimTask(UserTask task) {
        retrofitManager.getUserApi().getTaskReward(userSession.getUserId(), task.taskId, new HashMap<>())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    if (response.requestSuccess()) {
                        // The task is marked claimed before onTaskClaimed, so a rebind of its row
                        // takes the claimed branch in the adapter.
                        task.getStatus = 1;
                        view.onTaskClaimed(task);
                    } else {
                        view.showClaimError(response.message);
                    }
                }, e -> {
                    e.printStackTrace();
                    view.showClaimError("网络错误，请稍后再试");
                });
    }
}
