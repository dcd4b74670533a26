/*
 * Callbacks LotteryPresenter uses to hand results back to the lottery screen: data display,
 * messages, bet outcomes and the loading state. The two @NonNull methods are only called after the
 * presenter has checked that data is non-null.
 */
package csl.game9h.com.feature.lottery.main;

import android.support.annotation.NonNull;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.lottery.Jackpot;
import csl.game9h.com.rest.entity.lottery.Lottery;

public interface LotteryView extends BaseView{

    void showJackpot(@NonNull Jackpot jackpot);

    void showLottery(@NonNull Lottery lottery);

    void showLoadError(String message);

    void showBetCount(int myBetCount);

    void showBetMessage(String message);

    void showToast(String message);

    void showDialog(String message);

    void onFreeChanceAvailable();

    void onBetFailed();

    void onLoginExpired();

    void hideLoading();
}
