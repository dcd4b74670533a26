/*
 * Callbacks MyFollowsPresenter uses to report load, follow and unfollow results; MyFollowsActivity
 * implements them and receives them on the main thread.
 */
package csl.game9h.com.feature.user.myfollow;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.user.Follows;

import java.util.List;

public interface MyFollowsView extends BaseView {
    void showEmpty();

    void showError(String message);

    void showFollows(List<Follows> follows);

    void onFollowSucceed(Follows follows);

    void showMessage(String message);

    void onUnfollowSucceed(Follows follows);
}
