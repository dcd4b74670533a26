package tv.tok.xmpp.facebooklink;

import org.jivesoftware.smack.packet.IQ;

import tv.tok.TokTvConfig;
import tv.tok.ServerSettings;

/**
 * represents the facebook link iq stanza:
 * request <iq type="set">
 * <query xmlns="toktv:protocol:facebook#link"><user facebookaccesstoken="..."/></query>
 * </iq>
 * result  <iq type="result">
 * <query xmlns="toktv:protocol:facebook#link"></query>
 * </iq>
 */
public class FacebookLinkIq extends IQ {
	private String accessToken;
	
	public FacebookLinkIq(String accessToken) {
		super("query", "toktv:protocol:facebook#link");
		setType(Type.set);
		this.accessToken = accessToken;
	}

	/**
	 * Always sent to the configured XMPP domain, whatever recipient was set on the stanza.
	 */
	@Override
	public String getTo() {
		return ServerSettings.getInstance(TokTvConfig.appContext).getXmppDomain();
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		// Closes the opening query tag before the child is written. A null token still sends a
		// bare <user/>.
		xml.rightAngleBracket();
		xml.halfOpenElement("user");
		xml.optAttribute("facebookaccesstoken", accessToken);
		xml.closeEmptyElement();
		return xml;
	}

}
