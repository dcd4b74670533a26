/*
 * Builds the get IQ that asks the server for the sound carousel. It carries no parameters, and
 * SoundCarouselProvider handles the replies.
 */
package tv.tok.xmpp.soundcarousel;

import org.jivesoftware.smack.packet.IQ;

import tv.tok.TokTvConfig;
import tv.tok.ServerSettings;

public class SoundCarouselRequest extends IQ {
    public static final String extensionNamespace = "toktv:protocol:soundcarousel";
    
    public SoundCarouselRequest() {
        super("query", extensionNamespace);
        setType(Type.get);
    }
    
    @Override
    public String getTo() {
        return ServerSettings.getInstance(TokTvConfig.appContext).getXmppDomain();
    }
    
    @Override
    protected IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(final IQChildElementXmlStringBuilder xml)
    {
        // Only the query start tag is closed; no child elements are written.
        xml.rightAngleBracket();
        return xml;
    }
}
