/*
 * Encodes characters and code points as UTF-8 and writes the bytes straight to the wrapped stream,
 * with no buffering of its own. String writes join surrogate pairs into one code point so they
 * become four-byte sequences. Appends and char arrays go one char at a time through write(int).
 * writeFormat formats first and then writes the string, while flush and close pass through to the
 * stream.
 */
package flipboard.analytics;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import flipboard.util.Compression;
import flipboard.util.StringFormat;

/** A {@link Writer} encodes strings as UTF-8 and then pipes the bytes to a stream. */
public final class Utf8Writer extends Writer {
    final OutputStream out;

    public Utf8Writer(OutputStream out) { this.out = out; }

    @Override public Writer append(char ch) throws IOException { write(ch); return this; }

    @Override public Writer append(CharSequence chars) throws IOException {
        return append(chars, 0, chars.length());
    }

    @Override public Writer append(CharSequence chars, int start, int end) throws IOException {
        // end is exclusive, as in CharSequence.subSequence.
        while (start < end) {
            write(chars.charAt(start++));
        }
        return this;
    }

    public void writeByte(int b) throws IOException {
        out.write(b);
    }

    public void writeBytes(byte[] bytes) throws IOException {
        writeBytes(bytes, 0, bytes.length);
    }
    public void writeBytes(byte[] bytes, int off, int len) throws IOException {
        out.write(bytes, off, len);
    }

    @Override public void write(char[] chars) throws IOException {
        write(chars, 0, chars.length);
    }
    /**
     * Each char is encoded alone. char[] input therefore never reaches the four-byte
     * branch, and surrogate halves go through the validity check below.
     */
    @Override public void write(char[] chars, int offset, int length) throws IOException {
        while (--length >= 0) {
            write(chars[offset++]);
        }
    }

    @Override public void write(String string) throws IOException {
        write(string, 0, string.length());
    }
    @Override public void write(String string, int offset, int length) throws IOException {
        while (--length >= 0) {
            char ch = string.charAt(offset++);
            // A high surrogate followed by a low one in range is merged into one code point. For
            // example, U+1F600 stored as two chars is written as F0 9F 98 80, while a lone
            // surrogate falls through to write(ch).
            if (Character.isHighSurrogate(ch) && length > 0
                    && Character.isLowSurrogate(string.charAt(offset))) {
                write(Character.toCodePoint(ch, string.charAt(offset++)));
                // The loop's own decrement covers the high surrogate; this one accounts for the
                // low surrogate just consumed.
                length--;
            } else {
                write(ch);
            }
        }
    }

    @Override public void write(int codePoint) throws IOException {
        // The lead byte's high bits give the sequence length. For example, é (0xE9) becomes C3 A9:
        // 0xE9 >> 6 = 3 plus 0xC0, and 0xE9 & 0x3F = 0x29 plus 0x80.
        if (codePoint < 0x80) {
            out.write((byte) codePoint);
        } else if (codePoint < 0x800) {
            out.write((byte) ((codePoint >> 6) + 0xc0));
            out.write((byte) ((codePoint & 0x3f) + 0x80));
        } else {
            // Code points that Compression.isValidCodePoint rejects are written as U+FFFD, the
            // three bytes EF BF BD.
            if (!Compression.isValidCodePoint(codePoint)) codePoint = 0xfffd; // replacement codepoint
            if (codePoint < 0x10000) {
                out.write((byte) ((codePoint >> 12) + 0xe0));
                out.write((byte) (((codePoint >> 6) & 0x3f) + 0x80));
                out.write((byte) ((codePoint & 0x3f) + 0x80));
            } else { // (codePoint < 0x110000)
                out.write((byte) ((codePoint >> 18) + 0xf0));
                out.write((byte) (((codePoint >> 12) & 0x3f) + 0x80));
                out.write((byte) (((codePoint >> 6) & 0x3f) + 0x80));
                out.write((byte) ((codePoint & 0x3f) + 0x80));
            }
        }
    }

    public void writeFormat(String format, Object... args) throws IOException {
        write(StringFormat.format(format, args));
    }

    @Override public void flush() throws IOException { out.flush(); }
    @Override public void close() throws IOException { out.close(); }
}
