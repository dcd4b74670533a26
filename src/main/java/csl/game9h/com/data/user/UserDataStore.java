/*
 * Mirrors the signed-in user's check-in days and followed clubs in the local database.
 * syncFromServer overwrites both tables with the server's lists, addSignInDay appends one day,
 * clear wipes both, and getSignInDays reads the days back as dates for the UI. The writes are fire
 * and forget: failures are only printed and callers get no completion signal.
 */
package csl.game9h.com.data.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.data.DataBaseHolder;
import csl.game9h.com.data.dao.UserDao;
import csl.game9h.com.model.user.MySignIn;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in user's own data kept in Room: the check-in days and the followed clubs.
 */
public class UserDataStore {

    private final UserDao userDao = DataBaseHolder.getInstance().getUserDao();

    /**
     * Emits each stored check-in day on the main thread; a day that is not "yyyy-MM-dd" is skipped.
     */
    public Observable<Date> getSignInDays() {
        // The query runs on the io scheduler and its list is flattened into one emission per
        // stored row.
        return userDao.getSignIns()
                .subscribeOn(Schedulers.io())
                .toObservable()
                .flatMapIterable(signIns -> signIns)
                .concatMap(signIn -> {
                    // A fresh formatter per row because SimpleDateFormat is not thread-safe;
                    // parsing with a ParsePosition returns null rather than throwing, which is how
                    // bad rows drop out.
                    Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                            .parse(signIn.signInAt, new ParsePosition(0));
                    // concatMap keeps the rows in the order the query returned them.
                    return day != null ? Observable.just(day) : Observable.<Date>empty();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores one more check-in day.
     */
    public void addSignInDay(String day) {
        MySignIn signIn = new MySignIn();
        signIn.signInAt = day;
        Completable.fromAction(() -> userDao.insertSignIn(signIn))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, ThrowableExtension::printStackTrace);
    }

    /**
     * Replaces the stored check-in days and followed clubs with the server's.
     */
    public void syncFromServer() {
        String userId = UserSession.getInstance().getUserId();
        RetrofitManager.getInstance().getUserApi()
                .getSignIns(userId)
                .subscribe(wrapper -> {
                    // A null list leaves the stored days as they are, while an empty list clears
                    // them.
                    if (wrapper.mySignIns != null) {
                        userDao.clearSignIns();
                        userDao.insertSignIns(wrapper.mySignIns);
                    }
                }, ThrowableExtension::printStackTrace);
        // The clubs come from a second, independent request, so one table can be replaced while
        // the other's request fails.
        RetrofitManager.getInstance().getUserApi()
                .getFollowingClubs(userId)
                .subscribe(followingClubs -> {
                    if (followingClubs.clubs != null) {
                        userDao.clearClubs();
                        userDao.insertClubs(followingClubs.clubs);
                    }
                }, ThrowableExtension::printStackTrace);
    }

    /**
     * Forgets everything stored for the user that logged out.
     */
    public void clear() {
        // Days are cleared first; if that throws, the clubs are not cleared.
        Completable.fromAction(() -> {
            userDao.clearSignIns();
            userDao.clearClubs();
        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, ThrowableExtension::printStackTrace);
    }
}
