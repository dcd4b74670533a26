/*
 * Receives the retry broadcasts that CrashQueue schedules, rebuilds the report from its JSON extra
 * and queues it again with the attempt number it carries.
 */
package tv.tok.crash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import tv.tok.TokTvConfig;
import tv.tok.util.StringUtils;

public class CrashReceiver extends BroadcastReceiver {

    public static final String ACTION_CRASHREPORT_REQUEST = TokTvConfig.versionName + ".ACTION_TOKTV_CRASHREPORT_REQUEST";

    @Override
    public void onReceive(Context context, Intent intent) {
        String contents = intent.getStringExtra("cr_contents");
        // A missing or empty payload is ignored, and a payload that fails to parse is dropped
        // rather than queued half-filled.
        if (!StringUtils.isEmpty(contents)) {
            CrashReport report = new CrashReport();

            try {
                report.parseJson(contents);
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
                return;
            }

            // Without an attempt extra the report counts as a first attempt.
            CrashQueue.enqueue(context, report, intent.getIntExtra("cr_attempt", 1));
        }
    }

}
