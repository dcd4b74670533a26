/*
 * Callbacks the standings presenter uses to hand the fragment its data or an error message.
 */
package csl.game9h.com.feature.match.acl.scorerank;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.match.AclRank;

interface AclScoreRankView extends BaseView {
    void showRank(AclRank rank);

    void showError(String message);
}
