/*
 * Turns a server reply to a hash search into a SearchHashResult carrying at most one email
 * address. register() binds this provider to query elements in the SearchHashRequest namespace, so
 * Smack hands it the parser when such an IQ arrives, and parseUser walks the events and builds the
 * result.
 */
package tv.tok.xmpp.search;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.tok.util.StringUtils;

public class SearchHashProvider extends IQProvider {
    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        return parseUser(parser, initialDepth);
    }
    
    /**
     * Must run before replies arrive; the private constructor makes this the only place an
     * instance is created.
     */
    public static void register()
    {
        ProviderManager.addIQProvider("query", SearchHashRequest.extensionNamespace, new SearchHashProvider());
    }
    
    private SearchHashProvider() {}
    
    public SearchHashResult parseUser(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        String email = null;
        
        int depth = 0;

        // depth counts open elements below the query, and the query's own end tag takes it to -1
        // and ends the loop. Example: <user email=' a@b '/> gives email a@b and depth 1, then 0 at
        // its end tag, then -1.
        while (depth >= 0) {
            int eventType = parser.next();
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    String namespace = parser.getNamespace();
                    // Each matching user child overwrites email, so the last one wins; a blank or
                    // missing attribute yields null.
                    if(depth == 0 && namespace.equals(SearchHashRequest.extensionNamespace) && name.equals("user")) {
                        email = StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("", "email")));
                    }
                    depth++;
                }
                break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                default:
                    break;
            }
        }
        
        SearchHashResult search_result = new SearchHashResult();
        search_result.email = email;
        return search_result;
    }
}
