/*
 * Turns a groupphoto element in the background namespace into a GroupPhotoBackground, reading
 * everything from the attributes of the current start tag. registerProvider puts one instance into
 * Smack's ProviderManager, after which incoming extensions with that element name and namespace
 * are routed through parse to parseBackground.
 */
package tv.tok.xmpp.groupphoto2;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.tok.util.StringUtils;

/**
 * parses the server packet xml element
 * <groupphoto backgroundUrl="" preview="false" previewSound="false" previewSoundUrl="" previewVibrate="false"/>
 */
public class GroupPhotoBackgroundProvider extends ExtensionElementProvider {

	@Override
	public Element parse(XmlPullParser parser, int initialDepth)
			throws XmlPullParserException, IOException, SmackException {
		return parseBackground(parser, initialDepth);
	}
	
	public static void registerProvider() {
		ProviderManager.addExtensionProvider("groupphoto", "toktv:protocol:groupphoto#background", new GroupPhotoBackgroundProvider());
	}

	private GroupPhotoBackgroundProvider() {		
	}

	public GroupPhotoBackground parseBackground(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
		GroupPhotoBackground background = new GroupPhotoBackground();
		
		// URLs are trimmed and an empty result becomes null, so callers only need a null check
		// rather than also testing for blanks.
		background.backgroundUrl = StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("", "backgroundUrl")));
		// preview and previewSound are true for any value other than exactly "false" after
		// trimming, so "FALSE" or "no" also give true, whereas previewVibrate below is true only
		// for exactly "true".
		background.preview = !"false".equals(StringUtils.trim(parser.getAttributeValue("", "preview")));
		background.previewSound = !"false".equals(StringUtils.trim(parser.getAttributeValue("", "previewSound")));
		background.previewSoundUrl = StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("", "previewSoundUrl")));
		background.previewVibrate = "true".equals(StringUtils.trim(parser.getAttributeValue("", "previewVibrate")));
		
		return background;
	}
}
