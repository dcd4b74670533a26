package csl.game9h.com;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.janus.JanusServer;
import stub.server.StubServer;
import stub.xmpp.XmppServer;

/**
 * Starts the app the way its host does (not a test: surefire's default includes skip it).
 * Run: mvn -q test -Dtest=Launcher. It starts the stand-in servers (backend, chat, Janus), launches the manifest's
 * launcher activity under the manifest's Application, lets the 2 s splash pass, follows the screen
 * it starts and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void launch() throws Exception {
        StubServer.start();
        XmppServer.start();
        JanusServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = start(intent);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = start(next);
            }
            File png = Screenshots.write(activity, new File("target/launch.png"));
            System.out.println("Reached " + activity.getClass().getName() + "; screenshot: " + png.getAbsolutePath());
        } finally {
            JanusServer.stop();
            XmppServer.stop();
            StubServer.stop();
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }
}
