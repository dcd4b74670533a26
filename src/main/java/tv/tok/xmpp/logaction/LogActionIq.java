package tv.tok.xmpp.logaction;

import org.jivesoftware.smack.packet.IQ;

import tv.tok.TokTvConfig;
import tv.tok.ServerSettings;

/**
 * represents the xmpp iq stanza for the action log
 * <iq type="set">
 * <query xmlns="toktv:protocol:log#actions"><action type="" clientId="" /></query>
 * </iq>
 */
public class LogActionIq extends IQ {
	private String type;
	
	public LogActionIq(String type) {
		super("query", "toktv:protocol:log#actions");
		setType(Type.set);
		this.type = type;
	}

	/**
	 * Always addressed to the configured XMPP domain.
	 */
	@Override
	public String getTo() {
		return ServerSettings.getInstance(TokTvConfig.appContext).getXmppDomain();
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		// The type attribute is omitted when null. clientId is always the package name from
		// TokTvConfig.
		xml.rightAngleBracket();
		xml.halfOpenElement("action");
		xml.optAttribute("type", type);
		xml.optAttribute("clientId", TokTvConfig.appPackageName);
		xml.closeEmptyElement();
		return xml;
	}

}
