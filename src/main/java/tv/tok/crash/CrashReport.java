/*
 * Collects one crash's fields in a single JSON object. Each setter and parseJson write through
 * put, which turns a JSONException into an unchecked IllegalArgumentException, and toJson
 * serializes the whole object. parseJson merges keys into what is already set rather than
 * replacing it, so a stored report can be loaded back and then changed further.
 */
package tv.tok.crash;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One crash of the app, stored as JSON until it is sent.
 */
public class CrashReport {

    private final JSONObject json = new JSONObject();

    /**
     * Rethrowing unchecked lets every setter avoid a throws clause, but a value that JSONObject
     * rejects still ends the call with an exception.
     */
    private void put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A key already set that also appears in contents is overwritten, and keys absent from
     * contents keep their current values.
     */
    public void parseJson(String contents) throws JSONException {
        JSONObject parsed = new JSONObject(contents);
        java.util.Iterator<String> keys = parsed.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, parsed.get(key));
        }
    }

    public String toJson() {
        return json.toString();
    }

    public void setAppIdentifier(String appIdentifier) {
        put("appIdentifier", appIdentifier);
    }

    public void setVersionName(String versionName) {
        put("versionName", versionName);
    }

    public void setBuildIdentifier(String buildIdentifier) {
        put("buildIdentifier", buildIdentifier);
    }

    /**
     * Returns null, not an empty string, when no build identifier has been set or parsed.
     */
    public String getBuildIdentifier() {
        return json.optString("buildIdentifier", null);
    }

    public void setDeviceBrand(String brand) {
        put("deviceBrand", brand);
    }

    public void setDeviceModel(String model) {
        put("deviceModel", model);
    }

    public void setOsName(String osName) {
        put("osName", osName);
    }

    public void setOsVersion(String osVersion) {
        put("osVersion", osVersion);
    }

    public void setStackTrace(String stackTrace) {
        put("stackTrace", stackTrace);
    }

    /**
     * Stored as a JSON number, not a string.
     */
    public void setTimestamp(long timestamp) {
        put("timestamp", timestamp);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }
}
