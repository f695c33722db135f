package flipboard.json;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A string value read from or written to JSON: identifiers, service names, URLs and texts. Equal
 * texts share one instance, so values can serve as map keys and be compared with == as well as
 * equals. A null text gives a null value.
 */
public final class FlipboardUri implements CharSequence, Comparable<FlipboardUri> {
    private static final ConcurrentHashMap<String, FlipboardUri> table = new ConcurrentHashMap<String, FlipboardUri>();

    private final String text;

    private FlipboardUri(String text) {
        this.text = text;
    }

    public static FlipboardUri of(String text) {
        if (text == null) {
            return null;
        }
        FlipboardUri uri = table.get(text);
        if (uri == null) {
            uri = new FlipboardUri(text);
            FlipboardUri old = table.putIfAbsent(text, uri);
            if (old != null) {
                uri = old;
            }
        }
        return uri;
    }

    public static FlipboardUri parse(String text) {
        return of(text);
    }

    public static FlipboardUri valueOf(String text) {
        return of(text);
    }

    public static FlipboardUri from(String text) {
        return of(text);
    }

    public static FlipboardUri create(String text) {
        return of(text);
    }

    public static FlipboardUri fromString(String text) {
        return of(text);
    }

    public static FlipboardUri forService(String service) {
        return of(service);
    }

    // country and language codes are kept lowercase
    public static FlipboardUri normalize(String code) {
        return code == null ? null : of(code.toLowerCase(Locale.ROOT));
    }

    // the value form of a text, as config map keys hold it
    public static FlipboardUri encode(String text) {
        return of(text);
    }

    // the text form of a value, null for null
    public static String encode(FlipboardUri uri) {
        return uri == null ? null : uri.text;
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public char charAt(int index) {
        return text.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

    public int size() {
        return text.length();
    }

    public int indexOf(String part) {
        return text.indexOf(part);
    }

    public int indexOf(int c, int from) {
        return text.indexOf(c, from);
    }

    public FlipboardUri substring(int start, int end) {
        return of(text.substring(start, end));
    }

    public boolean matches(String regex) {
        return text.matches(regex);
    }

    // the text as a number, 0 if it is not one
    public float toFloat() {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    // compares with the text of a plain string, as in type.equals("video")
    public boolean equals(String other) {
        return text.equals(other);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof FlipboardUri && text.equals(((FlipboardUri) other).text));
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public int compareTo(FlipboardUri other) {
        return text.compareTo(other.text);
    }

    @Override
    public String toString() {
        return text;
    }
}
