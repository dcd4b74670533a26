/*
 * Callbacks that OthersHomePresenter uses to pass loaded profile data, messages and follow-state
 * changes to the profile screen.
 */
package csl.game9h.com.feature.user.othershome;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.rest.entity.user.UserLevel;
import csl.game9h.com.rest.entity.user.UserTask;

import java.util.ArrayList;

interface OthersHomeView extends BaseView{

    void showUser(User user);

    void showUserLevel(UserLevel userLevel);

    void showErrorAndFinish(String msg);

    void showMedals(ArrayList<UserTask> medals);

    void showMessage(String message);

    void setFollowedEachOther();

    void setFollowed();

    void setUnfollowed();

}
