/*
 * Result IQ for an advertising event; expireAfter stays -1 unless the provider read a valid expire
 * child.
 */
package tv.tok.xmpp.logadvertising;

import org.jivesoftware.smack.packet.IQ;

public class LogAdvertisingResponse extends IQ {
	int expireAfter = -1;
	
	LogAdvertisingResponse(LogAdvertisingEvent event) {
		super("query", LogAdvertisingNamespaces.getNamespace(event));
	}

	public int getExpireAfter() {
		return expireAfter;
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		xml.rightAngleBracket();

		// Unlike the action log response, 0 is written here; only -1 omits the expire element.
		if (expireAfter > -1) {
			xml.halfOpenElement("expire");
			xml.attribute("after", String.valueOf(expireAfter));
			xml.closeEmptyElement();
		}

		return xml;
	}

}
