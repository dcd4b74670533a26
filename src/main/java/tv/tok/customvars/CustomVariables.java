/*
 * Keeps a process-wide map of string name/value pairs, stores it in user preferences under "vars"
 * as a JSON array of name/value objects, and forwards each change to the TokTvClient instance when
 * there is one. load merges the stored entries into the map, set changes one entry and then
 * rewrites the stored list and notifies the client, and getAll hands out a copy of the map.
 */
package tv.tok.customvars;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.tok.TokTvConfig;
import tv.tok.util.StringUtils;
import tv.tok.xmpp.TokTvClient;

public class CustomVariables {

    private static final String TAG = TokTvConfig.logTag + ".CustomVariablesManager";
    /**
     * set and getAll hold this map's monitor while using it.
     */
    private static final Map<String, String> variables = new HashMap<>();

    /**
     * Entries are merged without clearing, so stored names overwrite matching ones and others
     * stay. optString gives "" for an absent key, so such entries are skipped. A JSON error stops
     * the loop but keeps entries already added.
     */
    public static void load(Context context) {
        String jsonArrayString = TokTvConfig.getUserPreferences(context).getString("vars", null);
        JSONArray jsonArray;
        JSONObject jsonObject;
        String name;
        String value;

        if (!StringUtils.isEmpty(jsonArrayString)) {
            try {
                jsonArray = new JSONArray(jsonArrayString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    name = jsonObject.optString("name");
                    value = jsonObject.optString("value");

                    if (StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
                        continue;
                    }

                    variables.put(name, value);
                }
            } catch (JSONException e) {
                Log.e(TAG, "error while decoding custom variables list: " + jsonArrayString, e);
            }
        }
    }

    /**
     * Rewrites the whole list on each call, and apply() writes the preferences asynchronously.
     */
    private static void save(Context context) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        String name;
        String value;

        for (Map.Entry<String, String> entry : variables.entrySet()) {
            name = entry.getKey();
            value = entry.getValue();

            // This skip rule matches load, so a value of "" is held in memory but does not survive
            // a reload.
            if (StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
                continue;
            }

            jsonObject = new JSONObject();

            try {
                jsonObject.put("name", name);
                jsonObject.put("value", value);
            } catch (JSONException e) {
                Log.e(TAG, "totally unexpected error while generating custom variables JSON string", e);
                continue;
            }

            jsonArray.put(jsonObject);
        }

        SharedPreferences.Editor editor = TokTvConfig.getUserPreferences(context).edit();
        editor.putString("vars", jsonArray.toString());
        editor.apply();
    }

    public static void set(Context context, String name, String value) {
        synchronized (variables) {
            // An unchanged value is a no-op, with no save and no client call. A null value removes
            // the name, and the null is still passed to the client.
            if (!StringUtils.areEqual(value, variables.get(name))) {
                if (value != null) {
                    variables.put(name, value);
                } else {
                    variables.remove(name);
                }

                save(context);

                {
                    // When getInstance returns null, the change is only stored locally.
                    TokTvClient client = TokTvClient.getInstance();
                    if (client != null) {
                        client.setCustomVariable(name, value);
                    }
                }
            }
        }
    }

    public static Map<String, String> getAll() {
        synchronized (variables) {
            // Returns a copy so callers can iterate it without holding the lock or changing the
            // shared map.
            Map<String, String> result = new HashMap<>();
            result.putAll(variables);

            return result;
        }
    }

}
