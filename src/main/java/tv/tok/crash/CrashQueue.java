/*
 * Queues crash reports in a shared static list and sends them from a background thread that runs
 * under a wake lock. enqueue adds an entry under the list's lock and starts a worker when the list
 * size becomes one; the worker removes entries one at a time until the list is empty and posts
 * each through CrashSender. When a send fails and the attempt count is below the configured
 * maximum, the report is rescheduled as an alarm broadcast carrying its JSON and next attempt
 * number. CrashReceiver turns that broadcast back into an enqueue call.
 */
package tv.tok.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tv.tok.R;
import tv.tok.TokTvConfig;
import tv.tok.util.WakeLockTask;

public class CrashQueue {

    /**
     * Every read and write of this list holds the list's own monitor; enqueue uses its size to
     * decide whether a worker must be started.
     */
    private static final List<PendingReport> pending = new ArrayList<>();

    /**
     * attempt counts this try, starting at 1; with a maximum of 3, failures on attempts 1 and 2
     * schedule attempts 2 and 3, and a failure on attempt 3 drops the report.
     */
    public static void enqueue(final Context context, CrashReport report, int attempt) {
        synchronized (pending) {
            PendingReport pendingReport = new PendingReport();
            pendingReport.report = report;
            pendingReport.attempt = attempt;

            pending.add(pendingReport);

            // only the first queued report starts the worker; it drains everything added meanwhile
            if (pending.size() == 1) {
                Thread thread = new Thread(new WakeLockTask(context, "Example-CrashReporter") {
                    @Override
                    protected void doWork() {
                        drainQueue(context);
                    }
                });
                thread.start();
            }
        }
    }

    public static void enqueue(Context context, CrashReport report) {
        enqueue(context, report, 1);
    }

    private static void drainQueue(Context context) {
        boolean retryOnFailure;
        int maxRetryOnFailureAttempts;
        long retryOnFailureDelay;

        {
            Resources resources = context.getResources();
            maxRetryOnFailureAttempts = resources.getInteger(R.integer.toktv_cr_maxRetryOnFailureAttempts);
            // Added to elapsedRealtime in scheduleRetry, so the value is in milliseconds; both
            // limits are read once for each drain.
            retryOnFailureDelay = resources.getInteger(R.integer.toktv_cr_retryOnFailureDelay);
        }

        while (true) {
            PendingReport pendingReport;

            // The lock covers only the removal, so the network send runs unlocked and enqueue is
            // never blocked behind it.
            synchronized (pending) {
                if (pending.size() <= 0) {
                    break;
                }

                pendingReport = pending.remove(0);
            }

            try {
                CrashSender.send(context, pendingReport.report);
            } catch (Exception e) {
                Log.e(TokTvConfig.logTag + ".CrashReporter", "unable to send crash report", e);
                retryOnFailure = pendingReport.attempt < maxRetryOnFailureAttempts;
                if (retryOnFailure) {
                    scheduleRetry(context, pendingReport.report, pendingReport.attempt + 1, retryOnFailureDelay);
                }
            }
        }
    }

    private static void scheduleRetry(Context context, CrashReport report, int attempt, long delay) {
        String contents = report.toJson();
        Intent intent = new Intent(CrashReceiver.ACTION_CRASHREPORT_REQUEST);
        intent.putExtra("cr_contents", contents);
        intent.putExtra("cr_attempt", attempt);

        // Identical report JSON yields the same request code, so FLAG_UPDATE_CURRENT reuses that
        // PendingIntent and replaces its extras with the newer attempt number.
        int requestCode = contents.hashCode();
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent operation = PendingIntent.getBroadcast(context, requestCode, intent, flags);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // ELAPSED_REALTIME counts time since boot and does not wake a sleeping device, so the
        // retry may come later than the delay.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, operation);
    }

    private static class PendingReport {
        public CrashReport report;
        public int attempt;
    }

}
