/*
 * Lets MyHomePresenter drive the home screen: loading and error state, message counts, level,
 * coins, props, matches, medals, task progress and sign-in state.
 */
package csl.game9h.com.feature.user.myhome;

import csl.game9h.com.rest.entity.user.UserLevel;
import csl.game9h.com.rest.entity.user.UserTask;

import java.util.ArrayList;

/**
 * Callbacks MyHomePresenter uses to fill the home screen.
 */
interface MyHomeView {

    void setLoading(boolean isLoading);

    void onLoadComplete();

    void onLoadError(String message);

    void updateMessageCount(int messageCount, int noticeCount, int likeCount);

    void showUserLevel(UserLevel userLevel);

    /**
     * Shows the new-fans point.
     */
    void showFansPoint();

    void hideFansPoint();

    void showCoinNum(String coinNum);

    void showTaskPoint();

    void hideTaskPoint();

    void showTaskProgress(int cur, int total);

    /**
     * showSignedIn and showSignInButton are the two sign-in states; the fans, task and prop points
     * each have a show and hide pair.
     */
    void showSignedIn();

    void showSignInButton();

    void showMedals(ArrayList<UserTask> badgeList);

    void showPropNum(String propNum);

    void showPropPoint();

    void hidePropPoint();

    void showMatchNum(String matchNum);
}
