package tv.tok.conference.janus;

import org.json.JSONObject;

/**
 * A signalling message of the Janus room: {"request": …, "session": participant JID,
 * "kind": "audio"|"video"|"mix", "jsep": {type, sdp}, …}.
 */
class JanusMessage {

    private final JSONObject data;

    JanusMessage(JSONObject data) {
        this.data = data;
    }

    JSONObject getData() {
        return data;
    }

    String getRequest() {
        return data.optString("request", "");
    }

    String getSessionId() {
        return data.optString("session", null);
    }

    String getMediaKind() {
        return data.optString("kind", "audio");
    }
}
