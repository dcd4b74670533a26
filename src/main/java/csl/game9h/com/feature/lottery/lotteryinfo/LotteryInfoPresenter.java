package csl.game9h.com.feature.lottery.lotteryinfo;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

class LotteryInfoPresenter extends BasePresenter<LotteryInfoView> {

    LotteryInfoPresenter(LotteryInfoView view) {
        super(view);
    }

    /**
     * Outcomes: success with an empty guess list calls showEmpty(), a non-empty list goes to
     * showGuesses(), a failed response shows the server's message, and a thrown error shows a
     * fixed network-error text.
     */
    void requestLotteryInfo() {
        retrofitManager.getGuessService().getGuessList().compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess()) {
                        // The raw List cast is unchecked; the data is taken to hold Guess items
                        // for showGuesses().
                        if (ListUtils.isEmpty((List) response.data)) {
                            view.showEmpty();
                        } else {
                            view.showGuesses((List) response.data);
                        }
                    } else {
                        view.showError(response.message);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showError("网络错误，请稍后再试");
                });

    }
}
