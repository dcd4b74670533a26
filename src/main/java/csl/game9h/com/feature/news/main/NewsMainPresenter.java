/*
 * Fetches what the news home needs besides its tabs and reports each result through NewsView on
 * the main thread. Every request joins one CompositeDisposable, so detachView cancels all of them
 * before dropping the view, and the view reference plus that set are the only state kept. The view
 * must also be a NewsActivity, because checkUpdate and loadTopAction cast it to get a Context.
 */
package csl.game9h.com.feature.news.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.cymevio.csl.R;
import com.cymevio.push.PushManager;
import com.mcxiaoke.packer.helper.PackerNg;

import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.PrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Loads what the news home shows besides its tabs: app update, top action, campaign gift, new-year
 * reward, unread badge and push token. Requests are dropped once the view is detached.
 */
class NewsMainPresenter {

    /**
     * Non-null from construction until detachView; results stop arriving then because the same
     * call clears the disposables.
     */
    private NewsView view;
    private final RetrofitManager retrofitManager = RetrofitManager.getInstance();
    private final UserSession userSession = UserSession.getInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();

    NewsMainPresenter(NewsView view) {
        this.view = view;
    }

    void detachView() {
        disposables.clear();
        view = null;
    }

    void checkUpdate() {
        // Any NewsView that is not a NewsActivity fails this cast.
        Context context = (NewsActivity) view;
        // The channel packed into the installed APK, or the default flavor string when none is
        // found; it is sent both as a separate argument and as the qudao parameter.
        String channel = PackerNg.getMarket(context, context.getString(R.string.default_flavor));
        Map<String, String> params = new HashMap<>();
        params.put("osType", "android");
        params.put("qudao", channel);
        params.put("versionId", String.valueOf(getVersionCode(context)));
        disposables.add(retrofitManager.getAppService()
                .getLatestVersion(channel, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // An update is shown only when a download url came with it; every other
                    // outcome, network failure included, calls onDataReady, so each finished check
                    // ends in one of the two calls.
                    if (response.requestSuccess() && response.data != null
                            && !TextUtils.isEmpty(response.data.downloadUrl)) {
                        view.showUpdate(response.data);
                    } else {
                        view.onDataReady();
                    }
                }, e -> {
                    e.printStackTrace();
                    view.onDataReady();
                }));
    }

    void loadTopAction() {
        disposables.add(retrofitManager.getAppService()
                .getAlerts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The alert is skipped when the stored open day equals today's day of the
                    // year, and only the first alert of the list is shown. The check uses the day
                    // of year alone, so the same day in another year also counts as opened.
                    if (response.requestSuccess() && !ListUtils.isEmpty(response.data) && PrefUtils.getOpenAlertDay(
                            (NewsActivity) view) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                        view.showTopAction(response.data.get(0));
                    }
                }, Throwable::printStackTrace));
        disposables.add(retrofitManager.getAppService()
                .getCampaign(userSession.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only a successful response calls the view; a server failure or network error
                    // produces no callback.
                    if (response.requestSuccess()) {
                        view.onHomeReady();
                    }
                }, Throwable::printStackTrace));
    }

    void loadGift() {
        // Today's date as yyyy-MM-dd in the device's default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        disposables.add(retrofitManager.getAppService()
                .postCampaign(userSession.getUserId(), today)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null) {
                        view.showGift(response.data);
                    } else {
                        // A server refusal passes on the server's own message; only network errors
                        // use the fixed text.
                        view.onGiftError(response.message);
                    }
                }, e -> {
                    e.printStackTrace();
                    view.onGiftError("网络错误，请稍后再试");
                }));
    }

    /**
     * Asks whether the new-year reward was taken; "0" means not yet (see claimNewYearReward).
     */
    void checkNewYearReward() {
        disposables.add(retrofitManager.getAppService()
                .isNewYearRewarded(userSession.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess()) {
                        // The data is passed as its string form, so a null arrives as the text
                        // "null".
                        view.onLotteryResult(String.valueOf(response.data));
                    } else {
                        view.showMessage(response.message);
                    }
                }, e -> {
                    e.printStackTrace();
                    view.onNetworkError();
                }));
    }

    /**
     * Takes the new-year reward.
     */
    void claimNewYearReward() {
        // Switched off again on success and on error alike, so each completed claim clears the
        // loading state.
        view.onLoadingChanged(true);
        disposables.add(retrofitManager.getAppService()
                .rewardNewYear(userSession.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    view.onLoadingChanged(false);
                    view.showMessage(response.message);
                    view.onRefreshComplete();
                }, e -> {
                    e.printStackTrace();
                    view.onLoadingChanged(false);
                    view.onNetworkError();
                }));
    }

    void markMessagesRead() {
        // Without a login nothing is sent and onMessagesMarked never fires.
        if (!userSession.isLoggedIn()) {
            return;
        }
        disposables.add(retrofitManager.getUserApi()
                .markMessagesRead(userSession.getUserId(), new HashMap<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // the count asked for on resume may have been read before the marks
                    userSession.refreshUnreadCount();
                    view.onMessagesMarked();
                }, Throwable::printStackTrace));
    }

    void checkUnreadMessages() {
        if (userSession.isLoggedIn()) {
            userSession.refreshUnreadCount();
        }
        // Called whether or not the user is logged in, and without waiting for the refresh started
        // on the session.
        view.onUnreadChecked();
    }

    void registerPushToken() {
        String token = PushManager.getInstance().getToken();
        // Without a push token nothing is uploaded and onTokenRegistered is not called.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceToken", token);
        params.put("osName", PushManager.getInstance().getRomTypeName());
        params.put("userId", userSession.getUserId());
        params.put("osType", "Android");
        params.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        disposables.add(retrofitManager.getUserApi()
                .uploadDevice(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess()) {
                        view.onTokenRegistered();
                    }
                }, Throwable::printStackTrace));
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package reports version 0 to the update check.
            return 0;
        }
    }
}
