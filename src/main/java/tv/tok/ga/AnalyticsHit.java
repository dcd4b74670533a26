package tv.tok.ga;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One Google Analytics (Measurement Protocol) hit: its parameters and custom dimensions.
 */
public abstract class AnalyticsHit {

    final Map<String, String> params = new LinkedHashMap<>();

    AnalyticsHit(String type) {
        params.put("t", type);
    }

    void put(String name, Object value) {
        if (value != null) {
            params.put(name, String.valueOf(value));
        }
    }

    public void setCustomDimension(int index, String value) {
        put("cd" + index, value);
    }
}
