/*
 * Fetches the experience rules through the user API and delivers them on the Android main thread
 * to the bound view; the stream is tied to the view's lifecycle.
 */
package csl.game9h.com.feature.user.userexp;

import csl.game9h.com.feature.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

class ExpPresenter extends BasePresenter<UserExpView>{

    ExpPresenter(UserExpView view) {
        super(view);
    }

    void loadExperience() {
        retrofitManager.getUserApi()
                .getExpRules()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    // Only a successful response with a non-null data list reaches the view; other
                    // responses and errors change nothing on screen.
                    if (response.requestSuccess() && response.data != null) {
                        this.view.showExpList(response.data);
                    }
                }, (throwable) -> {

                });
    }

}
