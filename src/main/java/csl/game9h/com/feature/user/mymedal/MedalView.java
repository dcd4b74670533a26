/*
 * Callbacks a medal screen implements so its presenter can show medal lists, messages, toasts and
 * a newly achieved medal.
 */
package csl.game9h.com.feature.user.mymedal;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.user.UserTask;

import java.util.List;

interface MedalView extends BaseView {
    void showToast(String msg);

    void onShowingMedalsChanged();

    void showMessage(String msg);

    void showMedals(List<UserTask> allMedals, List<UserTask> showingMedals);

    void showAchievedMedal(UserTask userTask);
}
