/*
 * One shared tracker turns each hit into a form POST to the collect endpoint. send adds the
 * protocol version, the tracking id, the device id as client id, and the app name and version. It
 * then hands the request to a single-thread executor, so hits go out one at a time in the order
 * sent. A failed send is logged and dropped.
 */
package tv.tok.ga;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.tok.TokTvConfig;
import tv.tok.net.HttpClient;

/**
 * Sends the hits to Google Analytics (Measurement Protocol) when analytics are enabled and a
 * tracking id is set in the SDK preferences ("ga.trackingId").
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker instance = new AnalyticsTracker();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void send(AnalyticsHit hit) {
        // Logged before the enabled check, so hits are logged even when they are not sent.
        TokTvConfig.logDebug(TokTvConfig.logTag, "analytics hit " + hit.params);
        final String trackingId = TokTvConfig.getPreferences(TokTvConfig.appContext).getString("ga.trackingId", null);
        if (!TokTvConfig.analyticsEnabled || trackingId == null) {
            return;
        }
        final HttpClient.RequestOptions options = new HttpClient.RequestOptions();
        options.method = HttpClient.Method.POST;
        options.background = true;
        // Copied so that the fields added below do not change the hit's own map.
        options.params = new HashMap<>(hit.params);
        options.params.put("v", "1");
        options.params.put("tid", trackingId);
        options.params.put("cid", TokTvConfig.deviceId);
        options.params.put("an", TokTvConfig.appLabel);
        options.params.put("av", TokTvConfig.versionName);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the outcome matters: request throws for a non-2xx status, and the body
                    // is closed unread.
                    HttpClient.request(TokTvConfig.appContext, "https://www.google-analytics.com/collect", options)
                            .getInputStream().close();
                } catch (Exception e) {
                    TokTvConfig.logDebug(TokTvConfig.logTag, "unable to send analytics hit", e);
                }
            }
        });
    }
}
