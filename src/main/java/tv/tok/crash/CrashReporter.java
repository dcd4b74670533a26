/*
 * Installs a default uncaught-exception handler that saves a report file for crashes tied to the
 * app's packages and then passes each crash on to the handlers that were default before it.
 * Reports are only written to disk at crash time; they are sent on a later init. The first init
 * reads the enabled flag, registers CrashReceiver, and loads every file in the report directory.
 * Each file is deleted once read, and only reports whose build identifier matches the current
 * build are queued through CrashQueue.
 */
package tv.tok.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.tok.R;
import tv.tok.TokTvConfig;
import tv.tok.account.UserSession;
import tv.tok.user.User;
import tv.tok.util.IoUtils;

public class CrashReporter {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * The trailing dots keep a class such as "tv.tokens.Foo" from matching "tv.tok.".
     */
    private static final String[] SUPPORTED_PACKAGES = {
            "tv.tok.",
            "org.webrtc.",
    };

    /**
     * Handlers that were default before this one; each crash is passed to them in order after
     * reporting, so earlier crash behaviour still runs.
     */
    private static final List<Thread.UncaughtExceptionHandler> handlers = new ArrayList<>();
    private static boolean initialized = false;
    private static boolean enabled = false;

    private static final Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            if (isAppException(ex)) {
                reportException(ex);
            }

            for (Thread.UncaughtExceptionHandler handler : handlers) {
                handler.uncaughtException(thread, ex);
            }
        }
    };

    static void reportException(Throwable e) {
        saveReport(e);
    }

    /**
     * The one-time block runs only on the first call, but the handler step below runs on every
     * call while enabled, so a later init reinstalls the handler if other code replaced it.
     */
    public static void init(Context context) {
        if (!initialized) {
            appContext = context;
            initialized = true;

            enabled = appContext.getResources().getBoolean(R.bool.toktv_cr_enabled);
            if (enabled) {
                appContext.registerReceiver(new CrashReceiver(), new IntentFilter(CrashReceiver.ACTION_CRASHREPORT_REQUEST));

                // reports saved by a previous run are sent only if they come from the current build
                File[] files = getReportDir().listFiles();
                if (files != null && files.length > 0) {
                    String buildId = getBuildIdentifier();

                    for (File crashFile : files) {
                        String contents;
                        CrashReport report = new CrashReport();

                        try {
                            contents = IoUtils.readFile(crashFile);
                            report.parseJson(contents);
                        } catch (Throwable e) {
                            Log.e(TokTvConfig.logTag + ".CrashReporter", "unexpected error while loading report", e);
                            continue;
                        } finally {
                            // Deleting in finally removes unreadable files and reports from other
                            // builds alike, so none is loaded again on the next start.
                            crashFile.delete();
                        }

                        if (!buildId.equals(report.getBuildIdentifier())) {
                            continue;
                        }

                        CrashQueue.enqueue(appContext, report);
                    }
                }
            }
        }

        if (enabled) {
            Thread.UncaughtExceptionHandler builtInHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Comparing against exceptionHandler keeps it out of its own chain, which would
            // otherwise call itself forever.
            if (builtInHandler != exceptionHandler) {
                // The contains check stops repeated init calls from chaining the same handler
                // twice.
                if (builtInHandler != null && !handlers.contains(builtInHandler)) {
                    handlers.add(builtInHandler);
                }

                Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
            }
        }
    }

    /**
     * Returns true if the exception class is an app class, otherwise if any stack frame is,
     * otherwise if any cause further down the chain is. A NullPointerException thrown from a
     * tv.tok frame matches on its stack.
     */
    private static boolean isAppException(Throwable e) {
        boolean result = false;

        if (isAppClass(e.getClass().getName())) {
            result = true;
        } else {
            StackTraceElement[] stackTrace = e.getStackTrace();
            if (stackTrace != null && stackTrace.length > 0) {
                for (StackTraceElement stackEntry : stackTrace) {
                    if (isAppClass(stackEntry.getClassName())) {
                        result = true;
                        break;
                    }
                }
            }

            Throwable cause = e.getCause();
            if (cause != null && isAppException(cause)) {
                result = true;
            }
        }

        return result;
    }

    private static boolean isAppClass(String className) {
        boolean result = false;
        for (String pkg : SUPPORTED_PACKAGES) {
            if (className.startsWith(pkg)) {
                result = true;
                break;
            }
        }

        return result;
    }

    private static void saveReport(Throwable e) {
        long timestamp = System.currentTimeMillis();
        File reportFile;

        // Appends a counter to the millisecond timestamp until the name is unused; if "1000-1"
        // exists, the report is written to "1000-2".
        int counter = 0;
        do {
            counter++;
            reportFile = new File(getReportDir(), timestamp + "-" + counter);
        } while (reportFile.exists());

        CrashReport report = new CrashReport();

        report.setVersionName(TokTvConfig.versionName);
        report.setAppIdentifier(getAppIdentifier());
        report.setDeviceBrand(Build.BRAND);
        report.setDeviceModel(Build.MODEL);
        report.setOsName("Android");
        report.setOsVersion(Build.VERSION.RELEASE);
        report.setBuildIdentifier(getBuildIdentifier());
        report.setStackTrace(Log.getStackTraceString(e));
        report.setTimestamp(System.currentTimeMillis());

        // A user id is added only when a session is logged in and a current user object is
        // available.
        if (UserSession.isLoggedIn()) {
            User currentUser = UserSession.getCurrentUser();
            if (currentUser != null) {
                report.setUserId(currentUser.getId());
            }
        }

        try {
            IoUtils.writeFile(report.toJson(), reportFile);
        } catch (Throwable writeError) {
            Log.e(TokTvConfig.logTag + ".CrashReporter", "unexpected error while saving report", writeError);
        }
    }

    private static File getReportDir() {
        File reportDir = new File(appContext.getExternalFilesDir(null), ".toktv-crashreporter");
        if (!reportDir.exists()) {
            reportDir.mkdir();
        }

        return reportDir;
    }

    private static String getAppIdentifier() {
        return TokTvConfig.environment + " (" + TokTvConfig.versionCode + ")";
    }

    /**
     * Combines build type and min SDK version; init compares saved reports against this to discard
     * ones from other builds.
     */
    private static String getBuildIdentifier() {
        return TokTvConfig.buildType + " (" + TokTvConfig.minSdkVersion + ")";
    }

}
