/*
 * Maps each LogAdvertisingEvent to the query namespace used both for sending the event and for
 * registering its reply parser, by appending a fixed suffix to a shared prefix; for example
 * VIDEO_CLICK gives the prefix followed by videoclickthru.
 */
package tv.tok.xmpp.logadvertising;

abstract class LogAdvertisingNamespaces {
	private static String namespacePrefix = "toktv:protocol:log#advertising#";
	
	static String getNamespace(LogAdvertisingEvent event) {
		switch (event) {
		case BANNER_IMPRESSION:
			return namespacePrefix + "display";
		case BANNER_CLICK:
			return namespacePrefix + "click";
		case VIDEO_START:
			return namespacePrefix + "videostart";
		case VIDEO_FIRST_QUARTILE:
			return namespacePrefix + "videofirstquartile";
		case VIDEO_MIDPOINT:
			return namespacePrefix + "videomidpoint";
		case VIDEO_THIRD_QUARTILE:
			return namespacePrefix + "videothirdquartile";
		case VIDEO_COMPLETE:
			return namespacePrefix + "videocomplete";
		case VIDEO_CLICK:
			return namespacePrefix + "videoclickthru";
		case VIDEO_CLOSE:
			return namespacePrefix + "videouserclose";
		case SOUND_VIEW:
			return namespacePrefix + "soundview";
		case SOUND_PLAY:
			return namespacePrefix + "sound";
		case BOT_LINK_VIEW:
			return namespacePrefix + "botlinkview";
		case BOT_LINK_CLICK:
			return namespacePrefix + "botlinkclick";
		case BOT_IMAGE_VIEW:
			return namespacePrefix + "botimagelinkview";
		case BOT_IMAGE_CLICK:
			return namespacePrefix + "botimagelinkclick";
		// Reached only by a constant with no case here; because
		// LogAdvertisingProvider.registerProviders calls this for every constant, such a gap
		// surfaces as an exception there.
		default:
			throw new RuntimeException("unknown log adv event: " + event);
		}
	}

}
