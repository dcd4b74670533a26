/*
 * Represents the x element in the vcard-temp:x:update namespace with an optional photo value. The
 * public constructor builds one to send, and VCardUpdateProvider fills the package-private field
 * from received XML.
 */
package tv.tok.xmpp.vcardupdate;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

import tv.tok.TokTvConfig;

public class VCardUpdateElement implements ExtensionElement {
    public static final String extensionTag = TokTvConfig.logTag + ".VCardUpdateExtension";

    @Override
    public CharSequence toXML() { return buildXml(); }
    
    VCardUpdateElement() {}
    
    public VCardUpdateElement(String photo)
    {
        this.photo = photo;
    }

    String photo;
    
    @Override
    public String getElementName() { return "x"; }
    
    @Override
    public String getNamespace() { return "vcard-temp:x:update"; }
    
    public final String buildXml()
    {
        XmlStringBuilder xsb = new XmlStringBuilder(this);
        xsb.rightAngleBracket();

        // A photo element is always written; a null photo yields an empty <photo></photo>.
        xsb.openElement("photo");
        xsb.optAppend(photo);
        xsb.closeElement("photo");

        xsb.closeElement(this);
        return xsb.toString();
    }
}
