package csl.game9h.com;

import android.support.v4.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/**
 * Starts the stand-in backend (stub.server.StubServer on 127.0.0.1:31860) before each test with
 * its state freshly seeded, and stops it after: {@code @Rule public StandInServer server = new
 * StandInServer();}.
 */
public class StandInServer extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws Exception {
        // Butter Knife takes no click until the main looper has run after the last one; a test
        // that ended right after a click leaves it shut for the next
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // FileProvider keeps the roots it read for an authority, made of the first test's folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // screens are not destroyed between tests: a new default EventBus drops their subscriptions
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        StubServer.stop();
        server = StubServer.start();
    }

    @Override
    protected void after() {
        awaitWorkers();
        // a timer a screen left running (the SMS countdown) would tick into the next test
        Schedulers.shutdown();
        Schedulers.start();
        StubServer.stop();
    }

    /**
     * Waits up to 5 s for the requests a test left running on the app's worker threads to end, so
     * that none of them finishes after Robolectric has torn the application down.
     */
    private static void awaitWorkers() {
        long deadline = System.currentTimeMillis() + 5000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            quiet = busyWorkers() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean busyWorkers() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            Thread.State state = thread.getState();
            if ((name.startsWith("Rx") || name.startsWith("AsyncTask") || name.startsWith("stub-server"))
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    public StubServer get() {
        return server;
    }
}
