/*
 * Turns a data element in the tok:timestamp namespace into a TimestampElement. register() binds
 * the provider to that element, and parseTimestamp reads only the timestamp attribute of the
 * current start tag. When the value is missing, blank, non-numeric or negative, it logs a warning
 * and leaves the date null, but it still returns an element.
 */
package tv.tok.xmpp.timestamp;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.IOException;
import java.util.Date;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.tok.TokTvConfig;
import tv.tok.util.StringUtils;

/**
 * Silences the lint check on Android log tags longer than 23 characters, since logTag appends to a
 * shared prefix.
 */
@SuppressLint("LongLogTag")
public class TimestampProvider extends ExtensionElementProvider {

    private static final String logTag = TokTvConfig.logTag + ".TimestampProvider";
    
    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        return parseTimestamp(parser, initialDepth);
    }

    public static void register()
    {
        ProviderManager.addExtensionProvider("data", "tok:timestamp", new TimestampProvider());
    }

    private TimestampProvider() {}

    public TimestampElement parseTimestamp(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        String timestamp_str = StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("", "timestamp")));

        TimestampElement timestamp = new TimestampElement();

        if (timestamp_str != null) {
            try {
                long microseconds = Long.parseLong(timestamp_str);
                if (microseconds >= 0) {
                    // Microseconds become milliseconds by integer division, which drops the
                    // remainder: 1500999 gives a Date of 1500 ms.
                    timestamp.timestamp = new Date(microseconds / 1000);
                }
                else
                    Log.w(logTag, "invalid timestamp received in data tok:timestamp tag: " + timestamp_str);
            } catch (Exception ex) {
                Log.w(logTag, "invalid timestamp received in data tok:timestamp tag: " + timestamp_str);
            }
        } else {
            Log.w(logTag, "null timestamp received in data tok:timestamp tag");
        }

        return timestamp;
    }
}
