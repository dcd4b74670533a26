/*
 * Fetches the circle sections on each call and passes them to CircleModuleView on the main thread,
 * bound to the presenter lifecycle.
 */
package csl.game9h.com.feature.circle.module;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.circle.Circle;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

class CircleModulePresenter extends BasePresenter<CircleModuleView>{

    CircleModulePresenter(CircleModuleView view) {
        super(view);
    }

    void loadCircles(){
        RetrofitManager.getInstance().getCircleService().getGroupSections()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if(response.requestSuccess() && response.data != null){
                        ArrayList<Circle> circles = new ArrayList<>();
                        // cslCircles come first and upgradeCircles after them, so the first
                        // cslCircles entry lands at position 0, the header cell. Either list may
                        // be empty or absent.
                        if(!ListUtils.isEmpty(response.data.cslCircles)){
                            circles.addAll(response.data.cslCircles);
                        }
                        if(!ListUtils.isEmpty(response.data.upgradeCircles)){
                            circles.addAll(response.data.upgradeCircles);
                        }
                        // degradeCircles is passed through unchanged and may be null, in which
                        // case the view adds nothing.
                        view.showCircles(circles, response.data.degradeCircles);
                    }else view.showError(response.message);
                }, throwable -> view.showError("网络错误，请稍后再试"));
    }
}
