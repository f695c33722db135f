/*
 * Turns Java values into JSON text, written as UTF-8 bytes through a Utf8Writer. write(Object)
 * picks the JSON form from the runtime type. writeList and writeMap call it again for every
 * element, so an override in a subclass also reaches nested values. The many short aliases each
 * end in one of the write overloads. serialize is the way in for callers that want a String: it
 * collects a JsonWriter's output in memory and decodes it.
 */
package flipboard.json;

import flipboard.analytics.Utf8Writer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes JSON values as UTF-8 bytes: raw key bytes, numbers, flags, quoted strings, and plain
 * lists and maps of those. JsonWriter adds the model classes on top of these primitives.
 */
public abstract class BaseSerializer {
    /**
     * The three names point at one shared array, which every null written uses, so it must never
     * be changed.
     */
    static final byte[] nullBytes = "null".getBytes();
    static final byte[] nullValue = nullBytes;
    static final byte[] NULL_VALUE = nullBytes;
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * All output goes here; nothing in this class flushes or closes it.
     */
    final Utf8Writer out;

    BaseSerializer(Utf8Writer out) {
        this.out = out;
    }

    /**
     * Returns the JSON text of a value: a String, FlipboardUri, number, flag, list, map (JsonObject
     * included) or model object.
     */
    public static String serialize(Object value) {
        // Starts at 256 bytes and grows as the writer fills it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(256);
        try {
            new JsonWriter(bytes).write(value);
            return bytes.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run; it only
            // turns the checked exception into an unchecked one.
            throw new RuntimeException(e);
        } catch (IOException e) {
            // An IOException, such as the one write(Object) throws for a type with no JSON form,
            // is rethrown unchecked with the value's class name added.
            throw new RuntimeException("cannot serialize " + value.getClass().getName(), e);
        }
    }

    // pre-encoded bytes, written as they are
    final void write(byte[] bytes) throws IOException {
        out.writeBytes(bytes);
    }

    final void writeRaw(byte[] bytes) throws IOException {
        out.writeBytes(bytes);
    }

    final void writeBytes(byte[] bytes) throws IOException {
        out.writeBytes(bytes);
    }

    // a single ASCII byte such as a brace, bracket, comma or colon
    final void write(char c) throws IOException {
        out.writeByte(c);
    }

    final void writeChar(char c) throws IOException {
        out.writeByte(c);
    }

    final void writeByte(int b) throws IOException {
        out.writeByte(b);
    }

    final void write(boolean value) throws IOException {
        out.write(value ? "true" : "false");
    }

    final void writeBoolean(boolean value) throws IOException {
        write(value);
    }

    final void write(int value) throws IOException {
        out.write(Integer.toString(value));
    }

    final void writeInt(int value) throws IOException {
        write(value);
    }

    final void write(long value) throws IOException {
        out.write(Long.toString(value));
    }

    final void writeLong(long value) throws IOException {
        write(value);
    }

    final void write(double value) throws IOException {
        // Double.toString picks the text, for example 1e10 becomes 1.0E10. JsonReader treats any
        // number holding '.', 'e' or 'E' as a Double, so these values read back as doubles.
        out.write(Double.toString(value));
    }

    // a quoted string, or null
    final void write(CharSequence value) throws IOException {
        // A null sequence is written as the bare word null, not as an empty quoted string.
        if (value == null) {
            out.writeBytes(nullBytes);
            return;
        }
        out.writeByte('"');
        int n = value.length();
        for (int i = 0; i < n; i++) {
            char c = value.charAt(i);
            switch (c) {
            case '"':
                out.write("\\\"");
                break;
            case '\\':
                out.write("\\\\");
                break;
            case '\n':
                out.write("\\n");
                break;
            case '\r':
                out.write("\\r");
                break;
            case '\t':
                out.write("\\t");
                break;
            case '\b':
                out.write("\\b");
                break;
            case '\f':
                out.write("\\f");
                break;
            default:
                if (c < 0x20) {
                    out.write("\\u00");
                    out.writeByte(HEX[c >> 4]);
                    out.writeByte(HEX[c & 0xf]);
                } else if (Character.isHighSurrogate(c) && i + 1 < n && Character.isLowSurrogate(value.charAt(i + 1))) {
                    // a surrogate pair goes out as one four-byte character
                    out.write(Character.toCodePoint(c, value.charAt(++i)));
                } else {
                    // Everything else, including '/' and non-ASCII characters, is passed on
                    // without escaping.
                    out.write(c);
                }
            }
        }
        out.writeByte('"');
    }

    final void writeString(CharSequence value) throws IOException {
        write(value);
    }

    final void writeUri(FlipboardUri value) throws IOException {
        // FlipboardUri is a CharSequence, so this call binds to the quoted-string writer at
        // compile time and never reaches a subclass's write(Object).
        write(value);
    }

    final void writeValue(Object value) throws IOException {
        // Unlike writeUri, this dispatches to write(Object) at run time, so a JsonWriter override
        // sees model objects passed here.
        write(value);
    }

    final void writeItem(Object value) throws IOException {
        write(value);
    }

    // a JSON array of values, or null
    final void writeList(Collection<?> list) throws IOException {
        if (list == null) {
            out.writeBytes(nullBytes);
            return;
        }
        out.writeByte('[');
        int i = 0;
        for (Object value : list) {
            // Writes a comma before every element except the first, so an empty collection gives
            // [].
            if (i++ > 0) {
                out.writeByte(',');
            }
            // Uses the virtual write, so list elements that are model objects still go through
            // JsonWriter.
            write(value);
        }
        out.writeByte(']');
    }

    // a JSON object with the keys' texts as member names, or null
    final void writeMap(Map<?, ?> map) throws IOException {
        if (map == null) {
            out.writeBytes(nullBytes);
            return;
        }
        out.writeByte('{');
        int i = 0;
        for (Iterator<? extends Map.Entry<?, ?>> it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<?, ?> entry = it.next();
            if (i++ > 0) {
                out.writeByte(',');
            }
            // Member names are the keys' text. Example: an Integer key 5 becomes "5", and a null
            // key becomes the quoted text "null".
            write(String.valueOf(entry.getKey()));
            out.writeByte(':');
            write(entry.getValue());
        }
        out.writeByte('}');
    }

    /**
     * Writes the plain JSON values; JsonWriter overrides this for the model classes and hands
     * everything else back here.
     */
    public void write(Object value) throws IOException {
        // The order of the checks matters. CharSequence comes first so that FlipboardUri values
        // are quoted, and Double and Float come before the general Number case.
        if (value == null) {
            out.writeBytes(nullBytes);
        } else if (value instanceof CharSequence) {
            write((CharSequence) value);
        } else if (value instanceof Boolean) {
            write(((Boolean) value).booleanValue());
        } else if (value instanceof Double || value instanceof Float) {
            // A Float is widened to double before it is printed. Example: 0.1f is written as
            // 0.10000000149011612.
            write(((Number) value).doubleValue());
        } else if (value instanceof Number) {
            // Integer, Long and any other Number are written through their own toString.
            out.write(value.toString());
        } else if (value instanceof Character) {
            // A Character becomes a one-character quoted string.
            write(value.toString());
        } else if (value instanceof Map) {
            writeMap((Map<?, ?>) value);
        } else if (value instanceof Collection) {
            writeList((Collection<?>) value);
        } else if (value instanceof Object[]) {
            // Object arrays are written like lists through a fixed-size view of the array.
            writeList(java.util.Arrays.asList((Object[]) value));
        } else {
            // The exception stops the whole write, and serialize turns it into a RuntimeException.
            throw new IOException("no JSON form for " + value.getClass().getName());
        }
    }
}
