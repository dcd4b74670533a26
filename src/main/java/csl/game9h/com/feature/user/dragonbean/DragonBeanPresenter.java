/*
 * Fetches the signed-in user's combined data and passes its totalCoins to the view, or an error
 * message on failure. The request is bound to the presenter's lifecycle, and its result is handled
 * on the main thread.
 */
package csl.game9h.com.feature.user.dragonbean;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.UserUnionData;

import io.reactivex.android.schedulers.AndroidSchedulers;

class DragonBeanPresenter extends BasePresenter<DragonBeanView> {

    DragonBeanPresenter(DragonBeanView view) {
        super(view);
    }

    void loadBalance() {
        retrofitManager.getUserApi().getUnionData(userSession.getUserId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Response<UserUnionData> response) -> {
                    // A successful response that carries no data is treated as an error and shows
                    // the server's message.
                    if (response.requestSuccess() && response.data != null) {
                        view.showBalance(response.data.totalCoins);
                    } else {
                        view.showError(response.message);
                    }
                }, e -> {
                    e.printStackTrace();
                    view.showError("网络错误，请稍后再试");
                });
    }

}
