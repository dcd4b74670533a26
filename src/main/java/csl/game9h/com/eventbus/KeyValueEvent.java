/*
 * Holds one string key and one string value, both set once.
 */
package csl.game9h.com.eventbus;

public class KeyValueEvent {
    public String key;
    public String value;
    public KeyValueEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
