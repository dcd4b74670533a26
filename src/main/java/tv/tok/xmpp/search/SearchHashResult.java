/*
 * Holds the email found by a hash search. SearchHashProvider sets the package-private field, and
 * the builder writes it back as a user element, omitting the attribute when email is null.
 */
package tv.tok.xmpp.search;

import org.jivesoftware.smack.packet.IQ;

public class SearchHashResult extends IQ {

	String email;

    SearchHashResult() {
        super("query", SearchHashRequest.extensionNamespace);
    }

	public String getEmail() {
		return this.email;
	}
    
    @Override
    protected IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQ.IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.halfOpenElement("user");
        xml.optAttribute("email", this.email);
        xml.closeEmptyElement();
        return xml;
    }
}
