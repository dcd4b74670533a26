/*
 * Builds an event hit with the Measurement Protocol parameters ec, ea, el and ev. A null label or
 * value is left out because put skips nulls.
 */
package tv.tok.ga;

/**
 * An event hit: category, action, optional label and value.
 */
public class AnalyticsEventHit extends AnalyticsHit {

    public AnalyticsEventHit(String category, String action) {
        this(category, action, null, null);
    }

    public AnalyticsEventHit(String category, String action, String label) {
        this(category, action, label, null);
    }

    public AnalyticsEventHit(String category, String action, String label, Long value) {
        super("event");
        put("ec", category);
        put("ea", action);
        put("el", label);
        put("ev", value);
    }
}
