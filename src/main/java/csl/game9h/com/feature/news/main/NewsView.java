package csl.game9h.com.feature.news.main;

import android.support.annotation.NonNull;

import csl.game9h.com.model.app.Gift;
import csl.game9h.com.rest.entity.app.Action;
import csl.game9h.com.rest.entity.app.Update;

/**
 * Callbacks NewsMainPresenter uses to drive the news home screen.
 */
interface NewsView {

    void showUpdate(Update update);

    /**
     * No update dialog is pending; the gift dialog may follow.
     */
    void onDataReady();

    /**
     * A campaign is running; the gift dialog may follow.
     */
    void onHomeReady();

    void showTopAction(Action action);

    void showGift(@NonNull Gift gift);

    void onGiftError(String message);

    void onMessagesMarked();

    void onUnreadChecked();

    void onTokenRegistered();

    void showMessage(String message);

    void onNetworkError();

    void onLotteryResult(Object result);

    void onRefreshComplete();

    void onLoadingChanged(boolean loading);
}
