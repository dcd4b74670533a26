/*
 * Parses the sound carousel reply into a SoundCarouselResult. register() binds the provider to
 * query elements in the SoundCarouselRequest namespace. parseSounds walks the children of the
 * query and hands each direct sound child to parseSound, which reads its attributes and consumes
 * it through its end tag; the items are collected in document order.
 */
package tv.tok.xmpp.soundcarousel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.tok.util.StringUtils;

public class SoundCarouselProvider extends IQProvider {
    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        return parseSounds(parser, initialDepth);
    }
    
    public static void register()
    {
        ProviderManager.addIQProvider("query", SoundCarouselRequest.extensionNamespace, new SoundCarouselProvider());
    }
    
    private SoundCarouselProvider() {}
    
    public SoundCarouselResult parseSounds(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        List<SoundCarouselResult.SoundItem> items = new ArrayList<SoundCarouselResult.SoundItem>();
        
        int depth = 0;
        
        // depth tracks elements open below the query that parseSound has not consumed, and the
        // query's end tag drives it to -1. Example: for <sound/><other><x/></other>, sound is
        // consumed whole, other and x raise depth to 2, their end tags bring it back to 0, and the
        // query end makes it -1.
        while (depth >= 0) {
            int eventType = parser.next();
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    String namespace = parser.getNamespace();
                    // This branch has no depth++ because parseSound has already read the sound end
                    // tag. Counting it would leave depth one too high, and the loop would read
                    // past the query.
                    if(depth == 0 && namespace.equals(SoundCarouselRequest.extensionNamespace) && name.equals("sound")) {
                        SoundCarouselResult.SoundItem si = SoundCarouselProvider.parseSound(parser);
                        items.add(si);
                    }
                    else
                        depth++;
                }
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                default:
                    break;
            }
        }
        
        SoundCarouselResult result = new SoundCarouselResult();
        // Store data from items here
        result.sounds = items.toArray(new SoundCarouselResult.SoundItem[items.size()]);
        return result;
    }
    
    
    // Should be called after a START_TAG is parsed.
    // Will consume all child nodes and END_TAG.
    private static SoundCarouselResult.SoundItem parseSound(XmlPullParser parser) throws XmlPullParserException, IOException {
        SoundCarouselResult.SoundItem si = new SoundCarouselResult.SoundItem();
        si.name = StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("", "name")));
        si.author = StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("", "author")));
        si.soundUrl = StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("", "soundURL")));
        si.iconUrl = StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("", "iconURL")));
        // Only the exact trimmed text true sets the flag; a missing attribute, TRUE or 1 all give
        // false.
        si.advertising = "true".equals(StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("", "advertising"))));
        
        int depth = 0;

        // Skips any children of the sound element; its own end tag is what drops depth to -1.
        while (depth >= 0) {
            int eventType = parser.next();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                default:
                    break;
            }
        }
        
        return si;
    }
}
