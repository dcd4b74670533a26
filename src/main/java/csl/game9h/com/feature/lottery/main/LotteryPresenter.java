/*
 * Loads the lottery, the jackpot records, free-bet availability and the user's bet count, and
 * places bets. Each method takes one request from the lottery service, ties it to the lifecycle
 * with compose(bindToLifecycle()) and observes it on the Android main thread before touching the
 * view. A result counts as success only when response.requestSuccess() holds; anything else
 * becomes a message or a failure callback on LotteryView. retrofitManager, userSession, view and
 * bindToLifecycle() are not declared here, so they come from BasePresenter.
 */
package csl.game9h.com.feature.lottery.main;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

class LotteryPresenter extends BasePresenter<LotteryView> {

    LotteryPresenter(LotteryView view) {
        super(view);
    }

    /**
     * Shows the lottery only for a successful response with a body. Otherwise it shows the
     * server's message, and a request error shows the fixed network-error text instead.
     */
    void loadLottery() {
        retrofitManager.getLotteryService().getLotteryInfo()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Both checks are needed: a successful response with null data would otherwise
                    // reach showLottery, whose parameter is @NonNull.
                    if (response.requestSuccess() && response.data != null) {
                        view.showLottery(response.data);
                    } else {
                        view.showLoadError(response.message);
                    }
                }, (e) -> {
                    view.showLoadError("网络错误，请稍后再试");
                });
    }

    /**
     * Fails quietly. An unsuccessful response or a null body changes nothing, and a request error
     * only prints its stack trace, so the jackpot area keeps whatever it showed before.
     */
    void loadJackpot() {
        retrofitManager.getLotteryService().getJackpotRecords()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null) {
                        view.showJackpot(response.data);
                    }
                }, ThrowableExtension::printStackTrace);
    }

    /**
     * Asks whether the user still has the free bet for the lottery guessId.
     */
    void checkFreeChance(long guessId){
        // The view's refreshing state is cleared before the request starts. Of the paths below,
        // only the error path calls hideLoading.
        view.setRefreshing(false);
        // The user id from the session goes with guessId, so the answer is for the current user.
        retrofitManager.getLotteryService().getFreeChance(guessId, userSession.getUserId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Any unsuccessful response maps to onBetFailed, whatever its message;
                    // response.data is not read on either branch.
                    if(response.requestSuccess()){
                        view.onFreeChanceAvailable();
                    }else{
                        view.onBetFailed();
                    }
                }, (e) -> {
                    view.hideLoading();
                    view.showToast("网络错误，请稍后再试");
                });
    }

    void loadBetCount(long guessId){
        retrofitManager.getLotteryService().getGuessCardCount(guessId, userSession.getUserId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // view.hideLoading() runs on every outcome, before the count or any
                    // message is shown.
                    view.hideLoading();
                    if (response.requestSuccess()) {
                        // A successful response with a null body shows a count of 0 rather than
                        // failing to unbox; with data 3 it shows 3.
                        view.showBetCount(response.data != null ? response.data : 0);
                    } else {
                        view.showToast(response.message);
                    }
                }, (e) -> {
                    view.hideLoading();
                    view.showToast("网络错误，请稍后再试");
                });
    }


    /**
     * The answers go as an int array under "answer", in the same order as the questions they came
     * from. The nickname comes from the user session.
     */
    void submitBet(final long guessId, final String phone, final int[] answers) {
        view.setRefreshing(false);
        // The request body is built as a map. The same four keys are sent by
        // VerificationPresenter.submitGuess.
        Map<String, Object> params = new HashMap<>();
        params.put("guess_id", guessId);
        params.put("notify_phone", phone);
        params.put("answer", answers);
        params.put("nick_name", userSession.getNickName());
        // The raw Consumer receives each emission as Object and casts it to Response<String>
        // before handling it.
        retrofitManager.getLotteryService().placeBet(params)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {

                    @Override
                    public void accept(Object object) throws Exception {
                        handleResponse((Response<String>) object);
                    }

                    public void handleResponse(Response<String> response) throws Exception {
                        view.hideLoading();
                        // instanceof String also rejects null, so a successful response with no
                        // body falls into the error branches. Example: requestSuccess() true and
                        // data null, then tokenInvalid() is checked, then errorCode, then the
                        // server message is toasted.
                        if (response.requestSuccess() && response.data instanceof String) {
                            view.showBetMessage(response.data);
                        } else {
                            // The token check comes first, so an expired login wins over errorCode
                            // 40108 and sends the user to onLoginExpired.
                            if(response.tokenInvalid()){
                                view.showToast("登录失效，请重新登录");
                                view.onLoginExpired();
                            }else if(response.errorCode == 40108){
                                view.showToast("本次竞猜因特殊原因取消，无法提交投注。");
                                view.showDialog(response.message);
                            }else {
                                view.showToast(response.message);
                            }
                        }
                    }

                }, new Consumer() {

                    @Override
                    public void accept(Object object) throws Exception {
                        handleError((Throwable) object);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        // On a request error the stack trace is printed, loading is hidden and the
                        // fixed network-error toast is shown.
                        ThrowableExtension.printStackTrace(throwable);
                        view.hideLoading();
                        view.showToast("网络错误，请稍后再试");
                    }

                });
    }
}
