/*
 * An IQ in the groupphoto namespace whose query element wraps an optional GroupPhotoExtension.
 */
package tv.tok.xmpp.groupphoto;

import org.jivesoftware.smack.packet.IQ;

public class GroupPhotoResultIQ extends IQ {
    
    GroupPhotoExtension groupPhoto;

    GroupPhotoResultIQ() {
        super("query","toktv:protocol:groupphoto");
    }
    
    public GroupPhotoExtension getGroupPhoto() {
        return groupPhoto;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Closes the query start tag, then embeds the extension's XML; a null groupPhoto leaves
        // the query empty.
        xml.rightAngleBracket();
        if (groupPhoto!=null) {
            xml.append(groupPhoto.toXmlString());
        }
        return xml;
    }

}
