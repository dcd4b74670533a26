/*
 * Mirrors AddTokenIQ in the same namespace but sends a remove child, addressed to the configured
 * server.
 */
package tv.tok.xmpp.token;

import org.jivesoftware.smack.packet.IQ;

import tv.tok.TokTvConfig;
import tv.tok.ServerSettings;

public class RemoveTokenIQ extends IQ {
	
	private String token;

	public RemoveTokenIQ(final String token) {
		super("query","toktv:protocol:device#token");
		
		this.setType(org.jivesoftware.smack.packet.IQ.Type.set);
		this.token = token;
	}
	
	@Override
	public String getTo() {
		return ServerSettings.getInstance(TokTvConfig.appContext).getServerName();
	}	

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		xml.rightAngleBracket();
		xml.halfOpenElement("remove");
		xml.optAttribute("token",token);
		// optAttribute still writes os here, because the constant is never null; a null token is
		// omitted.
		xml.optAttribute("os","android");
		xml.closeEmptyElement();
		
		return xml;
	}
	
}
