package tv.tok.util;

import java.util.Locale;

/**
 * Turns any text (urls, user names, JIDs) into a name safe for files and XMPP node names:
 * lower case letters, digits, '-' and '_' only.
 */
public class NameNormalizer {

	public static String normalize(String name) {
		if (name == null) {
			return null;
		}
		return name.toLowerCase(Locale.US).replaceAll("[^a-z0-9_-]", "_");
	}
}
