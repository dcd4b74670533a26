// Part of the stand-in chat server: one XML element of a stream, and the reader that cuts a stream into them.
package stub.xmpp;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Xml {

    public final String name;
    public final Map<String, String> attrs = new LinkedHashMap<>();
    /** Child elements and text, in order. */
    public final List<Object> content = new ArrayList<>();

    public Xml(String name) {
        this.name = name;
    }

    public String attr(String key) {
        return attrs.get(key);
    }

    public Xml attr(String key, Object value) {
        if (value != null) {
            attrs.put(key, String.valueOf(value));
        }
        return this;
    }

    public String ns() {
        return attrs.get("xmlns");
    }

    /** Appends a child and returns it. */
    public Xml add(String childName) {
        Xml child = new Xml(childName);
        content.add(child);
        return child;
    }

    public Xml add(Xml child) {
        content.add(child);
        return this;
    }

    public Xml text(String text) {
        content.add(text);
        return this;
    }

    public List<Xml> children() {
        List<Xml> children = new ArrayList<>();
        for (Object o : content) {
            if (o instanceof Xml) {
                children.add((Xml) o);
            }
        }
        return children;
    }

    /** The first child element of this name (any name if null), or null. */
    public Xml child(String childName) {
        for (Xml child : children()) {
            if (childName == null || child.name.equals(childName)) {
                return child;
            }
        }
        return null;
    }

    public Xml childNs(String namespace) {
        for (Xml child : children()) {
            if (namespace.equals(child.ns())) {
                return child;
            }
        }
        return null;
    }

    public String text() {
        StringBuilder sb = new StringBuilder();
        for (Object o : content) {
            if (o instanceof String) {
                sb.append(o);
            }
        }
        return sb.toString();
    }

    public String childText(String childName) {
        Xml child = child(childName);
        return child == null ? null : child.text();
    }

    public Xml copy() {
        Xml copy = new Xml(name);
        copy.attrs.putAll(attrs);
        for (Object o : content) {
            copy.content.add(o instanceof Xml ? ((Xml) o).copy() : o);
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        if (content.isEmpty()) {
            return sb.append("/>").toString();
        }
        sb.append('>');
        for (Object o : content) {
            sb.append(o instanceof Xml ? o.toString() : escape((String) o));
        }
        return sb.append("</").append(name).append('>').toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Reads a client's stream: {@link #next()} gives the stream header (an element named
     * stream:stream, without content), each top-level element in full, and null at the end.
     */
    static final class Reader2 {
        private final Reader in;
        private int pushedBack = -1;

        Reader2(Reader in) {
            this.in = in;
        }

        Xml next() throws IOException {
            Deque<Xml> open = new ArrayDeque<>();
            while (true) {
                int c = read();
                if (c < 0) {
                    return null;
                }
                if (c != '<') {
                    StringBuilder text = new StringBuilder().append((char) c);
                    while ((c = read()) >= 0 && c != '<') {
                        text.append((char) c);
                    }
                    pushedBack = c;
                    if (!open.isEmpty()) {
                        open.peek().content.add(unescape(text.toString()));
                    }
                    continue;
                }
                String tag = readTag();
                // Comments, processing instructions and CDATA sections are all skipped here, so
                // text sent inside CDATA is lost, unlike a real XML parser, which keeps it as
                // character data.
                if (tag.startsWith("?") || tag.startsWith("!")) {
                    continue;
                }
                if (tag.startsWith("/")) {
                    if (tag.substring(1).trim().equals("stream:stream")) {
                        return null;
                    }
                    Xml done = open.pop();
                    if (open.isEmpty()) {
                        return done;
                    }
                    continue;
                }
                boolean empty = tag.endsWith("/");
                Xml element = parseTag(empty ? tag.substring(0, tag.length() - 1) : tag);
                // Namespace prefixes are not resolved: a name keeps its prefix as written, and
                // xmlns declarations stay ordinary attributes, so child lookups by name or by
                // xmlns see only what the sender literally wrote.
                if (element.name.equals("stream:stream")) {
                    return element;
                }
                if (!open.isEmpty()) {
                    open.peek().content.add(element);
                }
                if (empty) {
                    if (open.isEmpty()) {
                        return element;
                    }
                } else {
                    open.push(element);
                }
            }
        }

        private int read() throws IOException {
            if (pushedBack >= 0) {
                int c = pushedBack;
                pushedBack = -1;
                return c;
            }
            return in.read();
        }

        /** The text between '<' and the matching '>', quotes respected. */
        private String readTag() throws IOException {
            StringBuilder sb = new StringBuilder();
            char quote = 0;
            int c;
            while ((c = read()) >= 0) {
                if (quote == 0 && c == '>') {
                    break;
                }
                if (c == '"' || c == '\'') {
                    quote = quote == 0 ? (char) c : quote == c ? 0 : quote;
                }
                sb.append((char) c);
            }
            return sb.toString();
        }

        private static Xml parseTag(String tag) {
            int i = 0;
            while (i < tag.length() && !Character.isWhitespace(tag.charAt(i))) {
                i++;
            }
            Xml element = new Xml(tag.substring(0, i));
            while (i < tag.length()) {
                while (i < tag.length() && Character.isWhitespace(tag.charAt(i))) {
                    i++;
                }
                int eq = tag.indexOf('=', i);
                if (eq < 0) {
                    break;
                }
                String key = tag.substring(i, eq).trim();
                char quote = tag.charAt(eq + 1);
                int end = tag.indexOf(quote, eq + 2);
                element.attrs.put(key, unescape(tag.substring(eq + 2, end)));
                i = end + 1;
            }
            return element;
        }

        private static String unescape(String s) {
            if (s.indexOf('&') < 0) {
                return s;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                int semi = c == '&' ? s.indexOf(';', i) : -1;
                if (semi < 0) {
                    sb.append(c);
                    continue;
                }
                String entity = s.substring(i + 1, semi);
                switch (entity) {
                    case "lt": sb.append('<'); break;
                    case "gt": sb.append('>'); break;
                    case "amp": sb.append('&'); break;
                    case "quot": sb.append('"'); break;
                    case "apos": sb.append('\''); break;
                    default:
                        sb.appendCodePoint(entity.startsWith("#x") ? Integer.parseInt(entity.substring(2), 16)
                                : Integer.parseInt(entity.substring(1)));
                }
                i = semi;
            }
            return sb.toString();
        }
    }
}
