/*
 * A shared, bounded log of analytics records. record appends under the instance lock and drops the
 * oldest entry once the list passes 100, so the 101st record evicts the first.
 */
package tv.tok.metrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the latest analytics records of the session (at most 100).
 */
public class AnalyticsRecorder {

    private static final int MAX_RECORDS = 100;
    private static final AnalyticsRecorder instance = new AnalyticsRecorder();

    private final List<AnalyticsRecord> records = new ArrayList<>();

    public static AnalyticsRecorder getInstance() {
        return instance;
    }

    public synchronized void record(AnalyticsRecord record) {
        records.add(record);
        if (records.size() > MAX_RECORDS) {
            records.remove(0);
        }
    }
}
