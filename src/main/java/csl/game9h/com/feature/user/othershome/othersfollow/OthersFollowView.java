/*
 * Calls both presenters make on their fragment: a list to show, an error message, and a row whose
 * status just changed.
 */
package csl.game9h.com.feature.user.othershome.othersfollow;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.user.Follows;

import java.util.List;

interface OthersFollowView extends BaseView {

    void showFollows(List<Follows> followList);
    void showError(String error);
    void onFollowSuccess(Follows follows);
    void onUnfollowSuccess(Follows follows);
}
