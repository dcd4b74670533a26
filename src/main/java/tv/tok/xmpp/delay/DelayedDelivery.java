/*
 * Represents a received jabber:x:delay element that carries an optional stamp, and can write it
 * back as XML.
 */
package tv.tok.xmpp.delay;

import java.util.Date;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class DelayedDelivery implements ExtensionElement {
    
    /**
     * Set only by DelayedDeliveryProvider; stays null when the stamp attribute is missing, blank
     * or unparseable.
     */
    Date stamp;
    
    @Override
    public CharSequence toXML() {
        return toXmlString();
    }
    
    DelayedDelivery() {}
    
    public Date getStamp() {
        return stamp;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "jabber:x:delay";
    }
    
    public final String toXmlString() {
        XmlStringBuilder xml;
        
        // Passing this writes the x name and namespace; without a stamp the element is empty and
        // has no attributes.
        xml=new XmlStringBuilder(this);
        if (stamp!=null) {
            xml.attribute("stamp",DelayTimestamp.stampFormat.format(stamp));
        }
        xml.closeEmptyElement();
        return xml.toString();
    }

}
