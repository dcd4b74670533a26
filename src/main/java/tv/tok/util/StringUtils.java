package tv.tok.util;

import android.text.Html;
import android.util.Patterns;

/**
 * String helpers shared by the SDK: null/blank handling, validation and display formatting.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean areEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	public static String emptyToNull(String s) {
		return isEmpty(s) ? null : s;
	}

	public static String nullIfEmpty(String s) {
		return emptyToNull(s);
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static String trimToNull(String s) {
		return emptyToNull(trim(s));
	}

	public static String normalize(String s) {
		return trimToNull(s);
	}

	public static String collapseWhitespace(String s) {
		return s == null ? null : s.replaceAll("\\s+", " ");
	}

	public static String clean(String s) {
		return nullToEmpty(collapseWhitespace(trim(s)));
	}

	/**
	 * Returns the bare JID (local@domain) of a full JID, or null for null.
	 */
	public static String extractJid(String jid) {
		if (jid == null) {
			return null;
		}
		int slash = jid.indexOf('/');
		return slash >= 0 ? jid.substring(0, slash) : jid;
	}

	public static boolean isValidEmail(String s) {
		return !isBlank(s) && Patterns.EMAIL_ADDRESS.matcher(s.trim()).matches();
	}

	public static boolean isValidPassword(String s) {
		return s != null && s.length() >= 6;
	}

	public static boolean isValidUrl(String s) {
		return !isBlank(s) && Patterns.WEB_URL.matcher(s.trim()).matches();
	}

	/**
	 * Formats a text that may hold simple HTML markup (links, bold) for a TextView.
	 */
	public static CharSequence formatText(String s) {
		return Html.fromHtml(nullToEmpty(s));
	}

	public static String toDisplayText(String s) {
		return nullToEmpty(collapseWhitespace(trim(s)));
	}

	/**
	 * Wraps a message in a minimal HTML page for WebView.loadData; plain text keeps its lines.
	 */
	public static String toLoadableHtml(String s) {
		String body = nullToEmpty(s);
		if (!body.contains("<")) {
			body = Html.escapeHtml(body).replace("\n", "<br/>");
		}
		return "<html><head><meta charset=\"utf-8\"/></head><body>" + body + "</body></html>";
	}
}
