/*
 * Carries a timestamp as a data element in the tok:timestamp namespace. TimestampProvider fills it
 * from received XML, and buildXml writes it back.
 */
package tv.tok.xmpp.timestamp;

import java.util.Date;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class TimestampElement implements ExtensionElement {
    @Override
    public CharSequence toXML() { return buildXml(); }
    
    TimestampElement()
    {
        
    }
    
    Date timestamp;
    public Date getTimestamp() { return timestamp; }
    
    @Override
    public String getElementName() { return "data"; }
    
    @Override
    public String getNamespace() { return "tok:timestamp"; }
    
    public final String buildXml()
    {
        XmlStringBuilder xsb = new XmlStringBuilder(this);
        
        // The attribute is in microseconds: a Date of 1500 ms is written as 1500000, matching the
        // division in TimestampProvider. A null date gives an element with no attribute.
        if (timestamp != null)
            xsb.attribute("timestamp", String.valueOf(timestamp.getTime() * 1000L));

        xsb.closeEmptyElement();
        return xsb.toString();
    }
}
