/*
 * Callbacks the presenter uses to hand the screen a full analysis, an empty state or an error
 * message.
 */
package csl.game9h.com.feature.match.detail.analysis;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.match.MatchAnalysisEntity;

interface MatchAnalysisView extends BaseView {
    void showEmpty();

    void showAnalysis(MatchAnalysisEntity matchAnalysisEntity);

    void showError(String message);
}
