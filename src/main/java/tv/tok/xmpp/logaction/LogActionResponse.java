/*
 * Result IQ for the action log; the provider sets type and expire, and serializing writes them
 * back as an action element.
 */
package tv.tok.xmpp.logaction;

import org.jivesoftware.smack.packet.IQ;

/**
 * representing the xml element
 * <action type="" expire=""/>
 */
public class LogActionResponse extends IQ {
	String type;
	int expire;
	
	LogActionResponse() {
		super("query", "toktv:protocol:log#actions");
	}

	public int getExpire() {
		return expire;
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		xml.rightAngleBracket();
		xml.halfOpenElement("action");
		xml.optAttribute("type", type);

		// Only positive values are written, so both 0 and -1 leave expire out.
		if (expire > 0) {
			xml.attribute("expire", String.valueOf(expire));
		}

		xml.closeEmptyElement();
		
		return xml;
	}

}
