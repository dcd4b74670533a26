/*
 * Sends a bet to the lottery service with the phone and the answers, and reports the outcome to
 * VerificationView. A successful response's data goes to showSuccess as the order number; a failed
 * response's message, or the fixed network-error text on a request error, goes to showError.
 */
package csl.game9h.com.feature.lottery.verification;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

class VerificationPresenter extends BasePresenter<VerificationView> {

    VerificationPresenter(VerificationView view) {
        super(view);
    }

    void submitGuess(long guessId, String phone, int[] answerValues) {
        // Same keys as LotteryPresenter.submitBet, with the nickname taken from the session.
        Map<String, Object> params = new HashMap<>();
        params.put("guess_id", guessId);
        params.put("notify_phone", phone);
        params.put("answer", answerValues);
        params.put("nick_name", userSession.getNickName());
        retrofitManager.getLotteryService().placeBet(params).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {

                    @Override
                    public void accept(Object object) throws Exception {
                        handleResponse((Response<String>) object);
                    }

                    public void handleResponse(Response<String> response) {
                        if (response.requestSuccess()) {
                            // response.data is passed through unchecked, so a null body shows as
                            // an empty order number.
                            view.showSuccess(response.data);
                        } else {
                            view.showError(response.message);
                        }
                    }

                }, (t) -> {
                    // The throwable is not logged; every request error shows the same fixed text.
                    view.showError("网络错误，请稍后再试");
                });
    }

}
