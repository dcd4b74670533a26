/*
 * Records the name of one viewed screen, timestamped when it is created.
 */
package tv.tok.metrics;

/**
 * A recorded screen view.
 */
public class ScreenViewRecord extends AnalyticsRecord {

    public final String screen;

    public ScreenViewRecord(String screen) {
        this.screen = screen;
    }
}
