/*
 * Sends each action to the server as its enum name in lower case, for example CHAT_TEXT_SENT as
 * "chat_text_sent", and passes no response callback.
 */
package tv.tok.onboarding;

import android.content.Context;

import java.util.Locale;

import tv.tok.xmpp.TokTvClient;
import tv.tok.xmpp.logaction.LogActionIq;
import tv.tok.xmpp.logaction.LogActionResponse;

/**
 * Tells the server about the user's actions (action log).
 */
public class ActionLogger {

    public enum Type {
        CHAT_TEXT_SENT,
        CHAT_TEXT_SENT_TO_BOT
    }

    public static void log(Context context, Type type) {
        TokTvClient.getInstance().request(new LogActionIq(type.name().toLowerCase(Locale.US)), LogActionResponse.class, null);
    }
}
