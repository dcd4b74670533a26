/*
 * Holds the sounds from a carousel reply and can write them back as XML. SoundCarouselProvider
 * fills the package-private fields of each SoundItem and the sounds array, and callers read them
 * through the getters.
 */
package tv.tok.xmpp.soundcarousel;

import org.jivesoftware.smack.packet.IQ;

public class SoundCarouselResult extends IQ {
    public static class SoundItem {
        String name;
        String author;
        String soundUrl;
        String iconUrl;
        boolean advertising;
        
        public String getName() { return name; }
        public String getAuthor() { return author; }
        public String getSoundUrl() { return soundUrl; }
        public String getIconUrl() { return iconUrl; }
        public boolean isAdvertising() { return advertising; }
    }

    SoundItem [] sounds;

    SoundCarouselResult() {
        super("query", SoundCarouselRequest.extensionNamespace);
    }

    @Override
    protected IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQ.IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        
        // Guards a result whose sounds was never set; in that case, as with an empty array, the
        // query gets no children.
        if (sounds != null && sounds.length > 0) {
            for (SoundItem si : sounds) {
                xml.halfOpenElement("sound");
                xml.optAttribute("name", si.name);
                xml.optAttribute("author", si.author);
                xml.optAttribute("soundUrl", si.soundUrl);
                xml.optAttribute("iconUrl", si.iconUrl);
                // advertising is written only when true, so its absence reads back as false.
                if (si.advertising)
                    xml.optAttribute("advertising", "true");
                xml.closeEmptyElement();
            }
        }
        
        return xml;
    }
    
    /**
     * Returns the stored array itself, so any change a caller makes to it shows in this result.
     */
    public SoundItem[] getSounds() {
        return sounds;
    }
}
