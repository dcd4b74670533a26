/*
 * Models a groupphoto element with an id, a server URL and share texts, and serializes it back to
 * XML. GroupPhotoParser fills the package-private fields. toXmlString writes them, emitting the
 * default share text first and then one alt-tagged sharetext for each platform entry.
 */
package tv.tok.xmpp.groupphoto;

import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

import tv.tok.util.StringUtils;

public class GroupPhotoExtension implements ExtensionElement {
    
    /**
     * id and serverURL are null when absent or blank in the parsed element, and optAttribute then
     * leaves them out of the output.
     */
    String id;
    String serverURL;
    final ShareTexts shareTexts=new ShareTexts();
    
    @Override
    public CharSequence toXML() {
        return toXmlString();
    }
    
    GroupPhotoExtension() {}
    
    public String getId() {
        return id;
    }
    
    public String getServerURL() {
        return serverURL;
    }
    
    public ShareTexts getShareTexts() {
        return shareTexts;
    }

    @Override
    public String getNamespace() {
        return "toktv:protocol:groupphoto";
    }

    @Override
    public String getElementName() {
        return "groupphoto";
    }
    
    public final String toXmlString() {
        XmlStringBuilder xml;
        
        xml=new XmlStringBuilder();
        xml.halfOpenElement(this).xmlnsAttribute(getNamespace());
        xml.optAttribute("id",id);
        xml.optAttribute("serverURL",serverURL);
        xml.rightAngleBracket();
        
        // The sharetexts wrapper is written even when it ends up with no children, because empty
        // or null texts are skipped.
        xml.openElement("sharetexts");
        if (!StringUtils.isEmpty(shareTexts.text)) {
            xml.openElement("sharetext");
            xml.escape(shareTexts.text);
            xml.closeElement("sharetext");
        }
        // HashMap iteration order is unspecified, so platform entries can appear in any order.
        // Example: default text Hi and FACEBOOK Go give
        // <sharetexts><sharetext>Hi</sharetext><sharetext
        // alt="facebook">Go</sharetext></sharetexts>.
        for (Map.Entry<ShareTexts.Platform,String> e:shareTexts.texts.entrySet()) {
            String t;
            
            t=e.getValue();
            if (!StringUtils.isEmpty(t)) {
                ShareTexts.Platform platform;
                String alt;
                
                platform=e.getKey();
                alt=null;
                // These alt names match the ones GroupPhotoParser accepts, so a parsed element
                // serializes back with the same platforms.
                switch (platform) {
                case FACEBOOK:
                    alt="facebook";
                    break;
                    
                case TWITTER:
                    alt="twitter";
                    break;
                    
                case INSTAGRAM:
                    alt="instagram";
                    break;

                case WECHAT:
                    alt="wechat";
                    break;
                }
                
                if (alt!=null) {
                    xml.halfOpenElement("sharetext");
                    xml.attribute("alt",alt);
                    xml.rightAngleBracket();
                    xml.escape(t);
                    xml.closeElement("sharetext");
                }
            }
        }
        xml.closeElement("sharetexts");
        
        xml.closeElement(this);
        return xml.toString();
    }

}
