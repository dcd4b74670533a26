/*
 * Builds the get IQ that asks the server to look up a user by hash. The body is a single user
 * element whose hash attribute is left out when hash is null, and SearchHashProvider parses the
 * reply.
 */
package tv.tok.xmpp.search;

import org.jivesoftware.smack.packet.IQ;

import tv.tok.TokTvConfig;
import tv.tok.ServerSettings;

public class SearchHashRequest extends IQ {
    public static final String extensionNamespace = "toktv:protocol:search#hash";
    private String hash;
    
    public SearchHashRequest(String hash) {
        super("query", extensionNamespace);
        setType(Type.get);
        this.hash = hash;
    }
    
    /**
     * Always addressed to the XMPP service domain, whatever recipient was set.
     */
    @Override
    public String getTo() {
        return ServerSettings.getInstance(TokTvConfig.appContext).getXmppDomain();
    }
    
    @Override
    protected IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(final IQChildElementXmlStringBuilder xml)
    {
        // Closes the query start tag so the user element is written as its child.
        xml.rightAngleBracket();
        xml.halfOpenElement("user");
        xml.optAttribute("hash", this.hash);
        xml.closeEmptyElement();
        return xml;
    }
}
