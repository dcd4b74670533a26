/*
 * Builds and parses IQ stanzas made of a query element holding at most one empty child, whose
 * attributes carry the data. Callers chain attr and setTypeSet on a new instance, and Smack
 * serialises it through getIQChildElementBuilder. registerProviders installs one Provider per
 * namespace constant, so replies in those namespaces come back as SimpleIQ and are read with get.
 * The same attribute map serves both sending and receiving.
 */
package tv.tok.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An IQ with one child element and its attributes: {@code <query xmlns="ns"><item a="…"/></query>}.
 * Used for the account exchanges of the chat server (access token, Facebook and email
 * registration, password reset, custom variables); the reply has the same shape.
 */
public class SimpleIQ extends IQ {

    public static final String NS_ACCESSTOKEN = "toktv:protocol:auth#accesstoken";
    public static final String NS_FACEBOOK = "toktv:protocol:auth#facebook";
    public static final String NS_FACEBOOK_REGISTER = "toktv:protocol:register#facebook";
    public static final String NS_EMAIL_REGISTER = "toktv:protocol:register#email";
    public static final String NS_PASSWORD_RESET = "toktv:protocol:password#reset";
    public static final String NS_CUSTOMVARS = "toktv:protocol:customvars";

    private final String item;
    /**
     * LinkedHashMap keeps insertion order, so the XML lists attributes in the order attr was
     * called or the parser met them.
     */
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public SimpleIQ(String namespace, String item) {
        super("query", namespace);
        this.item = item;
    }

    public SimpleIQ attr(String name, String value) {
        // A null value is dropped rather than stored, so optional attributes such as privacy can
        // be passed straight through. A repeated name overwrites its earlier value.
        if (value != null) {
            attributes.put(name, value);
        }
        return this;
    }

    public SimpleIQ setTypeSet() {
        setType(Type.set);
        return this;
    }

    public String get(String name) {
        return attributes.get(name);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        // A null item gives an empty query element with no child; the parser builds such an
        // instance when a reply has no child.
        if (item != null) {
            xml.halfOpenElement(item);
            for (Map.Entry<String, String> e : attributes.entrySet()) {
                xml.attribute(e.getKey(), e.getValue());
            }
            xml.closeEmptyElement();
        }
        return xml;
    }

    /**
     * Registers the parser of the replies for every namespace above.
     */
    public static void registerProviders() {
        for (String ns : new String[] {NS_ACCESSTOKEN, NS_FACEBOOK, NS_FACEBOOK_REGISTER, NS_EMAIL_REGISTER,
                NS_PASSWORD_RESET, NS_CUSTOMVARS}) {
            ProviderManager.addIQProvider("query", ns, new Provider(ns));
        }
    }

    private static class Provider extends IQProvider<SimpleIQ> {
        private final String namespace;

        Provider(String namespace) {
            this.namespace = namespace;
        }

        @Override
        public SimpleIQ parse(XmlPullParser parser, int initialDepth) throws org.xmlpull.v1.XmlPullParserException, java.io.IOException {
            SimpleIQ iq = null;
            // Reads until the end tag back at initialDepth, which closes the query element. Only
            // the first start tag becomes the item, and later or nested elements are skipped:
            // <query><item a="1"/><other/></query> yields item "item" with a=1.
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.START_TAG && iq == null) {
                    iq = new SimpleIQ(namespace, parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        iq.attr(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                    break;
                }
            }
            // With no child element, the result still carries the namespace, but with a null item
            // and no attributes.
            return iq != null ? iq : new SimpleIQ(namespace, null);
        }
    }
}
