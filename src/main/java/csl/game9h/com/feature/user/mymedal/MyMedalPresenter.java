/*
 * Loads the user's medals, works out which to show, and carries out the use, cancel and reward
 * actions for a MedalView. loadMedals rebuilds allMedals from three server lists, then derives
 * usedMedals and then showingMedals. The same list objects are handed to the view, so later
 * in-place changes by useMedal and unuseMedal are reported through onShowingMedalsChanged rather
 * than a new showMedals call. Each request is bound to the lifecycle and handled on the main
 * thread, where all list changes happen.
 */
package csl.game9h.com.feature.user.mymedal;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.UserMedalData;
import csl.game9h.com.rest.entity.user.UserTask;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

class MyMedalPresenter extends BasePresenter<MedalView> {

    /**
     * The code only clears and refills these lists and never replaces them, so references the view
     * holds stay valid.
     */
    private List<UserTask> allMedals = new ArrayList<>();
    private List<UserTask> usedMedals = new ArrayList<>();
    private List<UserTask> showingMedals = new ArrayList<>();

    MyMedalPresenter(MedalView v) {
        super(v);
    }

    // at most three used medals are shown
    private void updateShowingMedals() {
        // fromIterable with no scheduler runs synchronously, so showingMedals is full by the time
        // subscribe returns; for example, five used medals yield the first three in sorted order.
        showingMedals.clear();
        Observable.fromIterable(usedMedals)
                .take(3L)
                .subscribe(userTask -> showingMedals.add(userTask),
                        ThrowableExtension::printStackTrace);
    }

    private void filterUsedMedals(List<UserTask> medals) {
        usedMedals.clear();
        // Keeps only entries with useStatus 1, and it also finishes before returning, which
        // sortUsedMedals relies on.
        Observable.fromIterable(medals)
                .filter(userTask -> userTask.useStatus == 1)
                .subscribe(userTask -> usedMedals.add(userTask),
                        ThrowableExtension::printStackTrace);
    }

    private void sortUsedMedals() {
        Collections.sort(usedMedals, new Comparator<UserTask>() {
            @Override
            public int compare(UserTask lhs, UserTask rhs) {
                // The order comes entirely from DateUtils.compareDateTimes on useTime. The sort
                // must run before updateShowingMedals, which takes the first three.
                return DateUtils.compareDateTimes(lhs.useTime, rhs.useTime);
            }
        });
    }

    void loadMedals() {
        retrofitManager.getUserApi().getMedals(userSession.getUserId()).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    // A successful response whose data is null falls through to the message
                    // branch.
                    if (response.requestSuccess() && response.data != null) {
                        allMedals.clear();
                        usedMedals.clear();
                        if (!ListUtils.isEmpty(((UserMedalData) response.data).getList)) {
                            // Only getList is scanned for used medals when the showing slots are
                            // built.
                            filterUsedMedals(((UserMedalData) response.data).getList);
                            // The order getList, achieveList, notAchieveLis becomes the order of
                            // rows the adapter draws after the showing row.
                            allMedals.addAll(((UserMedalData) response.data).getList);
                        }
                        if (!ListUtils.isEmpty(((UserMedalData) response.data).achieveList)) {
                            allMedals.addAll(((UserMedalData) response.data).achieveList);
                        }
                        if (!ListUtils.isEmpty(((UserMedalData) response.data).notAchieveLis)) {
                            allMedals.addAll(((UserMedalData) response.data).notAchieveLis);
                        }
                        sortUsedMedals();
                        updateShowingMedals();
                        view.showMedals(allMedals, showingMedals);
                    } else {
                        // A failure here is reported both as a message and as a toast, whereas the
                        // action calls below use showMessage only.
                        view.showMessage(response.message);
                        view.showToast(response.message);
                    }
                }, e -> {
                    ThrowableExtension.printStackTrace(e);
                    view.showToast("网络错误，请稍后再试");
                });
    }

    void unuseMedal(UserTask task) {
        retrofitManager.getUserApi().cancelMedal(userSession.getUserId(), task.taskId, new HashMap<>()).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    if (response.requestSuccess()) {
                        // The task is updated in place, so the adapter row holding it shows the
                        // new state on refresh. remove matches by equals and drops only the first
                        // match.
                        task.useStatus = 0;
                        showingMedals.remove(task);
                        view.onShowingMedalsChanged();
                    } else {
                        view.showMessage(response.message);
                    }
                }, e -> {
                    ThrowableExtension.printStackTrace(e);
                    view.showMessage("网络错误，请稍后再试");
                });
    }

    void useMedal(UserTask task) {
        retrofitManager.getUserApi().useMedal(userSession.getUserId(), task.taskId, new HashMap<>()).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    if (response.requestSuccess()) {
                        task.useStatus = 1;
                        // The task is added at the end, and the showing row draws only indexes 0
                        // to 2.
                        showingMedals.add(task);
                        view.onShowingMedalsChanged();
                    } else {
                        view.showMessage(response.message);
                    }
                }, e -> {
                    ThrowableExtension.printStackTrace(e);
                    view.showMessage("网络错误，请稍后再试");
                });
    }

    void achieveMedal(UserTask task) {
        retrofitManager.getUserApi().getTaskReward(userSession.getUserId(), task.taskId, new HashMap<>()).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    if (response.requestSuccess()) {
                        // A reward triggers a full loadMedals rather than patching lists; that
                        // call clears and rebuilds all three lists and calls showMedals again.
                        view.showAchievedMedal(task);
                        loadMedals();
                    } else {
                        view.showMessage(response.message);
                    }
                }, e -> {
                    ThrowableExtension.printStackTrace(e);
                    view.showMessage("网络错误，请稍后再试");
                });
    }
}
