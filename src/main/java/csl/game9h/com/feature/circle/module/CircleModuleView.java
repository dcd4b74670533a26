/*
 * Callbacks the circle picker presenter uses to show the loaded grid and degrade circles, or an
 * error.
 */
package csl.game9h.com.feature.circle.module;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.model.circle.Circle;

import java.util.List;

interface CircleModuleView extends BaseView {

    void showError(String message);

    void showCircles(List<Circle> circles, List<Circle> degradeCircles);

}
