/*
 * Parses the server's reply to an action-log query into a LogActionResponse holding the action
 * type and an expire value. registerProvider adds one instance to ProviderManager for query
 * elements in the log#actions namespace; Smack then calls parse, which hands the parser to
 * parseLogAction.
 */
package tv.tok.xmpp.logaction;

import android.util.Log;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.tok.TokTvConfig;
import tv.tok.util.StringUtils;

/**
 * creates java objects from xml packets sent by the server
 * supported packets: log#actions
 * representing the xml element
 * <action type="" expire=""/>
 */
public class LogActionProvider extends IQProvider {
	private static final String TAG = TokTvConfig.logTag + ".LogActionProvider";
	
	@Override
	public Element parse(XmlPullParser parser, int initialDepth)
			throws XmlPullParserException, IOException, SmackException {
		return parseLogAction(parser, initialDepth);
	}
	
	public static void registerProvider() {
		ProviderManager.addIQProvider("query", "toktv:protocol:log#actions", new LogActionProvider());
	}

	private LogActionProvider() {
	}

	public LogActionResponse parseLogAction(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
		LogActionResponse response = new LogActionResponse();
		
		// depth counts open elements below the query element, whose start tag the parser sits on.
		// For <query><action expire="10"/></query>: the action start reads attributes and takes
		// depth 0 to 1, the action end gives 0, the query end gives -1 and exits.
		int depth = 0;
        while (depth >= 0) {
            int event = parser.next();

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();                
                String namespace = parser.getNamespace();
                // Only direct children are read; if several action elements appear, the last one's
                // values win.
                if (depth == 0) {
                    if (namespace.equals("toktv:protocol:log#actions") && name.equals("action")) {
                    	response.type = StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("", "type")));
                    	String expireValue = StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("", "expire")));
                    	// A missing or blank value and one Integer.parseInt rejects, such as
                    	// "10s", both give -1; with no action element at all, expire keeps its
                    	// default 0.
                    	if (expireValue != null) {
	                    	try {
	                    		response.expire = Integer.parseInt(expireValue);
	                    	} catch (Exception e) {
	                    		Log.e(TAG, "invalid expire value in logaction response: " + expireValue, e);
	                    		response.expire = -1;
	                    	}
                    	} else {
                    		response.expire = -1;
                    	}
                    } 
                }
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }

		return response;
	}

}
