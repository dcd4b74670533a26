/*
 * An immutable record of one analytics event with the same fields as an event hit. The label and
 * value stay null when the shorter constructors are used, and the creation time comes from
 * AnalyticsRecord.
 */
package tv.tok.metrics;

/**
 * A recorded analytics event.
 */
public class AnalyticsEventRecord extends AnalyticsRecord {

    public final String category;
    public final String action;
    public final String label;
    public final Long value;

    public AnalyticsEventRecord(String category, String action) {
        this(category, action, null, null);
    }

    public AnalyticsEventRecord(String category, String action, String label) {
        this(category, action, label, null);
    }

    public AnalyticsEventRecord(String category, String action, String label, Long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }
}
