/*
 * Builds a set IQ reporting one advertising event to the configured XMPP domain; the query
 * namespace comes from the event, and the caller's parameters become attributes of a single empty
 * ad element.
 */
package tv.tok.xmpp.logadvertising;

import java.util.Map;

import org.jivesoftware.smack.packet.IQ;

import tv.tok.TokTvConfig;
import tv.tok.ServerSettings;

/**
 * represents the xmpp iq stanza for the advertising log
 * <iq type="set">
 * <query xmlns="toktv:protocol:log#advertising#click"><ad /></query>
 * </iq>
 */
public class LogAdvertisingIq extends IQ {
	private Map<String, String> parameters;
	
	public LogAdvertisingIq(LogAdvertisingEvent event, Map<String, String> parameters) {
		super("query", LogAdvertisingNamespaces.getNamespace(event));
		setType(Type.set);
		this.parameters = parameters;
	}

	@Override
	public String getTo() {
		return ServerSettings.getInstance(TokTvConfig.appContext).getXmppDomain();
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		xml.rightAngleBracket();
		xml.halfOpenElement("ad");
		// A null map yields a bare ad element; entries with null values are skipped by
		// optAttribute, and attribute order follows the map's iteration order.
		if (parameters != null) {
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				xml.optAttribute(entry.getKey(), entry.getValue());
			}
		}
		xml.closeEmptyElement();
		return xml;
	}

}
