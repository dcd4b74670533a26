/*
 * Robolectric tests of PushManager's ROM detection and of where its token comes from. Each test
 * points Environment's Android root at a temporary folder, where buildProp writes a build.prop for
 * the detector, and clears PushManager's singleton so that init runs afresh. MIUI keys select
 * Xiaomi push; EMUI keys select Huawei push when the HMS Core package is installed and Umeng when
 * it is not; a file with neither key also selects Umeng. Each token is compared with what that
 * library stored. The last tests send the Huawei receiver's broadcast and read the log under the
 * PushManager tag.
 */
package com.cymevio.push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.PushReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushManagerTest {
    @Rule
    public TemporaryFolder rom = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the device's /system: RomDetector reads build.prop from here
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", rom.getRoot());
        // The singleton outlives a test in one JVM; without clearing it, getInstance would return
        // the instance a previous test had already initialised.
        ReflectionHelpers.setStaticField(PushManager.class, "instance", null);
    }

    private void buildProp(String line) throws IOException {
        try (FileWriter w = new FileWriter(new File(rom.getRoot(), "build.prop"))) {
            // Each call replaces the whole file: a fixed model line, then the given key lines.
            w.write("ro.product.model=test\n" + line + "\n");
        }
    }

    private void installHmsCore() {
        PackageInfo info = new PackageInfo();
        // An installed package under the HMS Core name is what the EMUI case needs to use Huawei
        // push; emuiWithoutHmsFallsBackToUmeng covers the case without it.
        info.packageName = HuaweiApiClient.HMS_CORE_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void otherRomsRegisterWithUmengAndKeepItsToken() {
        PushManager.getInstance().init(app);
        // The Umeng token comes in asynchronously: it is null right after init and present once
        // the main looper has run.
        assertNull(PushManager.getInstance().getToken());
        shadowOf(getMainLooper()).idle();

        assertEquals("UMENG", PushManager.getInstance().getRomTypeName());
        assertNotNull(PushManager.getInstance().getToken());
        // The token PushManager holds must be the one saved in the umeng_push preferences.
        assertEquals(app.getSharedPreferences("umeng_push", 0).getString("device_token", null),
                PushManager.getInstance().getToken());
    }

    @Test
    public void miuiRegistersWithXiaomiAndTakesTheRegId() throws IOException {
        buildProp("ro.miui.ui.version.name=V10");
        PushManager.getInstance().init(app);

        assertEquals("MIUI", PushManager.getInstance().getRomTypeName());
        assertNotNull(PushManager.getInstance().getToken());
        // No looper idle is needed: the Xiaomi reg id is readable right after init.
        assertEquals(MiPushClient.getRegId(app), PushManager.getInstance().getToken());
    }

    @Test
    public void emuiTokenArrivesThroughTheHuaweiReceiver() throws IOException {
        // both keys: EMUI is tested first
        buildProp("ro.build.version.emui=EmotionUI_9.0\nro.miui.ui.version.name=V10");
        installHmsCore();
        PushManager.getInstance().init(app);
        shadowOf(getMainLooper()).idle();

        assertEquals("EMUI", PushManager.getInstance().getRomTypeName());
        assertNotNull(PushManager.getInstance().getToken());
        assertEquals(app.getSharedPreferences("hms_push", 0).getString("token", null),
                PushManager.getInstance().getToken());
    }

    @Test
    public void emuiWithoutHmsFallsBackToUmeng() throws IOException {
        // An EMUI key but no HMS Core package installed, so Umeng is chosen.
        buildProp("ro.build.hw_emui_api_level=21");
        PushManager.getInstance().init(app);
        shadowOf(getMainLooper()).idle();

        assertEquals("UMENG", PushManager.getInstance().getRomTypeName());
        assertEquals(app.getSharedPreferences("umeng_push", 0).getString("device_token", null),
                PushManager.getInstance().getToken());
    }

    @Test
    public void aHuaweiEventWithoutAPayloadIsOnlyLogged() {
        ShadowLog.clear();
        // A PLUGINRSP event with no pushMsg extra; the receiver's first PushManager log entry
        // shows a null payload.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_EVENT).putExtra(PushReceiver.EXTRA_EVENT, "PLUGINRSP"));
        shadowOf(getMainLooper()).idle();

        String log = ShadowLog.getLogsForTag("PushManager").get(0).msg;
        assertTrue(log, log.contains("收到PUSH通知消息,消息内容为:null"));
    }

    /** HMS tells the manifest's receiver of an event with the push's payload. */
    private String huaweiEvent(String payload) {
        ShadowLog.clear();
        // Notify id 7 matches the notification the caller posts, so the receiver can cancel that
        // one.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_EVENT).putExtra(PushReceiver.EXTRA_EVENT, "NOTIFICATION_OPENED")
                .putExtra("pushNotifyId", 7).putExtra("pushMsg", payload));
        shadowOf(getMainLooper()).idle();
        // Every PushManager log message is joined, so an assertion can search all of them at once.
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushManager")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void aClickedHuaweiNotificationIsCancelledAndItsJumpToLogged() {
        NotificationManager notifications = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(7, new Notification());

        String log = huaweiEvent("[{\"jump_to\":\"csl:\\/\\/news\\/7001\"}]");

        assertNull(shadowOf(notifications).getNotification(7));
        assertTrue(log, log.contains("Action:csl://news/7001"));
    }

    @Test
    public void aHuaweiPayloadWithoutJumpToIsOnlyLogged() {
        // A JSON object with no jump_to: the payload is logged, but no Action line is.
        String log = huaweiEvent("{\"title\":\"中超\"}");

        assertTrue(log, log.contains("收到PUSH通知消息,消息内容为:{\"title\":\"中超\"}"));
        assertTrue(log, !log.contains("Action:"));
    }
}
