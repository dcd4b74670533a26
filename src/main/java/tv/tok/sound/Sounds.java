/*
 * Copies the fields of a carousel result into an immutable item; viewable comes from the
 * advertising flag.
 */
package tv.tok.sound;

import tv.tok.xmpp.soundcarousel.SoundCarouselResult;

/**
 * The sounds of the carousel.
 */
public class Sounds {

    public static class SoundItem {
        public final String name;
        public final String author;
        public final String url;
        public final String iconUrl;
        /** Sponsored sounds: their views are logged. */
        public final boolean viewable;

        /**
         * Each getter is read once here, and item must be non-null.
         */
        public SoundItem(SoundCarouselResult.SoundItem item) {
            name = item.getName();
            author = item.getAuthor();
            url = item.getSoundUrl();
            iconUrl = item.getIconUrl();
            viewable = item.isAdvertising();
        }
    }
}
