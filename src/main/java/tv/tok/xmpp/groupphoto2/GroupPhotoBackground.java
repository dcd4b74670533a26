/*
 * Holds the group photo background settings sent by the server and writes them back out as one
 * empty groupphoto element in its own namespace. Instances are created only inside this package,
 * where the provider fills the fields straight from parsed attributes, and the getters then expose
 * them read-only.
 */
package tv.tok.xmpp.groupphoto2;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * representing the server packet xml element
 * <groupphoto backgroundUrl="" preview="false" previewSound="false" previewSoundUrl="" previewVibrate="false"/>
 */
public class GroupPhotoBackground implements ExtensionElement {
	/**
	 * Fields are package-private so the provider in this package can set them directly without
	 * setters.
	 */
	String backgroundUrl;
	boolean preview;
	boolean previewSound;
	String previewSoundUrl;
	boolean previewVibrate;
	
	@Override
	public CharSequence toXML() {
		return buildElement();
	}

	GroupPhotoBackground() {		
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public boolean isPreview() {
		return preview;
	}

	public boolean isPreviewSound() {
		return previewSound;
	}

	public String getPreviewSoundUrl() {
		return previewSoundUrl;
	}

	public boolean isPreviewVibrate() {
		return previewVibrate;
	}

	@Override
	public String getNamespace() {
		return "toktv:protocol:groupphoto#background";
	}

	@Override
	public String getElementName() {
		return "groupphoto";
	}
	
	/**
	 * The two URLs are left out when null, while the three flags are always written, so a rebuilt
	 * element always carries explicit true or false values.
	 */
	public String buildElement() {
		XmlStringBuilder xmlSb = new XmlStringBuilder(this);
		xmlSb.optAttribute("backgroundUrl", backgroundUrl);
		xmlSb.attribute("preview", preview ? "true" : "false");
		xmlSb.attribute("previewSound", previewSound ? "true" : "false");
		xmlSb.optAttribute("previewSoundUrl", previewSoundUrl);
		xmlSb.attribute("previewVibrate", previewVibrate ? "true" : "false");
		xmlSb.closeEmptyElement();
		
		return xmlSb.toString();
	}

}
