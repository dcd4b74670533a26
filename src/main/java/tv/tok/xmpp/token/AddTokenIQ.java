/*
 * Builds a set query whose add child carries the token and the os name.
 */
package tv.tok.xmpp.token;

import org.jivesoftware.smack.packet.IQ;

import tv.tok.TokTvConfig;
import tv.tok.ServerSettings;

/**
 * Set IQ registering this device token with the server configured in ServerSettings.
 */
public class AddTokenIQ extends IQ {
	
	private String token;

	public AddTokenIQ(final String token) {
		super("query","toktv:protocol:device#token");
		
		this.setType(org.jivesoftware.smack.packet.IQ.Type.set);
		this.token = token;
	}
	
	/**
	 * Read from the ServerSettings instance on each call rather than stored.
	 */
	@Override
	public String getTo() {
		return ServerSettings.getInstance(TokTvConfig.appContext).getServerName();
	}
	
	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		xml.rightAngleBracket();
		xml.halfOpenElement("add");
		// optAttribute drops the token attribute when token is null, while os is always written as
		// android.
		xml.optAttribute("token",token);
		xml.attribute("os","android");
		xml.closeEmptyElement();
				
		return xml;
	}

}
