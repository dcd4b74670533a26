/*
 * Registers and implements the Smack provider for groupphoto elements in the
 * toktv:protocol:groupphoto namespace, and delegates the parse to GroupPhotoParser.
 */
package tv.tok.xmpp.groupphoto;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupPhotoProvider extends ExtensionElementProvider<ExtensionElement> {

    /**
     * Private, so instances come only from register.
     */
    private GroupPhotoProvider() {
        super();
    }
    
    @Override
    public ExtensionElement parse(XmlPullParser parser,int initialDepth)throws XmlPullParserException,IOException,SmackException {
        return parseGroupPhoto(parser,initialDepth);
    }
    
    public static void register() {
        ProviderManager.addExtensionProvider("groupphoto","toktv:protocol:groupphoto",new GroupPhotoProvider());
    }
    
    /**
     * initialDepth is not passed on; GroupPhotoParser tracks depth itself and returns once it
     * reads the groupphoto end tag.
     */
    public GroupPhotoExtension parseGroupPhoto(XmlPullParser parser,int initialDepth)throws XmlPullParserException,IOException,SmackException {
        return GroupPhotoParser.parse(parser);
    }

}
