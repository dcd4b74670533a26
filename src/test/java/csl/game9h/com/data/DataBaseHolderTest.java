/*
 * Robolectric tests of the Room database that DataBaseHolder opens: the user DAO's sign-in rows
 * and the config DAO's circle colours. setUp initialises the holder with the test application
 * before each test. Each DAO call goes through io, which runs it on the io scheduler and blocks
 * the test thread for its result. The tests cover duplicate inserts under both conflict rules,
 * clearing, the error from a missing row, and a reused query keeping its own argument.
 */
package csl.game9h.com.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.persistence.room.EmptyResultSetException;

import csl.game9h.com.model.app.CircleColor;
import csl.game9h.com.model.user.MySignIn;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBaseHolderTest {

    @Before
    public void setUp() {
        DataBaseHolder.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Room refuses queries on the main thread, so each step runs on the io scheduler. */
    private static <T> T io(Callable<T> work) {
        // blockingGet hands the test any failure of the work, so a DAO error fails the test unless
        // the callable turns it into a value first.
        return Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static MySignIn signIn(String at) {
        MySignIn signIn = new MySignIn();
        signIn.signInAt = at;
        return signIn;
    }

    private static CircleColor color(String circleId, String bgColor) {
        CircleColor color = new CircleColor();
        color.circleId = circleId;
        color.bgColor = bgColor;
        return color;
    }

    @Test
    public void storesAndReadsBackTheUsersSignIns() {
        List<MySignIn> read = io(() -> {
            DataBaseHolder.getInstance().getUserDao().insertSignIns(Arrays.asList(signIn("2026-12-01"), signIn("2026-12-02")));
            // IGNORE: a second row with a stored key is dropped, not added again
            DataBaseHolder.getInstance().getUserDao().insertSignIn(signIn("2026-12-01"));
            return DataBaseHolder.getInstance().getUserDao().getSignIns().blockingGet();
        });
        // Three inserts but two distinct values: the repeat of the first value was ignored, so 2
        // rows remain.
        assertEquals(2, read.size());

        List<MySignIn> cleared = io(() -> {
            DataBaseHolder.getInstance().getUserDao().clearSignIns();
            return DataBaseHolder.getInstance().getUserDao().getSignIns().blockingGet();
        });
        assertTrue(cleared.isEmpty());
    }

    @Test
    public void aCircleColourIsReplacedAndAMissingOneFails() {
        String bg = io(() -> {
            DataBaseHolder.getInstance().getConfigDao().insertCircleColors(Arrays.asList(color("c1", "#112233")));
            // The second insert with the same circle id replaces the row instead of being dropped,
            // so the later colour is the one read.
            DataBaseHolder.getInstance().getConfigDao().insertCircleColors(Arrays.asList(color("c1", "#445566")));
            return DataBaseHolder.getInstance().getConfigDao().getBgColor("c1").blockingGet();
        });
        assertEquals("#445566", bg);

        // A Single query that finds no row fails with EmptyResultSetException. map turns a success
        // into null and onErrorReturn turns the error into the value, so the assertion sees the
        // error itself, and a found row fails the instanceof check.
        Throwable error = io(() -> DataBaseHolder.getInstance().getConfigDao().getBgColor("none")
                .map(s -> (Throwable) null).onErrorReturn(e -> e).blockingGet());
        assertTrue(error instanceof EmptyResultSetException);
    }

    @Test
    public void aColourQuerySubscribedAgainReadsItsOwnCircle() {
        String again = io(() -> {
            DataBaseHolder.getInstance().getConfigDao().insertCircleColors(Arrays.asList(color("c2", "#778899")));
            // One Single is subscribed twice, with a failing query on another id in between; the
            // second subscription must still read c2's colour, not the other call's id or its
            // error.
            Single<String> colour = DataBaseHolder.getInstance().getConfigDao().getBgColor("c2");
            colour.blockingGet();
            DataBaseHolder.getInstance().getConfigDao().getBgColor("none").onErrorReturnItem("").blockingGet();
            return colour.blockingGet();
        });
        assertEquals("#778899", again);
    }
}
