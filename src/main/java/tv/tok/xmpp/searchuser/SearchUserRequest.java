/*
 * Builds a set IQ carrying a user element with the email to search for. It is addressed to the
 * XMPP service domain from ServerSettings, whatever recipient was set, and the email attribute is
 * dropped when null.
 */
package tv.tok.xmpp.searchuser;

import org.jivesoftware.smack.packet.IQ;

import tv.tok.TokTvConfig;
import tv.tok.ServerSettings;

public class SearchUserRequest extends IQ {
    public static final String extensionNamespace = "toktv:protocol:search#user";
    private String email;
    
    public SearchUserRequest(String email) {
        super("query", extensionNamespace);
        // Unlike the hash search, this query is sent as type set.
        setType(Type.set);
        this.email = email;
    }
    
    @Override
    public String getTo() {
        return ServerSettings.getInstance(TokTvConfig.appContext).getXmppDomain();
    }
    
    @Override
    protected IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(final IQChildElementXmlStringBuilder xml)
    {
        xml.rightAngleBracket();
        xml.halfOpenElement("user");
        xml.optAttribute("email", this.email);
        xml.closeEmptyElement();
        return xml;
    }
}
