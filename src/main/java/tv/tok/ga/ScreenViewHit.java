package tv.tok.ga;

/**
 * A screen view hit.
 */
public class ScreenViewHit extends AnalyticsHit {

    public ScreenViewHit(String screen) {
        super("screenview");
        put("cd", screen);
    }
}
