/*
 * Parses the server's reply to an advertising log IQ into a LogAdvertisingResponse carrying an
 * optional expire-after value. registerProviders creates one provider per LogAdvertisingEvent and
 * registers it for query elements in that event's namespace, so each instance knows which event it
 * answers and builds its response with the same namespace.
 */
package tv.tok.xmpp.logadvertising;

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
 * creates java objects from log advertising packets sent by the server
 * representing the xml element
 * <expire after=""/>
 */
public class LogAdvertisingProvider extends IQProvider {
	private static final String TAG = TokTvConfig.logTag + ".LogActionProvider";
	private LogAdvertisingEvent event;
	
	@Override
	public Element parse(XmlPullParser parser, int initialDepth)
			throws XmlPullParserException, IOException, SmackException {
		return parseLogAdvertising(parser, initialDepth);
	}
	
	public static void registerProviders() {
		for (LogAdvertisingEvent event : LogAdvertisingEvent.values()) {
			ProviderManager.addIQProvider("query", LogAdvertisingNamespaces.getNamespace(event), new LogAdvertisingProvider(event));
		}
	}

	private LogAdvertisingProvider(LogAdvertisingEvent event) {
		this.event = event;
	}

	public LogAdvertisingResponse parseLogAdvertising(XmlPullParser parser,
			int initialDepth) throws XmlPullParserException, IOException,
			SmackException {
		// The namespace is resolved before the loop because inside it the name event refers to the
		// local parser event code, which shadows this field.
		String namespace = LogAdvertisingNamespaces.getNamespace(event);
		LogAdvertisingResponse response = new LogAdvertisingResponse(event);
		
		// depth starts at 0 on the query start tag, rises on each start tag and falls on each end
		// tag; the query's own end tag brings it to -1 and stops the loop, consuming exactly the
		// query element.
		int depth = 0;
        while (depth >= 0) {
            int event = parser.next();

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();                
                String ns = parser.getNamespace();
                if (depth == 0) {
                    if (ns.equals(namespace) && name.equals("expire")) {
                    	String expireValue = StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("", "after")));
                    	// An absent, blank or non-numeric after value gives -1, the same as having
                    	// no expire child, since the response already starts at -1.
                    	if (expireValue != null) {
	                    	try {
	                    		response.expireAfter = Integer.parseInt(expireValue);
	                    	} catch (Exception e) {
	                    		Log.e(TAG, "invalid expire value in logadvertising response: " + expireValue, e);
	                    		response.expireAfter = -1;
	                    	}
                    	} else {
                    		response.expireAfter = -1;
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
