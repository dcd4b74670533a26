package tv.tok.metrics;

/**
 * Something the analytics recorded, with its time.
 */
public abstract class AnalyticsRecord {

    public final long timestamp = System.currentTimeMillis();
}
