/*
 * Turns an x element in the vcard-temp:x:update namespace into a VCardUpdateElement. register()
 * binds the provider to that element. parseUpdate walks the children of x and, for each direct
 * photo child, calls parsePhoto, which gathers its text and consumes it through its end tag.
 */
package tv.tok.xmpp.vcardupdate;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.tok.util.StringUtils;

public class VCardUpdateProvider extends ExtensionElementProvider {
    /*
    Parses <x xmlns='vcard-temp:x:update'><photo>...</photo></x>
    */
    
    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        return parseUpdate(parser, initialDepth);
    }

    public static void register()
    {
        ProviderManager.addExtensionProvider("x", "vcard-temp:x:update", new VCardUpdateProvider());
    }

    private VCardUpdateProvider() {}

    public VCardUpdateElement parseUpdate(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        String photo_str = null;

        int depth = 0;

        // depth counts nested elements that parsePhoto has not consumed, and the end tag of x
        // takes it to -1. A later photo child replaces an earlier one.
        while (depth >= 0) {
            int eventType = parser.next();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                {
                    String name = parser.getName();
                    String namespace = parser.getNamespace();

                    if (depth == 0 && namespace.equals("vcard-temp:x:update") && name.equals("photo")) {
                        // depth stays unchanged because parsePhoto has already read the photo end
                        // tag.
                        photo_str = parsePhoto(parser);
                    } else
                        ++depth;
                }
                break;

                case XmlPullParser.END_TAG:
                    --depth;
                    break;
            }
        }

        VCardUpdateElement vCardUpdate = new VCardUpdateElement();

        vCardUpdate.photo = photo_str;

        return vCardUpdate;
    }

    private static String parsePhoto(XmlPullParser parser) throws XmlPullParserException, IOException, SmackException {
        StringBuilder str = new StringBuilder();

        int depth = 0;

        while (depth >= 0) {
            int eventType = parser.next();
            // Only text directly inside photo counts; each chunk is trimmed and blank chunks are
            // dropped. Example: <photo>ab<i>x</i>cd</photo> gives abcd, since x sits at depth 1.
            if(depth == 0) {
                if (eventType == XmlPullParser.TEXT) {
                    String s = StringUtils.emptyToNull(StringUtils.trim(parser.getText()));
                    if (s != null) {
                        str.append(s);
                    }
                    // Text never changes depth, so the switch is skipped.
                    continue;
                }
            }

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    ++depth;
                    break;
                case XmlPullParser.END_TAG:
                    --depth;
                    break;
                default:
                    break;
            }
        }

        // No usable text, as in <photo/> or whitespace only, gives null rather than an empty
        // string.
        return str.length() > 0 ? str.toString() : null;
    }
}
