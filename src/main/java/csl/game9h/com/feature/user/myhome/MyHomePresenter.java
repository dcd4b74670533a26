package csl.game9h.com.feature.user.myhome;

import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.user.UnreadMessage;
import csl.game9h.com.rest.entity.user.UnreadMessages;
import csl.game9h.com.rest.entity.user.UserTask;
import csl.game9h.com.rest.service.UserApi;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Loads what the home screen shows: profile, check-in state, unread counts, level, prop and match
 * counts, bean balance with task progress, and the medals on show. Requests still running when the
 * view detaches are dropped.
 */
class MyHomePresenter {

    private MyHomeView view;
    private final UserApi userApi = RetrofitManager.getInstance().getUserApi();
    private final UserSession session = UserSession.getInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();

    MyHomePresenter(MyHomeView view) {
        this.view = view;
    }

    void detachView() {
        disposables.clear();
        view = null;
    }

    /**
     * The refreshed user arrives as a FlagEvent, which the screen handles.
     */
    void loadUserInfo() {
        session.refreshUser();
    }

    // data "true" means the user has checked in today
    void loadSignInState() {
        disposables.add(userApi.getCheckInsStatus(session.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess() && "true".equals(String.valueOf(response.data))) {
                        view.showSignedIn();
                    } else {
                        view.showSignInButton();
                    }
                }, Throwable::printStackTrace));
    }

    void loadUnreadCounts() {
        disposables.add(userApi.getUnreadMessages(session.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.requestSuccess() || response.data == null) return;
                    UnreadMessages counts = response.data;
                    // Message, notice and like counts are the system, comment-me and at-me tabs.
                    view.updateMessageCount(count(counts.systemMessage), count(counts.commentMeMessage),
                            count(counts.atMeMessage));
                    if (count(counts.fansMessageCount) > 0) {
                        view.showFansPoint();
                    } else {
                        view.hideFansPoint();
                    }
                    if (count(counts.itemMessageCount) > 0) {
                        view.showPropPoint();
                    } else {
                        view.hidePropPoint();
                    }
                }, Throwable::printStackTrace));
    }

    private static int count(UnreadMessage message) {
        return message == null ? 0 : message.unreadCount;
    }

    void loadUserLevel() {
        disposables.add(userApi.getUserLevel(session.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null) {
                        session.setUserLevel(response.data);
                        view.showUserLevel(response.data);
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * The number of props the user holds.
     */
    void loadPropCount() {
        disposables.add(userApi.getItemCount(session.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null) {
                        view.showPropNum(response.data);
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * The number of followed matches.
     */
    void loadMatchCount() {
        disposables.add(userApi.getMatchCount(session.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null) {
                        view.showMatchNum(response.data);
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Bean balance, tasks done out of all tasks, and a point while a finished task's reward waits
     * to be claimed.
     */
    void loadTaskSummary() {
        view.setLoading(true);
        disposables.add(userApi.getUnionData(session.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    view.setLoading(false);
                    if (!response.requestSuccess() || response.data == null) {
                        view.onLoadError(response.message);
                        return;
                    }
                    view.showCoinNum(response.data.totalCoins);
                    if (response.data.tasks == null) {
                        view.showTaskProgress(-1, 0);
                        view.hideTaskPoint();
                    } else {
                        int done = 0;
                        boolean unclaimed = false;
                        for (UserTask task : response.data.tasks) {
                            if (task.achieveStatus == 1) done++;
                            if (task.achieveStatus == 1 && task.getStatus == 0) unclaimed = true;
                        }
                        view.showTaskProgress(done, response.data.tasks.size());
                        if (unclaimed) {
                            view.showTaskPoint();
                        } else {
                            view.hideTaskPoint();
                        }
                    }
                    view.onLoadComplete();
                }, e -> {
                    e.printStackTrace();
                    view.setLoading(false);
                    view.onLoadError("网络错误，请稍后再试");
                }));
    }

    /**
     * The medals in use, earliest used first.
     */
    void loadMedals() {
        disposables.add(userApi.getMedals(session.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    ArrayList<UserTask> used = new ArrayList<>();
                    if (response.requestSuccess() && response.data != null && response.data.getList != null) {
                        for (UserTask task : response.data.getList) {
                            if (task.useStatus == 1) used.add(task);
                        }
                        Collections.sort(used, (lhs, rhs) -> DateUtils.compareDateTimes(lhs.useTime, rhs.useTime));
                    }
                    view.showMedals(used);
                }, Throwable::printStackTrace));
    }

    /**
     * Writes the session's pending user data.
     */
    void flushUserData() {
        session.flushUserData();
    }

    // clears the new-prop count
    void markAllRead() {
        disposables.add(userApi.clearNewItemCount(session.getUserId(), new HashMap<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess()) view.hidePropPoint();
                }, Throwable::printStackTrace));
    }

    // clears the new-fans count
    void markFansRead() {
        disposables.add(userApi.clearNewFansCount(session.getUserId(), new HashMap<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess()) view.hideFansPoint();
                }, Throwable::printStackTrace));
    }
}
