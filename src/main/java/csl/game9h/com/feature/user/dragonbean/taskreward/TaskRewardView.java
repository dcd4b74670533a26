/*
 * Callbacks the task-reward presenter uses to show the loaded list, load and claim errors, and a
 * task that was claimed successfully.
 */
package csl.game9h.com.feature.user.dragonbean.taskreward;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.user.UserTask;

import java.util.List;

interface TaskRewardView extends BaseView {

    void showTasks(List<UserTask> tasks);

    void showLoadError(String message);

    void showClaimError(String message);

    void onTaskClaimed(UserTask task);
}
