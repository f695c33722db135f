/*
 * Parses JSON from UTF-8 bytes held in one buffer by moving a position through it. The token
 * helpers peek, expect, nextKey, hasNext, beginObject and beginArray let every model reader walk
 * an object member by member: it switches on the member name and reads the value with typed
 * readers. readUri, readBoolean, readInt, readLong, readFloat and readDouble all start from
 * readString's text form, so quoted and bare scalars are both accepted. Unknown members are mostly
 * dropped, but DocumentData, ColorBlock and FontBlock keep them as plain values in a JsonObject.
 * Position and a reused text buffer live in fields, so one instance parses one input at a time.
 */
package flipboard.json;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import flipboard.config.AccountData;
import flipboard.config.AccountInfo;
import flipboard.config.Album;
import flipboard.config.Article;
import flipboard.config.Badge;
import flipboard.config.BrickBlock;
import flipboard.config.Category;
import flipboard.config.CategoryBlock;
import flipboard.config.CategoryGroup;
import flipboard.config.CategoryItem;
import flipboard.config.ColorBlock;
import flipboard.config.Commentary;
import flipboard.config.DocumentData;
import flipboard.config.Edition;
import flipboard.config.FeaturedItem;
import flipboard.config.GuideSectionItem;
import flipboard.config.FeedItem;
import flipboard.config.FolderItem;
import flipboard.config.FontBlock;
import flipboard.config.FullItem;
import flipboard.config.ImageBlock;
import flipboard.config.LinkData;
import flipboard.config.ListBlock;
import flipboard.config.Post;
import flipboard.config.PostList;
import flipboard.config.Response;
import flipboard.config.ResponseItem;
import flipboard.config.Section;
import flipboard.config.SectionList;
import flipboard.config.SocialBlock;
import flipboard.config.Story;
import flipboard.config.UserMetadata;
import flipboard.service.Flags;
import java.util.LinkedHashMap;
/**
 * Streaming JSON parser over UTF-8 bytes. It reads plain values (JsonObject, List, String,
 * Integer/Long/Double, Boolean) and each model class under the member names JsonWriter writes,
 * so what the writer writes is read back into the same fields. Members it does not know are
 * skipped, and missing members keep the field's default. Record streams hand it more bytes through
 * append and read one value per record.
 */
public final class JsonReader {
    /**
     * The bytes being parsed. The first constructor uses the caller's array itself; the others
     * hold a private copy, and append replaces it.
     */
    private byte[] data;
    /**
     * Index of the next unread byte. Every token helper moves it forward and nothing moves it
     * back.
     */
    private int pos;
    /**
     * Exclusive limit of valid bytes; every constructor and append set it to the length of the
     * array.
     */
    private int end;
    /**
     * Reused by readText for every string. toString copies the content, so the strings it returns
     * do not change when it is reused.
     */
    private final StringBuilder text = new StringBuilder();

    /**
     * The array is not copied, so changing it before parsing ends changes what is read.
     */
    public JsonReader(byte[] data) {
        this.data = data;
        this.end = data.length;
    }

    // the bytes are copied, as the caller reuses its buffer
    public JsonReader(byte[] data, int start, int length) {
        // Only the slice is kept, and positions count from its start. Example: start 100 and
        // length 20 give a 20-byte buffer read from index 0 to 20.
        this.data = new byte[length];
        System.arraycopy(data, start, this.data, 0, length);
        this.end = length;
    }

    public JsonReader(String json) {
        // The parser works on bytes only, so the text is first encoded as UTF-8.
        this(toUtf8(json));
    }

    public JsonReader(InputStream in) throws IOException {
        // The whole stream is read into memory before any parsing, in chunks of 8 KB; the stream
        // is not closed here.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(8192);
        byte[] chunk = new byte[8192];
        // Stops when read returns -1 at the end of the stream, or 0.
        for (int n; (n = in.read(chunk)) > 0; ) {
            bytes.write(chunk, 0, n);
        }
        this.data = bytes.toByteArray();
        this.end = this.data.length;
    }

    private static byte[] toUtf8(String json) {
        try {
            return json.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this only wraps a checked
            // exception that is not expected.
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds the bytes of the next record after the ones not read yet.
     */
    public final void append(byte[] more, int start, int length) throws EOFException {
        // Unread bytes are kept in front of the new ones. Example: a 10-byte buffer at position 7
        // with 5 new bytes gives an 8-byte buffer whose first 3 bytes are the old tail.
        int left = end - pos;
        byte[] joined = new byte[left + length];
        System.arraycopy(data, pos, joined, 0, left);
        System.arraycopy(more, start, joined, left, length);
        data = joined;
        // The position restarts at 0, so error offsets after an append count from the start of the
        // joined buffer.
        pos = 0;
        end = joined.length;
    }

    /*
     * Tokens
     */

    private IOException error(String what) {
        // The offset in the message is the byte position in the current buffer, after any append.
        return new IOException("JSON: " + what + " at " + pos);
    }

    // next byte that is not white space, without consuming it; -1 at the end
    private int peek() {
        // White space is consumed even though the returned byte is not, so pos ends on the byte
        // that was returned.
        while (pos < end) {
            // Masking with 0xff makes bytes of 0x80 and above positive, so -1 stays free to mean
            // the end of the input.
            int c = data[pos] & 0xff;
            if (c != ' ' && c != '\n' && c != '\r' && c != '\t') {
                return c;
            }
            pos++;
        }
        return -1;
    }

    private void expect(char c) throws IOException {
        // peek skips white space first, so "  :" passes expect(':').
        if (peek() != c) {
            throw error("expected '" + c + "'");
        }
        pos++;
    }

    // consumes a literal such as null, true or false
    private boolean literal(String word) {
        int n = word.length();
        // Too few bytes left cannot match, and pos stays where it was.
        if (end - pos < n) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            // The literals are ASCII, so comparing a byte with a char is exact here.
            if (data[pos + i] != word.charAt(i)) {
                return false;
            }
        }
        // pos moves only on a full match, so readValue can try null, true and false one after the
        // other from the same place.
        pos += n;
        return true;
    }

    /** @return true if an object starts here, false for null */
    final boolean beginObject() throws IOException {
        int c = peek();
        // A JSON null gives false with the word consumed, and the model reader then returns null.
        if (c == 'n' && literal("null")) {
            return false;
        }
        if (c != '{') {
            // a member of another shape than the model's is passed over
            skipValue();
            return false;
        }
        pos++;
        return true;
    }

    /** @return the next member name of the current object, or null after its closing brace */
    final String nextKey() throws IOException {
        int c = peek();
        // The closing brace is consumed here, so a reader's loop ends with pos just past the
        // object.
        if (c == '}') {
            pos++;
            return null;
        }
        // Every member after the first starts with a comma, which is consumed here. The first
        // member needs none because beginObject has already consumed the brace.
        if (c == ',') {
            pos++;
            c = peek();
        }
        // A trailing comma fails here. Example: in {"a":1,} the comma is consumed, peek then sees
        // '}', and the error is thrown.
        if (c != '"') {
            throw error("expected member name");
        }
        // Member names are decoded like string values, so escapes in names are resolved before the
        // switch compares them.
        String key = readText();
        expect(':');
        // Consuming the colon leaves pos at the value, which the caller must read next with
        // exactly one read call.
        return key;
    }

    /** @return true if an array starts here, false for null */
    final boolean beginArray() throws IOException {
        int c = peek();
        // A JSON null gives false, so list fields of the models stay null rather than empty.
        if (c == 'n' && literal("null")) {
            return false;
        }
        if (c != '[') {
            // A value that is not an array is skipped, as in beginObject.
            skipValue();
            return false;
        }
        pos++;
        return true;
    }

    /** @return true if the current array has another element, false after its closing bracket */
    final boolean hasNext() throws IOException {
        int c = peek();
        // Consumes the closing bracket so the caller's loop ends past the array.
        if (c == ']') {
            pos++;
            return false;
        }
        // Separating commas are consumed here. The first element needs none, so "[]" gives no
        // elements and "[1,2]" gives two.
        if (c == ',') {
            pos++;
        } else if (c < 0) {
            // A negative byte from peek means the buffer ended inside the array.
            throw error("unterminated array");
        }
        // After true the caller must read exactly one value, or the next call sees that value's
        // bytes instead of a comma or bracket.
        return true;
    }

    // a quoted string, with escapes and UTF-8 decoded
    private String readText() throws IOException {
        expect('"');
        StringBuilder sb = text;
        // Clears text left over from the previous string.
        sb.setLength(0);
        while (true) {
            if (pos >= end) {
                throw error("unterminated string");
            }
            int c = data[pos++] & 0xff;
            if (c == '"') {
                return sb.toString();
            } else if (c == '\\') {
                if (pos >= end) {
                    throw error("unterminated string");
                }
                // Escape letters are ASCII, so the byte is used without masking.
                c = data[pos++];
                switch (c) {
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    if (end - pos < 4) {
                        throw error("bad escape");
                    }
                    sb.append((char) Integer.parseInt(new String(data, pos, 4, "ISO-8859-1"), 16));
                    pos += 4;
                    break;
                // Escaped quote, backslash and slash give the character itself, and so does any
                // other escaped byte.
                default: sb.append((char) c);
                }
            } else if (c < 0x80) {
                // ASCII bytes map straight to chars.
                sb.append((char) c);
            } else {
                // multi-byte UTF-8 sequence
                int n = c >= 0xf0 ? 3 : c >= 0xe0 ? 2 : 1;
                // The lead byte's payload bits are kept. Example: E2 82 AC gives n = 2 and cp = 2,
                // then 0x82, then 0x20AC. appendCodePoint writes code points above 0xFFFF as a
                // surrogate pair.
                int cp = c & (0x3f >> n);
                // The pos check stops at the end of the buffer, so a cut-off sequence yields a
                // partial code point without an error.
                for (int i = 0; i < n && pos < end; i++) {
                    cp = (cp << 6) | (data[pos++] & 0x3f);
                }
                sb.appendCodePoint(cp);
            }
        }
    }

    // the text of a number, true/false or a string
    private String readScalarText() throws IOException {
        // A quoted value returns its decoded content, so "42" and 42 give the same text.
        int c = peek();
        if (c == '"') {
            return readText();
        }
        int start = pos;
        while (pos < end) {
            c = data[pos];
            // Bare text runs to the next comma, closing brace or bracket, or white space; the
            // bytes are not checked as a number.
            if (c == ',' || c == '}' || c == ']' || c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                break;
            }
            pos++;
        }
        // Nothing to read, as when a comma or closing bracket follows a colon.
        if (pos == start) {
            throw error("expected a value");
        }
        // ISO-8859-1 maps each byte to one char, which is all bare JSON scalars need.
        return new String(data, start, pos - start, "ISO-8859-1");
    }

    /*
     * Values
     */

    final String readString() throws IOException {
        // Numbers and booleans come back as their text. Example: 42 gives "42" and true gives
        // "true", so a text field accepts them.
        int c = peek();
        if (c == 'n' && literal("null")) {
            return null;
        }
        // An object or array is parsed and then written back as JSON text, which can differ in
        // spacing from the input.
        if (c == '{' || c == '[') {
            return BaseSerializer.serialize(readValue());
        }
        return readScalarText();
    }

    final FlipboardUri readUri() throws IOException {
        // A JSON null gives a null value, and equal texts give the shared FlipboardUri instance.
        return FlipboardUri.of(readString());
    }

    final boolean readBoolean() throws IOException {
        String s = readString();
        // Only the text true or 1 counts, quoted or not. Everything else, including 0, false and a
        // missing value, gives false.
        return "true".equals(s) || "1".equals(s);
    }

    final long readLong() throws IOException {
        String s = readString();
        // A JSON null or empty text reads as 0.
        if (s == null || s.length() == 0) {
            return 0L;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            // A number with a fraction or exponent is cut toward zero. Example: 12.9 gives 12 and
            // 1e3 gives 1000. Text that is not a number makes parseDouble throw a
            // NumberFormatException.
            return (long) Double.parseDouble(s);
        }
    }

    final int readInt() throws IOException {
        // Narrowing keeps the low 32 bits. Example: 4294967297 becomes 1.
        return (int) readLong();
    }

    final double readDouble() throws IOException {
        String s = readString();
        // A null or empty value reads as 0.0; other text that is not a number throws a
        // NumberFormatException.
        return s == null || s.length() == 0 ? 0.0d : Double.parseDouble(s);
    }

    final float readFloat() throws IOException {
        return (float) readDouble();
    }

    final void skipValue() throws IOException {
        // The value is fully built and then dropped, so skipping a large member costs as much as
        // reading it.
        readValue();
    }

    /**
     * Reads any value: an object gives a JsonObject, an array a List, a string a String, a number
     * an Integer, Long or Double, true/false a Boolean and null gives null.
     */
    public final Object readValue() throws IOException {
        int c = peek();
        switch (c) {
        case '{': {
            pos++;
            JsonObject object = new JsonObject();
            // Members are stored under their decoded names in input order.
            for (String key; (key = nextKey()) != null; ) {
                object.put(key, readValue());
            }
            return object;
        }
        case '[': {
            pos++;
            List<Object> list = new ArrayList<Object>();
            // Elements may be any value, including null, so the list can hold nulls.
            while (hasNext()) {
                list.add(readValue());
            }
            return list;
        }
        case '"':
            return readText();
        case -1:
            // The end of the input gets its own IOException subclass, so callers reading records
            // can tell running out of bytes from bad JSON.
            throw new EOFException("JSON: no value");
        default:
            if (literal("null")) {
                return null;
            } else if (literal("true")) {
                return Boolean.TRUE;
            } else if (literal("false")) {
                return Boolean.FALSE;
            }
            String number = readScalarText();
            try {
                // Text without '.', 'e' or 'E' is parsed as a whole number. Example: 42 gives an
                // Integer, 3000000000 a Long and 1.5 a Double.
                if (number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0) {
                    long l = Long.parseLong(number);
                    // The casts to Object stop the conditional from unboxing both sides to long,
                    // which would make every result a Long.
                    return l == (int) l ? (Object) Integer.valueOf((int) l) : (Object) Long.valueOf(l);
                }
                return Double.valueOf(number);
            } catch (NumberFormatException e) {
                // Text that is neither a literal nor a number is rejected. Example: tru misses
                // true, and parseLong fails on it, giving "bad value tru".
                throw error("bad value " + number);
            }
        }
    }

    // a value inside a model: strings become FlipboardUri, the rest as in readValue
    final Object readItemValue() throws IOException {
        // Only a string at this level becomes a FlipboardUri; strings inside a nested object or
        // array come from readValue and stay String.
        return peek() == '"' ? FlipboardUri.of(readText()) : readValue();
    }

    // a list of values inside a model, or null
    final List readValueList() throws IOException {
        // JSON null and any value that is not an array both give null.
        if (!beginArray()) {
            return null;
        }
        List list = new ArrayList();
        while (hasNext()) {
            list.add(readItemValue());
        }
        return list;
    }

    /** Reads an object as a JsonObject; null for a JSON null. */
    public final JsonObject parseObject() throws IOException {
        Object value = readValue();
        // A null is passed through, but a string or number here is an error, unlike in the model
        // readers, which skip it.
        if (value != null && !(value instanceof JsonObject)) {
            throw error("expected an object");
        }
        return (JsonObject) value;
    }

    /** Reads the header object that precedes a stream's trailer record. */
    public final JsonObject readHeader() throws IOException {
        // Parses exactly as parseObject does.
        return parseObject();
    }

    /** Reads an array of plain values (objects as JsonObject); null for a JSON null. */
    public final List readList() throws IOException {
        Object value = readValue();
        // A null is returned as null; any other value that is not an array is an error.
        if (value != null && !(value instanceof List)) {
            throw error("expected an array");
        }
        return (List) value;
    }

    /** Reads an array of strings, such as stored item ids, as FlipboardUri values. */
    public final List<FlipboardUri> readLinkList() throws IOException {
        // The cast is unchecked: string elements are FlipboardUri, and other elements keep the
        // type readItemValue gives them.
        return (List<FlipboardUri>) readValueList();
    }

    /** Reads one record of an item list, such as updateFeed returns: one Story per record. */
    public final Story parseList() throws IOException {
        // Reads one object per call and returns null for a JSON null, so a record stream calls it
        // once per appended record.
        return readStory();
    }

    /** Reads the array of stories that JsonWriter.toBytes(List) writes for a section's items. */
    public final List<Story> readStoryList() throws IOException {
        // Elements that are JSON null are added as null stories.
        if (!beginArray()) {
            return null;
        }
        List<Story> list = new ArrayList<Story>();
        while (hasNext()) {
            list.add(readStory());
        }
        return list;
    }

    /** Reads the metadata of a userMetadata record: unread{count}, uid, token, errorCode. */
    public final UserMetadata readUserMetadata() throws IOException {
        // The typed readers below follow one pattern: null or a value that is not an object gives
        // null, a member of the wrong shape keeps its default, and unknown names are skipped
        // unless noted.
        if (!beginObject()) {
            return null;
        }
        UserMetadata v = new UserMetadata();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "unread":
                // An unread value that is not an object is skipped, and unread stays null.
                if (beginObject()) {
                    v.unread = new UserMetadata.Unread();
                    for (String k; (k = nextKey()) != null; ) {
                        if (k.equals("count")) {
                            // The count is kept as text, so a number such as 5 is stored as "5".
                            v.unread.count = readUri();
                        } else {
                            skipValue();
                        }
                    }
                }
                break;
            case "uid": v.uid = readUri(); break;
            case "token": v.token = readUri(); break;
            // A quoted code such as "12" is accepted too, since readInt parses readString's text.
            case "errorCode": v.errorCode = readInt(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    /*
     * Model classes, member names as in JsonWriter
     */

    public final ImageBlock readImageBlock() throws IOException {
        if (!beginObject()) {
            return null;
        }
        ImageBlock v = new ImageBlock();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            // The member names are the ones JsonWriter writes, and they can differ from the field
            // names in case.
            case "imageURL": v.imageURL = readUri(); break;
            // Sizes go through readInt, so a size given as 120.5 is stored as 120.
            case "width": v.width = readInt(); break;
            case "height": v.height = readInt(); break;
            case "perRow": v.perRow = readInt(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final ResponseItem readResponseItem() throws IOException {
        if (!beginObject()) {
            return null;
        }
        ResponseItem v = new ResponseItem();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "id": v.id = readUri(); break;
            // The counts default to 0 when absent.
            case "commentCount": v.commentCount = readInt(); break;
            case "likeCount": v.likeCount = readInt(); break;
            case "shareCount": v.shareCount = readInt(); break;
            case "genericCount": v.genericCount = readInt(); break;
            case "liked": v.liked = readBoolean(); break;
            case "shared": v.shared = readBoolean(); break;
            // The JSON name is singular and the field plural. A JSON null element adds a null
            // entry to the list.
            case "commentary":
                if (beginArray()) {
                    v.commentaries = new ArrayList();
                    while (hasNext()) {
                        v.commentaries.add(readCommentary());
                    }
                }
                break;
            // Elements go through readItemValue, so string ids become FlipboardUri values.
            case "inReplyToChain": v.inReplyToChain = readValueList(); break;
            case "ttl": v.ttl = readLong(); break;
            // Stories nested in a response item are read with the same readStory used for feeds.
            case "stories": v.stories = readStoryList(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final Commentary readCommentary() throws IOException {
        if (!beginObject()) {
            return null;
        }
        Commentary v = new Commentary();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "type": v.type = readUri(); break;
            case "service": v.service = readUri(); break;
            case "authorUsername": v.authorUsername = readUri(); break;
            case "authorDisplayName": v.authorDisplayName = readUri(); break;
            // The JSON names differ from the field names here (URL becomes Url, userid becomes
            // userId); a rename must change both this reader and JsonWriter.
            case "authorURL": v.authorUrl = readUri(); break;
            case "userid": v.userId = readUri(); break;
            case "text": v.text = readUri(); break;
            case "authorImageURL": v.authorImageUrl = readUri(); break;
            // Read as a long, so a fractional time is cut toward zero.
            case "dateCreated": v.dateCreated = readLong(); break;
            case "sectionLinks":
                if (beginArray()) {
                    v.sectionLinks = new ArrayList();
                    while (hasNext()) {
                        // Section links are LinkData objects read by readLinkData.
                        v.sectionLinks.add(readLinkData());
                    }
                }
                break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final Edition readEdition() throws IOException {
        if (!beginObject()) {
            return null;
        }
        Edition v = new Edition();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            // Edition fields use readString, so they hold plain Strings, not shared FlipboardUri
            // values.
            case "displayName": v.displayName = readString(); break;
            case "locale": v.locale = readString(); break;
            case "language": v.language = readString(); break;
            case "currentEdition": v.currentEdition = readBoolean(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final FeaturedItem readFeaturedItem() throws IOException {
        if (!beginObject()) {
            return null;
        }
        FeaturedItem v = new FeaturedItem();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "title": v.title = readUri(); break;
            case "description": v.description = readUri(); break;
            case "icon": v.icon = readUri(); break;
            case "isFavicon": v.isFavicon = readBoolean(); break;
            case "groupid": v.groupId = readUri(); break;
            // A missing version reads as 0.
            case "minVersion": v.minVersion = readInt(); break;
            case "showInline": v.showInline = readBoolean(); break;
            case "sections":
                if (beginArray()) {
                    v.sections = new ArrayList();
                    while (hasNext()) {
                        // Each section of a featured item is a GuideSectionItem.
                        v.sections.add(readGuideSectionItem());
                    }
                }
                break;
            case "language": v.language = readUri(); break;
            case "id": v.id = readUri(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final CategoryItem readCategoryItem() throws IOException {
        if (!beginObject()) {
            return null;
        }
        CategoryItem v = new CategoryItem();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "title": v.title = readUri(); break;
            // Examples are plain values, with strings as FlipboardUri.
            case "examples": v.examples = readValueList(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final GuideSectionItem readGuideSectionItem() throws IOException {
        if (!beginObject()) {
            return null;
        }
        GuideSectionItem v = new GuideSectionItem();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "title": v.title = readUri(); break;
            case "description": v.description = readUri(); break;
            case "icon": v.icon = readUri(); break;
            case "isFavicon": v.isFavicon = readBoolean(); break;
            case "remoteid": v.remoteId = readUri(); break;
            case "keywords": v.keywords = readUri(); break;
            // The member named imageURL is read as an ImageBlock object here, not as text; a plain
            // string value is skipped, and image stays null.
            case "imageURL": v.image = readImageBlock(); break;
            // The brick member is a whole DocumentData object, including its extra members.
            case "brick": v.brick = readDocumentData(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final Post readPost() throws IOException {
        if (!beginObject()) {
            return null;
        }
        Post v = new Post();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "title": v.title = readUri(); break;
            case "description": v.description = readUri(); break;
            case "icon": v.icon = readUri(); break;
            case "isFavicon": v.isFavicon = readBoolean(); break;
            case "id": v.id = readUri(); break;
            // A chained assignment stores one FlipboardUri in both fields, so both see the same
            // value.
            case "displayName": v.displayName = v.name = readUri(); break;
            case "authenticationMode": v.authenticationMode = readUri(); break;
            // The plural name is a list, and the singular authenticationDomainURL further down is
            // one text.
            case "authenticationDomainURLs": v.authenticationDomainUrls = readValueList(); break;
            case "canCompose": v.canCompose = readBoolean(); break;
            case "newestCommentsFirst": v.newestCommentsFirst = readBoolean(); break;
            case "likeIconStyle": v.likeIconStyle = readUri(); break;
            case "treatSharesAsComments": v.treatSharesAsComments = readBoolean(); break;
            case "icon16URL": v.icon16Url = readUri(); break;
            case "icon24URL": v.icon24Url = readUri(); break;
            // icon32URL also fills itemText with the same value.
            case "icon32URL": v.icon32Url = v.itemText = readUri(); break;
            case "icon48URL": v.icon48Url = readUri(); break;
            case "icon64URL": v.icon64Url = readUri(); break;
            case "icon16OpaqueURL": v.icon16OpaqueUrl = readUri(); break;
            case "icon24OpaqueURL": v.icon24OpaqueUrl = readUri(); break;
            case "icon32OpaqueURL": v.icon32OpaqueUrl = readUri(); break;
            case "icon48OpaqueURL": v.icon48OpaqueUrl = readUri(); break;
            case "icon64OpaqueURL": v.icon64OpaqueUrl = readUri(); break;
            case "subsectionMethodName": v.subsectionMethodName = readUri(); break;
            case "authenticationEndPoint": v.authenticationEndPoint = readUri(); break;
            case "canShare": v.canShare = readBoolean(); break;
            case "canShowAuthorSection": v.canShowAuthorSection = readBoolean(); break;
            // tocServiceTileColor also fills accentColor, as text, not as a parsed colour.
            case "tocServiceTileColor": v.tocServiceTileColor = v.accentColor = readUri(); break;
            case "supportsUnreadCounts": v.supportsUnreadCounts = readBoolean(); break;
            case "minVersion": v.minVersion = readInt(); break;
            case "showUserNamesInLikeString": v.showUserNamesInLikeString = readBoolean(); break;
            // The boolean is copied into both fields.
            case "displayUserNameInAvatarPopOver": v.displayUserNameInAvatarPopOver = v.showHandle = readBoolean(); break;
            case "profilePopOverUserNameFormat": v.profilePopOverUserNameFormat = v.format = readUri(); break;
            case "likeAlertTitle": v.likeAlertTitle = readUri(); break;
            case "followAlertTitle": v.followAlertTitle = readUri(); break;
            case "profilePopOverShowAuthorSectionTitle": v.profilePopOverShowAuthorSectionTitle = readUri(); break;
            case "authenticationDomainURL": v.authenticationDomainUrl = readUri(); break;
            // The placeholder text also becomes composeHint.
            case "shareItemPlaceHolderString": v.shareItemPlaceHolderString = v.composeHint = readUri(); break;
            case "showSignIn": v.showSignIn = readBoolean(); break;
            case "supportsLike": v.supportsLike = readBoolean(); break;
            case "supportsFollow": v.supportsFollow = readBoolean(); break;
            case "supportsComposition": v.supportsComposition = readBoolean(); break;
            case "supportsProfilePopOverShowAuthorSectionAction": v.supportsProfilePopOverShowAuthorSectionAction = readBoolean(); break;
            // The JSON name ends in Key but the field does not.
            case "authenticationUserNameKey": v.authenticationUserName = readUri(); break;
            case "serviceLoginDescription": v.serviceLoginDescription = readUri(); break;
            // The like action name is also stored as sourceName.
            case "likeActionDisplayName": v.likeActionDisplayName = v.sourceName = readUri(); break;
            case "singularShareItemString": v.singularShareItemString = readUri(); break;
            case "pluralShareItemString": v.pluralShareItemString = readUri(); break;
            case "singularLikeItemString": v.singularLikeItemString = readUri(); break;
            case "pluralLikeItemString": v.pluralLikeItemString = readUri(); break;
            case "shareIconStyle": v.shareIconStyle = readUri(); break;
            case "hideLikesInSocialCard": v.hideLikesInSocialCard = readBoolean(); break;
            case "hasCustomItemTerm": v.hasCustomItemTerm = readBoolean(); break;
            case "scaleToFitLoginPage": v.scaleToFitLoginPage = readBoolean(); break;
            case "hideTableSubTitlesInSocialCard": v.hideTableSubTitlesInSocialCard = readBoolean(); break;
            case "singularGenericItemString": v.singularGenericItemString = readUri(); break;
            case "pluralGenericItemString": v.pluralGenericItemString = readUri(); break;
            case "primarySharePopOverTitle": v.primarySharePopOverTitle = readUri(); break;
            case "secondarySharePopOverTitle": v.secondarySharePopOverTitle = readUri(); break;
            case "pastTenseLikeAlertTitle": v.pastTenseLikeAlertTitle = readUri(); break;
            case "verifiedImageURL": v.verifiedImageUrl = readUri(); break;
            case "settings":
                if (beginArray()) {
                    v.settings = new ArrayList();
                    while (hasNext()) {
                        // Settings are Section objects, each parsed by readSection.
                        v.settings.add(readSection());
                    }
                }
                break;
            case "pastTenseShareAlertTitle": v.pastTenseShareAlertTitle = readUri(); break;
            case "tocSignInText": v.tocSignInText = readUri(); break;
            case "hideSharedByPrefix": v.hideSharedByPrefix = readBoolean(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final Section readSection() throws IOException {
        if (!beginObject()) {
            return null;
        }
        Section v = new Section();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "type": v.type = readUri(); break;
            case "title": v.title = readUri(); break;
            // The member named key is stored in entry.
            case "key": v.entry = readUri(); break;
            // Titles, idioms and values are kept as separate lists; the code does not check that
            // they have the same length.
            case "valueTitles": v.valueTitles = readValueList(); break;
            case "idioms": v.idioms = readValueList(); break;
            case "values": v.values = readValueList(); break;
            case "pastTenseShareAlertTitle": v.pastTenseShareAlertTitle = readUri(); break;
            case "tocSignInText": v.tocSignInText = readUri(); break;
            case "hideSharedByPrefix": v.hideSharedByPrefix = readBoolean(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    /**
     * Reads the app configuration. Names start with a capital letter, except idioms, variants and
     * geoCountryCode.
     */
    public final Article parseConfig() throws IOException {
        if (!beginObject()) {
            return null;
        }
        Article v = new Article();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "AppLatestVersion": v.appLatestVersion = readUri(); break;
            case "AppMinimumVersion": v.appMinimumVersion = readUri(); break;
            case "AppDownloadURL": v.appDownloadUrl = readUri(); break;
            case "MinLaunchesToDisplayUpdate": v.minLaunchesToDisplayUpdate = readInt(); break;
            case "InfoPageHTML": v.infoPageHtml = readUri(); break;
            case "InfoPageLandscapeHTML": v.infoPageLandscapeHtml = readUri(); break;
            case "InfoPageVersion": v.infoPageVersion = readInt(); break;
            case "InfoPageMaxCount": v.infoPageMaxCount = readInt(); break;
            case "RefetchSectionsAndConfigJSONBackgroundDuration": v.refetchSectionsAndConfigJSONBackgroundDuration = readInt(); break;
            // Seconds are stored as given and also as milliseconds. Example: 30 stores 30 and an
            // inactivityTimeout of 30000.
            case "UsageSessionRefreshInterval": v.inactivityTimeout = (v.usageSessionRefreshInterval = readInt()) * 1000L; break;
            case "InactiveAutomaticReloadInterval": v.inactiveAutomaticReloadInterval = readInt(); break;
            case "TopLevelAccountSubsectionMaximumAge": v.topLevelAccountSubsectionMaxAge = readInt(); break;
            case "MinLaunchesToDisplayRateMe": v.minLaunchesToDisplayRateMe = readInt(); break;
            case "MinTimeToDisplayRateMe": v.minTimeToDisplayRateMe = readInt(); break;
            case "MinTimeToDisplayRateMeAfterRateLater": v.minTimeToDisplayRateMeAfterRateLater = readInt(); break;
            case "FeedFetchInitialItemCount": v.feedFetchInitialItemCount = readInt(); break;
            case "FeedFetchLoadMoreItemCount": v.feedFetchLoadMoreItemCount = readInt(); break;
            case "FeedFetchLoadMorePagesFromEndCount": v.feedFetchLoadMorePagesFromEndCount = readInt(); break;
            case "FeedFetchTimeoutInterval": v.feedFetchTimeoutInterval = readInt(); break;
            case "ForcedTOCReloadInterval": v.forcedTOCReloadInterval = readInt(); break;
            case "GoogleReaderMaxDisplayedUnreadCount": v.googleReaderMaxDisplayedUnreadCount = readInt(); break;
            case "AppUpdateAlertTitle": v.appUpdateAlertTitle = readUri(); break;
            case "AppUpdateAlertMessage": v.appUpdateAlertMessage = readUri(); break;
            case "AppUpdateRequiredAlertTitle": v.appUpdateRequiredAlertTitle = readUri(); break;
            case "AppUpdateRequiredAlertMessage": v.appUpdateRequiredAlertMessage = readUri(); break;
            // The usage send intervals are doubles, so fractional seconds are kept.
            case "UsageSendFirstInterval": v.usageSendFirstInterval = readDouble(); break;
            case "UsageSendRepeatInterval": v.usageSendRepeatInterval = readDouble(); break;
            case "AdvertiseUserAgent": v.advertiseUserAgent = readBoolean(); break;
            case "AdvertiseReferer": v.advertiseReferer = readBoolean(); break;
            case "WebViewRefererString": v.webViewRefererString = readUri(); break;
            case "EmbeddedYoutubeHTMLFormatString": v.embeddedYoutubeHTMLFormatString = readUri(); break;
            case "EmbeddedVimeoHTMLFormatString": v.embeddedVimeoHTMLFormatString = readUri(); break;
            case "EmbeddedHTML5VideoFormatString": v.embeddedHTML5VideoFormatString = readUri(); break;
            case "SectionPickerFolderIconImageURLString": v.sectionPickerFolderIconImageURLString = readUri(); break;
            case "SectionPickerFlipboardIconImageURLString": v.sectionPickerFlipboardIconImageURLString = readUri(); break;
            // The feed template URLs also fill the override fields for RSS HTML and CSS.
            case "FeedTemplateHTMLURLString": v.feedTemplateHTMLURLString = v.overrideRssHtml = readUri(); break;
            case "FeedTemplateCSSURLString": v.feedTemplateCSSURLString = v.overrideRssCss = readUri(); break;
            case "FeedTemplateCSSURLStringLarge": v.feedTemplateCSSURLStringLarge = readUri(); break;
            case "FeedTemplateCSSURLStringXLarge": v.feedTemplateCSSURLStringXLarge = readUri(); break;
            // The help URL is also stored as supportUrl.
            case "HelpURLString": v.helpURLString = v.supportUrl = readUri(); break;
            case "TermsOfUseURLString": v.termsOfUseURLString = readUri(); break;
            case "PrivacyPolicyURLString": v.privacyPolicyURLString = readUri(); break;
            case "AccountHelpURLString": v.accountHelpURLString = readUri(); break;
            case "InStoreDemoImageURL": v.inStoreDemoImageURL = readUri(); break;
            case "TopStoriesRequestCount": v.topStoriesRequestCount = readInt(); break;
            case "TopStoriesLayoutFrequency": v.topStoriesLayoutFrequency = readInt(); break;
            case "CoverStoriesFeedIdentifier": v.coverStoriesFeedIdentifier = readUri(); break;
            case "FacebookSingleSignOnPermissions": v.facebookSingleSignOnPermissions = readUri(); break;
            case "FlipboardAccountPullInterval": v.flipboardAccountPullInterval = readInt(); break;
            // The blocked domains are a list of values, with strings as FlipboardUri.
            case "DomainBlacklist": v.domainBlacklist = readValueList(); break;
            case "DisableShareAddedSections": v.disableShareAddedSections = readBoolean(); break;
            case "UsageHost": v.usageHost = readUri(); break;
            case "NanoInlineAML": v.nanoInlineAML = readBoolean(); break;
            case "AllowSingleCoreFlipmagRetinaSnapshots": v.allowSingleCoreFlipmagRetinaSnapshots = readBoolean(); break;
            case "idioms":
                if (beginObject()) {
                    v.idioms = new LinkedHashMap();
                    for (String k; (k = nextKey()) != null; ) {
                        // Each idiom's value is parsed as a whole config by recursion, and the
                        // LinkedHashMap keeps the input's key order.
                        v.idioms.put(FlipboardUri.of(k), parseConfig());
                    }
                }
                break;
            case "variants":
                if (beginObject()) {
                    v.variants = new LinkedHashMap();
                    for (String k; (k = nextKey()) != null; ) {
                        // Variants nest like idioms, each a full config of its own.
                        v.variants.put(FlipboardUri.of(k), parseConfig());
                    }
                }
                break;
            case "MarkLastPageReadDelay": v.markLastPageReadDelay = readInt(); break;
            case "AdManagerJSURLString": v.adManagerJSURLString = readUri(); break;
            case "FlipItLaterFeedIdentifier": v.flipItLaterFeedIdentifier = readUri(); break;
            case "AllowMultiCoreRetinaSnapshots": v.allowMultiCoreRetinaSnapshots = readBoolean(); break;
            case "ActivityRequestMaxItemsCount": v.activityRequestMaxItemsCount = readInt(); break;
            case "TrustedWebViewDomainPattern": v.trustedWebViewDomainPattern = readUri(); break;
            case "AllowRetinaPadSnapshots": v.allowRetinaPadSnapshots = readBoolean(); break;
            case "AllowRetinaPadFlipmagSnapshots": v.allowRetinaPadFlipmagSnapshots = readBoolean(); break;
            case "AllowRetinaPadFlipmagPreloadedSnapshots": v.allowRetinaPadFlipmagPreloadedSnapshots = readBoolean(); break;
            case "FlipboardCDNHost": v.flipboardCDNHost = readUri(); break;
            case "geoCountryCode":
                if (beginObject()) {
                    v.geoCountryCode = new LinkedHashMap();
                    for (String k; (k = nextKey()) != null; ) {
                        // Each country code maps to a Badge, which holds only a CDN prefix.
                        v.geoCountryCode.put(FlipboardUri.of(k), readBadge());
                    }
                }
                break;
            case "VendorSections":
                if (beginObject()) {
                    v.vendorSections = new LinkedHashMap();
                    for (String k; (k = nextKey()) != null; ) {
                        // Each vendor key maps to its own list of values; a null value stores
                        // null.
                        v.vendorSections.put(FlipboardUri.of(k), readValueList());
                    }
                }
                break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final Badge readBadge() throws IOException {
        if (!beginObject()) {
            return null;
        }
        Badge v = new Badge();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            // FlipboardCDNPrefix is the only member read; all others are skipped.
            case "FlipboardCDNPrefix": v.flipboardCDNPrefix = readUri(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    /**
     * readStory calls itself for original, items, referredByItems and crossPosts, so nesting depth
     * follows the input.
     */
    public final Story readStory() throws IOException {
        if (!beginObject()) {
            return null;
        }
        Story v = new Story();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "type": v.type = readUri(); break;
            case "id": v.id = readUri(); break;
            case "nextPageKey": v.nextPageKey = readUri(); break;
            case "sectionIDType": v.sectionIDType = readUri(); break;
            case "sectionID": v.sectionID = readUri(); break;
            // The member named section is an AccountData object, not text.
            case "section": v.section = readAccountData(); break;
            case "version": v.version = readUri(); break;
            case "private": v.isPrivate = readBoolean(); break;
            case "imageURL": v.imageURL = readUri(); break;
            case "alertMessage": v.alertMessage = readUri(); break;
            case "alertLink": v.alertLink = readUri(); break;
            // time is read as an int here, while dateCreated and ingestionTime are longs.
            case "time": v.time = readInt(); break;
            case "count": v.count = readInt(); break;
            // Stored as hashCodeValue, apart from Object.hashCode.
            case "hashCode": v.hashCodeValue = readInt(); break;
            case "sortValue": v.sortValue = readLong(); break;
            case "index": v.index = readUri(); break;
            // Several members fill two or three fields with one value; title also becomes
            // smallImage.
            case "title": v.title = v.smallImage = readUri(); break;
            case "text": v.text = v.linkAuthorSlug = readUri(); break;
            case "rssText": v.rssText = readUri(); break;
            case "rssBaseURL": v.rssBaseURL = readUri(); break;
            case "feedTitle": v.feedTitle = readUri(); break;
            case "feedUrl": v.feedURL = readUri(); break;
            case "excerptText": v.excerptText = readUri(); break;
            case "inlineXlargeURL": v.inlineXlargeURL = readUri(); break;
            case "inlineLargeURL": v.inlineLargeURL = readUri(); break;
            case "inlineMediumURL": v.inlineMediumURL = readUri(); break;
            case "inlineSmallURL": v.inlineSmallURL = readUri(); break;
            // The image URLs are copied into text fields too: xlargeURL into authorText, largeURL
            // into titleText, mediumURL into shortTitle and smallURL into fallbackText.
            case "xlargeURL": v.xlargeURL = v.authorText = readUri(); break;
            case "largeURL": v.largeURL = v.titleText = readUri(); break;
            case "mediumURL": v.mediumURL = v.shortTitle = readUri(); break;
            case "smallURL": v.smallURL = v.fallbackText = readUri(); break;
            // The original size is also the working width and height.
            case "original_width": v.originalWidth = v.width = readInt(); break;
            case "original_height": v.originalHeight = v.height = readInt(); break;
            case "original_hints": v.originalHints = readUri(); break;
            case "service": v.service = readUri(); break;
            case "remoteServiceItemID": v.remoteServiceItemID = readUri(); break;
            case "readButtonCaption": v.readButtonCaption = readUri(); break;
            // sourceMagazineURL also fills flipmagUrl, and posterFrameURL fills videoUrl.
            case "sourceMagazineURL": v.sourceMagazineURL = v.flipmagUrl = readUri(); break;
            case "posterFrameURL": v.posterFrameURL = v.videoUrl = readUri(); break;
            case "language": v.language = readUri(); break;
            case "dateCreated": v.dateCreated = readLong(); break;
            case "ingestionTime": v.ingestionTime = readLong(); break;
            case "topStory": v.topStory = readBoolean(); break;
            case "canLike": v.canLike = readBoolean(); break;
            case "isLiked": v.isLiked = readBoolean(); break;
            case "canReply": v.canReply = readBoolean(); break;
            case "canShare": v.canShare = readBoolean(); break;
            case "canCompose": v.canCompose = readBoolean(); break;
            // nsfw is an int, not a boolean.
            case "nsfw": v.nsfw = readInt(); break;
            case "sourceURL": v.sourceURL = v.sourceUrl = readUri(); break;
            case "allowFullscreenImage": v.allowFullscreenImage = readBoolean(); break;
            case "hideOnCover": v.hideOnCover = readBoolean(); break;
            case "userid": v.userid = readUri(); break;
            case "authorUsername": v.authorUsername = v.sourceSection = readUri(); break;
            // The author's display name fills author and feed as well.
            case "authorDisplayName": v.authorDisplayName = v.author = v.feed = readUri(); break;
            case "authorURL": v.authorURL = readUri(); break;
            case "authorImageURL": v.authorImageURL = v.authorSection = readUri(); break;
            case "authorDescription": v.authorDescription = readUri(); break;
            case "authorLocation": v.authorLocation = readUri(); break;
            case "hostDisplayName": v.hostDisplayName = readUri(); break;
            case "totalCount": v.totalCount = readInt(); break;
            // The JSON name is upper case.
            case "EOS": v.eos = readBoolean(); break;
            case "neverLoadMore": v.neverLoadMore = readBoolean(); break;
            case "success": v.success = readBoolean(); break;
            // urls is a DocumentData object.
            case "urls": v.urls = readDocumentData(); break;
            case "referredByItems":
                if (beginArray()) {
                    v.referredByItems = new ArrayList();
                    while (hasNext()) {
                        v.referredByItems.add(readStory());
                    }
                }
                break;
            case "items":
                if (beginArray()) {
                    v.items = new ArrayList();
                    while (hasNext()) {
                        v.items.add(readStory());
                    }
                }
                break;
            case "article": v.article = readUri(); break;
            case "sectionLinks":
                if (beginArray()) {
                    // sectionLinks and links are one list, so changing either shows in both.
                    v.sectionLinks = v.links = new ArrayList();
                    while (hasNext()) {
                        v.sectionLinks.add(readLinkData());
                    }
                }
                break;
            // original is a whole nested Story.
            case "original": v.original = readStory(); break;
            // categories is a ListBlock read by readUserState.
            case "categories": v.categories = readUserState(); break;
            case "displayNative": v.displayNative = readBoolean(); break;
            case "canUnread": v.canUnread = readBoolean(); break;
            case "algorithm": v.algorithm = readUri(); break;
            case "score": v.score = readInt(); break;
            case "crossPosts":
                if (beginArray()) {
                    v.crossPosts = new ArrayList();
                    while (hasNext()) {
                        v.crossPosts.add(readStory());
                    }
                }
                break;
            case "canRead": v.canRead = readBoolean(); break;
            case "rssCustomClasses": v.rssCustomClasses = readUri(); break;
            // location is an Album, which holds a name, a type and coordinates.
            case "location": v.location = readAlbum(); break;
            case "noItemsText": v.noItemsText = readUri(); break;
            case "magnetData": v.magnetData = readUri(); break;
            case "inlineMediumPortraitURL": v.inlineMediumPortraitURL = readUri(); break;
            case "inlineLargePortraitURL": v.inlineLargePortraitURL = readUri(); break;
            case "portrait_width": v.portraitWidth = readInt(); break;
            case "portrait_height": v.portraitHeight = readInt(); break;
            case "videoSiteURL": v.videoSiteURL = readUri(); break;
            case "videoEmbedHTML": v.videoEmbedHTML = readUri(); break;
            case "inReplyToID": v.inReplyToID = readUri(); break;
            case "license": v.license = readUri(); break;
            case "isTextHTML": v.isTextHTML = readBoolean(); break;
            case "plainText": v.plainText = readUri(); break;
            case "viaService": v.viaService = readUri(); break;
            case "isRead": v.isRead = readBoolean(); break;
            case "reason": v.reason = readUri(); break;
            case "action": v.action = readUri(); break;
            case "actionData": v.actionData = readUri(); break;
            // The JSON name is all lower case.
            case "errormessage": v.errorMessage = readUri(); break;
            case "user": v.user = readUri(); break;
            case "h264URL": v.h264URL = readUri(); break;
            case "hideTimelineDate": v.hideTimelineDate = readBoolean(); break;
            case "disableFullBleed": v.disableFullBleed = readBoolean(); break;
            case "isStarred": v.isStarred = readBoolean(); break;
            case "canFetchCommentary": v.canFetchCommentary = readBoolean(); break;
            // metadata uses readUserMetadata, which handles the nested unread object.
            case "metadata": v.metadata = readUserMetadata(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final Album readAlbum() throws IOException {
        if (!beginObject()) {
            return null;
        }
        Album v = new Album();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "name": v.name = readUri(); break;
            case "locationType": v.locationType = readUri(); break;
            // Coordinates default to 0.0 when absent or null.
            case "lat": v.lat = readDouble(); break;
            case "lon": v.lon = readDouble(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final AccountData readAccountData() throws IOException {
        if (!beginObject()) {
            return null;
        }
        AccountData v = new AccountData();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "type": v.type = readUri(); break;
            case "service": v.service = readUri(); break;
            case "remoteid": v.remoteId = readUri(); break;
            case "imageURL": v.imageUrl = readUri(); break;
            // The JSON name private is a Java keyword, so the field is isPrivate.
            case "private": v.isPrivate = readBoolean(); break;
            case "unreadRemoteid": v.unreadRemoteId = readUri(); break;
            case "campaignTarget": v.campaignTarget = readUri(); break;
            case "partnerId": v.partnerId = readUri(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final LinkData readLinkData() throws IOException {
        if (!beginObject()) {
            return null;
        }
        LinkData v = new LinkData();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "type": v.type = readUri(); break;
            case "service": v.service = readUri(); break;
            // remoteid fills remoteId and sectionId; the next members are copied into second
            // fields the same way.
            case "remoteid": v.remoteId = v.sectionId = readUri(); break;
            case "title": v.title = v.feed = readUri(); break;
            case "referringText": v.referringText = v.text = readUri(); break;
            case "imageURL": v.imageUrl = v.authorSection = readUri(); break;
            case "sourceURL": v.sourceUrl = readUri(); break;
            case "linkType": v.linkType = v.sourceType = readUri(); break;
            case "private": v.isPrivate = readBoolean(); break;
            case "username": v.username = v.sourceSection = readUri(); break;
            case "userID": v.userId = readUri(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final Category readCategory() throws IOException {
        if (!beginObject()) {
            return null;
        }
        Category v = new Category();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "remoteid": v.remoteId = readUri(); break;
            // Category mixes plain String fields (readString) with FlipboardUri fields (readUri).
            case "title": v.title = readString(); break;
            case "imageURL": v.imageUrl = readUri(); break;
            case "unselectedImageName": v.unselectedImageName = readString(); break;
            case "selectedImageName": v.selectedImageName = readString(); break;
            case "maskImageName": v.maskImageName = readString(); break;
            case "selectedBackgroundColor": v.selectedBackgroundColor = readUri(); break;
            case "selectedPhotoImageName": v.selectedPhotoImageName = readUri(); break;
            case "unselectedPhotoImageName": v.unselectedPhotoImageName = readUri(); break;
            // preselected uses readBoolean, so only true or 1 turns it on.
            case "preselected": v.preselected = readBoolean(); break;
            case "description": v.description = readString(); break;
            case "keywords": v.keywords = readUri(); break;
            case "position": v.position = readString(); break;
            case "service": v.service = readString(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final FolderItem readFolderItem() throws IOException {
        if (!beginObject()) {
            return null;
        }
        FolderItem v = new FolderItem();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "type": v.type = readUri(); break;
            case "title": v.title = readUri(); break;
            case "description": v.description = readUri(); break;
            case "icon": v.icon = readUri(); break;
            case "isFavicon": v.isFavicon = readBoolean(); break;
            case "id": v.id = readUri(); break;
            case "private": v.isPrivate = readBoolean(); break;
            case "service": v.service = readUri(); break;
            case "sectionTitle": v.sectionTitle = readUri(); break;
            case "remoteid": v.remoteId = readUri(); break;
            case "imageURL": v.imageUrl = readUri(); break;
            case "pageKey": v.pageKey = readUri(); break;
            case "showInline": v.showInline = readBoolean(); break;
            case "unreadRemoteid": v.unreadRemoteId = readUri(); break;
            case "unreadCount": v.unreadCount = readInt(); break;
            case "categoryid": v.categoryid = readUri(); break;
            case "items":
                if (beginArray()) {
                    v.items = new ArrayList();
                    while (hasNext()) {
                        // Folder items nest by recursion, with no limit on depth.
                        v.items.add(readFolderItem());
                    }
                }
                break;
            case "verified": v.verified = readBoolean(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final DocumentData readDocumentData() throws IOException {
        if (!beginObject()) {
            return null;
        }
        DocumentData v = new DocumentData();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "type": v.type = readUri(); break;
            case "brick": v.brick = readUri(); break;
            case "campaignTarget": v.campaignTarget = readUri(); break;
            case "category": v.category = readUri(); break;
            case "categoryList": v.categoryList = readUri(); break;
            case "categoryTitle": v.categoryTitle = readUri(); break;
            // Some members are plain Strings and some are FlipboardUri, as the field types need.
            case "description": v.description = readString(); break;
            case "icon": v.icon = readUri(); break;
            case "imageURL": v.imageUrl = readString(); break;
            case "keywords": v.keywords = readUri(); break;
            case "remoteid": v.remoteId = readString(); break;
            case "sectionTitle": v.sectionTitle = readUri(); break;
            case "service": v.service = readString(); break;
            case "title": v.title = readString(); break;
            case "titleSuffix": v.titleSuffix = readUri(); break;
            case "unreadRemoteid": v.unreadRemoteId = readString(); break;
            case "version": v.version = readUri(); break;
            case "private": v.isPrivate = readBoolean(); break;
            case "canFavorite": v.canFavorite = readBoolean(); break;
            case "feedFetchingDisabled": v.feedFetchingDisabled = readBoolean(); break;
            case "isFavicon": v.isFavicon = readBoolean(); break;
            case "verified": v.verified = readBoolean(); break;
            // The weights are doubles and default to 0.0.
            case "categoryListWeight": v.categoryListWeight = readDouble(); break;
            case "categoryWeight": v.categoryWeight = readDouble(); break;
            case "weight": v.weight = readDouble(); break;
            case "count": v.count = readInt(); break;
            case "unreadCount": v.unreadCount = readInt(); break;
            case "time": v.time = readLong(); break;
            default:
                // The object is created only for the first unknown member, so customs stays null
                // when every name is known.
                if (v.customs == null) {
                    v.customs = new JsonObject();
                }
                // Unknown members are kept as plain values, so their strings stay String and
                // objects become JsonObject.
                v.customs.put(key, readValue());
            }
        }
        return v;
    }

    public final SocialBlock readSocialBlock() throws IOException {
        if (!beginObject()) {
            return null;
        }
        SocialBlock v = new SocialBlock();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "success": v.success = readBoolean(); break;
            case "code": v.code = readInt(); break;
            case "time": v.time = readLong(); break;
            case "errorcode": v.errorCode = readInt(); break;
            case "errormessage": v.errorMessage = readUri(); break;
            // userid is a long here but an int in readUserState.
            case "userid": v.userId = readLong(); break;
            case "name": v.name = readUri(); break;
            case "myServices":
                if (beginArray()) {
                    v.myServices = new ArrayList();
                    while (hasNext()) {
                        // Service entries and the user's own info are all AccountInfo objects.
                        v.myServices.add(readAccountInfo());
                    }
                }
                break;
            case "myReadLaterServices":
                if (beginArray()) {
                    v.myReadLaterServices = new ArrayList();
                    while (hasNext()) {
                        v.myReadLaterServices.add(readAccountInfo());
                    }
                }
                break;
            case "states":
                if (beginArray()) {
                    v.states = new ArrayList();
                    while (hasNext()) {
                        // Each state is a BrickBlock, whose data member is a ColorBlock.
                        v.states.add(readBrickBlock());
                    }
                }
                break;
            case "userInfo": v.userInfo = readAccountInfo(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final AccountInfo readAccountInfo() throws IOException {
        if (!beginObject()) {
            return null;
        }
        AccountInfo v = new AccountInfo();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "email": v.email = readUri(); break;
            case "image": v.image = readUri(); break;
            case "name": v.name = readUri(); break;
            case "profileURL": v.profileURL = readUri(); break;
            case "remoteid": v.remoteId = readUri(); break;
            case "screenname": v.screenName = readUri(); break;
            case "service": v.service = readUri(); break;
            case "unreadRemoteid": v.unreadRemoteId = readUri(); break;
            case "userid": v.userId = readUri(); break;
            case "confirmedEmail": v.confirmedEmail = readBoolean(); break;
            case "isNew": v.isNew = readBoolean(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final ListBlock readUserState() throws IOException {
        if (!beginObject()) {
            return null;
        }
        ListBlock v = new ListBlock();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "type": v.type = readUri(); break;
            case "success": v.success = readBoolean(); break;
            case "code": v.code = readInt(); break;
            case "time": v.time = readLong(); break;
            case "errorcode": v.errorCode = readInt(); break;
            case "errormessage": v.errorMessage = readUri(); break;
            // readInt keeps the low 32 bits of a larger id.
            case "userid": v.userId = readInt(); break;
            case "state": v.state = readBrickBlock(); break;
            // Boxed, so revision stays null when absent, which tells it apart from revision 0.
            case "revision": v.revision = Integer.valueOf(readInt()); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final ColorBlock readColorBlock() throws IOException {
        if (!beginObject()) {
            return null;
        }
        ColorBlock v = new ColorBlock();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "hiddenURLStrings":
                if (beginObject()) {
                    v.hiddenURLStrings = new LinkedHashMap();
                    for (String k; (k = nextKey()) != null; ) {
                        // Values go through readItemValue, so string values become FlipboardUri.
                        v.hiddenURLStrings.put(FlipboardUri.of(k), readItemValue());
                    }
                }
                break;
            case "mutedAuthors":
                if (beginArray()) {
                    v.mutedAuthors = new ArrayList();
                    while (hasNext()) {
                        // Muted authors are FontBlock objects, each with its own extra members.
                        v.mutedAuthors.add(readFontBlock());
                    }
                }
                break;
            case "tocSections":
                if (beginArray()) {
                    v.tocSections = new ArrayList();
                    while (hasNext()) {
                        v.tocSections.add(readDocumentData());
                    }
                }
                break;
            case "mutedAuthorsForSectionIdentifiers":
                if (beginObject()) {
                    v.mutedAuthorsForSectionIdentifiers = new LinkedHashMap();
                    for (String k; (k = nextKey()) != null; ) {
                        // A key whose value is null or not an array maps to null, not to an empty
                        // list.
                        List list = null;
                        if (beginArray()) {
                            list = new ArrayList();
                            while (hasNext()) {
                                list.add(readFontBlock());
                            }
                        }
                        v.mutedAuthorsForSectionIdentifiers.put(FlipboardUri.of(k), list);
                    }
                }
                break;
            case "coverStoriesHidden": v.coverStoriesHidden = readBoolean(); break;
            default:
                // As in readDocumentData, unknown members are kept rather than skipped.
                if (v.extraFields == null) {
                    v.extraFields = new JsonObject();
                }
                v.extraFields.put(key, readValue());
            }
        }
        return v;
    }

    public final FontBlock readFontBlock() throws IOException {
        if (!beginObject()) {
            return null;
        }
        FontBlock v = new FontBlock();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "authorID": v.authorId = readUri(); break;
            case "authorName": v.authorName = readUri(); break;
            case "serviceName": v.serviceName = readUri(); break;
            case "authorDisplayName": v.authorDisplayName = readUri(); break;
            default:
                if (v.extraFields == null) {
                    v.extraFields = new JsonObject();
                }
                // Unknown author members are kept as plain values in extraFields.
                v.extraFields.put(key, readValue());
            }
        }
        return v;
    }

    public final BrickBlock readBrickBlock() throws IOException {
        if (!beginObject()) {
            return null;
        }
        BrickBlock v = new BrickBlock();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "type": v.type = readUri(); break;
            case "dateModified": v.dateModified = readLong(); break;
            // Boxed like ListBlock's revision, so an absent revision stays null.
            case "revision": v.revision = Integer.valueOf(readInt()); break;
            // The state's data is a ColorBlock.
            case "data": v.data = readColorBlock(); break;
            case "unmodified": v.unmodified = readBoolean(); break;
            case "isPartial": v.isPartial = readBoolean(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final Flags readFlags() throws IOException {
        if (!beginObject()) {
            return null;
        }
        Flags v = new Flags();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            // The JSON names differ from the fields: isPlaceHolder sets placeHolder and
            // isUnreadMode sets unreadOnly.
            case "isPlaceHolder": v.placeHolder = readBoolean(); break;
            case "isUnreadMode": v.unreadOnly = readBoolean(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final Response readResponse() throws IOException {
        if (!beginObject()) {
            return null;
        }
        Response v = new Response();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "success": v.success = readBoolean(); break;
            case "code": v.code = readInt(); break;
            case "time": v.time = readLong(); break;
            case "errorcode": v.errorCode = readInt(); break;
            case "errormessage": v.errorMessage = readUri(); break;
            case "items":
                if (beginArray()) {
                    v.items = new ArrayList();
                    while (hasNext()) {
                        // Each item is a ResponseItem, which can hold stories of its own.
                        v.items.add(readResponseItem());
                    }
                }
                break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final SectionList readSectionList() throws IOException {
        if (!beginObject()) {
            return null;
        }
        SectionList v = new SectionList();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "sections":
                if (beginArray()) {
                    v.sections = new ArrayList();
                    while (hasNext()) {
                        // Sections are FeaturedItem objects and editions Edition objects, in two
                        // separate lists.
                        v.sections.add(readFeaturedItem());
                    }
                }
                break;
            case "editions":
                if (beginArray()) {
                    v.editions = new ArrayList();
                    while (hasNext()) {
                        v.editions.add(readEdition());
                    }
                }
                break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final CategoryGroup readCategoryGroup() throws IOException {
        if (!beginObject()) {
            return null;
        }
        CategoryGroup v = new CategoryGroup();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            // These JSON names start with a capital letter; both lists hold Category objects.
            case "SectionsToChooseFrom":
                if (beginArray()) {
                    v.sectionsToChooseFrom = new ArrayList();
                    while (hasNext()) {
                        v.sectionsToChooseFrom.add(readCategory());
                    }
                }
                break;
            case "DefaultSections":
                if (beginArray()) {
                    v.defaultSections = new ArrayList();
                    while (hasNext()) {
                        v.defaultSections.add(readCategory());
                    }
                }
                break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final CategoryBlock readCategoryBlock() throws IOException {
        if (!beginObject()) {
            return null;
        }
        CategoryBlock v = new CategoryBlock();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "title": v.title = readUri(); break;
            case "categories":
                if (beginArray()) {
                    v.categories = new ArrayList();
                    while (hasNext()) {
                        // Categories are CategoryItem objects with a title and examples.
                        v.categories.add(readCategoryItem());
                    }
                }
                break;
            default:
                skipValue();
            }
        }
        return v;
    }

    /**
     * Reads a services list into a PostList, with each service a Post.
     */
    public final PostList readServices() throws IOException {
        if (!beginObject()) {
            return null;
        }
        PostList v = new PostList();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "title": v.title = readUri(); break;
            case "description": v.description = readUri(); break;
            case "icon": v.icon = readUri(); break;
            case "isFavicon": v.isFavicon = readBoolean(); break;
            case "services":
                if (beginArray()) {
                    v.services = new ArrayList();
                    while (hasNext()) {
                        v.services.add(readPost());
                    }
                }
                break;
            default:
                skipValue();
            }
        }
        return v;
    }

    /**
     * Reads a profile into a FullItem.
     */
    public final FullItem readProfile() throws IOException {
        if (!beginObject()) {
            return null;
        }
        FullItem v = new FullItem();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "title": v.title = readUri(); break;
            case "description": v.description = readUri(); break;
            case "icon": v.icon = readUri(); break;
            case "isFavicon": v.isFavicon = readBoolean(); break;
            case "categoryList": v.categoryList = readUri(); break;
            case "categoryListWeight": v.categoryListWeight = readDouble(); break;
            case "version": v.version = readUri(); break;
            case "time": v.time = readLong(); break;
            // count is a long here, while most other count fields are ints.
            case "count": v.count = readLong(); break;
            // category also fills uri, and remoteid also fills sectionIdentifier.
            case "category": v.category = v.uri = readUri(); break;
            case "categoryLabel": v.categoryLabel = readUri(); break;
            case "categoryWeight": v.categoryWeight = readDouble(); break;
            case "service": v.service = readUri(); break;
            case "remoteid": v.remoteId = v.sectionIdentifier = readUri(); break;
            case "sortWeight": v.sortWeight = readDouble(); break;
            case "sourceType": v.sourceType = readUri(); break;
            case "sourceLabel": v.sourceLabel = readUri(); break;
            case "unreadRemoteid": v.unreadRemoteId = readUri(); break;
            case "imageURL": v.imageURL = readUri(); break;
            case "featured": v.featured = readBoolean(); break;
            case "hidden": v.hidden = readBoolean(); break;
            case "categoryTitle": v.categoryTitle = readUri(); break;
            // weight is a float, so a double value loses precision.
            case "weight": v.weight = readFloat(); break;
            // The member named flipster sets flipsterToggle.
            case "flipster": v.flipsterToggle = readBoolean(); break;
            default:
                skipValue();
            }
        }
        return v;
    }

    public final FeedItem readFeed() throws IOException {
        if (!beginObject()) {
            return null;
        }
        FeedItem v = new FeedItem();
        for (String key; (key = nextKey()) != null; ) {
            switch (key) {
            case "success": v.success = readBoolean(); break;
            case "code": v.code = readInt(); break;
            case "time": v.time = readLong(); break;
            case "errorcode": v.errorCode = readInt(); break;
            case "errormessage": v.errorMessage = readUri(); break;
            case "topItems":
                if (beginArray()) {
                    v.topItems = new ArrayList();
                    while (hasNext()) {
                        // Both topItems and items hold FolderItem objects.
                        v.topItems.add(readFolderItem());
                    }
                }
                break;
            case "items":
                if (beginArray()) {
                    v.items = new ArrayList();
                    while (hasNext()) {
                        v.items.add(readFolderItem());
                    }
                }
                break;
            // pageToken is kept as text; a JSON null leaves it null.
            case "pageToken": v.pageToken = readUri(); break;
            default:
                skipValue();
            }
        }
        return v;
    }
}
