/*
 * String-keyed LinkedHashMap that keeps insertion order and treats dotted keys such as "a.b.c" as
 * paths through nested JsonObject values. setPath walks the path and creates missing intermediate
 * objects. resolvePath reads the literal key first and then descends one segment at a time, and
 * every getter relies on it. getObject, getList and readBoolean throw when a found value has the
 * wrong type. setOrRemove stores meaningful values and deletes keys for empty-like ones, and
 * hashCode hashes the whole nested structure.
 */
package flipboard.json;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JsonObject extends LinkedHashMap {
    /**
     * Compared with equals in setOrRemove, so any Boolean false or Integer zero matches, whatever
     * the instance.
     */
    private static final Boolean FALSE;
    private static final Integer ZERO;

    static {
        ZERO = new Integer(0);
        FALSE = Boolean.valueOf(false);
    }

    public JsonObject() {
    }

    public JsonObject(JsonObject paramFLObject) {
        super(paramFLObject);
    }

    /**
     * The first argument is a key whose value is arrayOfObject[0], and the rest are key/value
     * pairs, so the array length must be odd. new JsonObject("a", 1, "b.c", 2) yields {a:1,
     * b:{c:2}}, because every key goes through setPath.
     */
    public JsonObject(String paramString, Object... arrayOfObject) {
        setPath(paramString, arrayOfObject[0]);
        for (int i = 1; ; i += 2) {
            if (i >= arrayOfObject.length)
                return;
            String str = (String) arrayOfObject[i];
            Object localObject = arrayOfObject[(i + 1)];
            setPath(str, localObject);
        }
    }

    /**
     * A null value gets its own constant. Lists and arrays XOR each element hash times its 1-based
     * position, so [x, y] gives seed ^ h(x)*1 ^ h(y)*2 and order matters. Maps XOR key hash times
     * value hash, so entry order does not matter, and keys in the given set are skipped. Empty
     * containers keep their seed, map keys are cast to String, and other values use their own
     * hashCode.
     */
    private static int hashOf(Object paramObject, HashSet paramHashSet) {
        int i = 782963258;
        int j = 0;
        if (paramObject == null) {
            i = 824382001;
        } else if (paramObject instanceof Iterable) {
            for (Object localObject1 : (Iterable) paramObject) {
                j++;
                i ^= hashOf(localObject1, paramHashSet) * j;
            }
        } else if (paramObject instanceof Map) {
            i = -501669089;
            for (Map.Entry localEntry : (Set<Map.Entry>) ((Map) paramObject).entrySet()) {
                if ((paramHashSet != null) && (paramHashSet.contains(localEntry.getKey())))
                    continue;
                String str = (String) localEntry.getKey();
                int l = str.hashCode();
                int i1 = hashOf(localEntry.getValue(), paramHashSet);
                i1 *= l;
                i ^= i1;
            }
        } else if (paramObject instanceof Object[]) {
            for (Object localObject4 : (Object[]) paramObject) {
                j++;
                i ^= hashOf(localObject4, paramHashSet) * j;
            }
        } else {
            i = paramObject.hashCode();
        }
        return i;
    }

    /**
     * Missing values, and values that are neither a Date nor a Number, give 0.
     */
    public final long getTimestamp(String paramString) {
        Object localObject = resolvePath(paramString);
        if (localObject != null) {
            if (localObject instanceof Date)
                return ((Date) localObject).getTime();
            // Doubles count as seconds and are checked before other Numbers, so 1.5 gives 1500 and
            // 60.0 is never treated as relative.
            if (localObject instanceof Double)
                return (long) (((Double) localObject).doubleValue() * 1000.0D);
            if (localObject instanceof Number) {
                long l2 = ((Number) localObject).longValue();
                // small positive values are relative seconds from now
                if ((l2 > 0L) && (l2 < 31536000L)) {
                    long l5 = System.currentTimeMillis();
                    l2 = 1000L * l2 + l5;
                }
                return l2;
            }
        }
        return 0L;
    }

    public final Object lookup(String paramString) {
        return resolvePath(paramString);
    }

    // follows dotted paths like "a.b.c" through nested objects
    private Object resolvePath(String paramString) {
        JsonObject localJsonObject = this;
        while (true) {
            // The whole key is tried first, so a literal key "a.b" wins over the nested path; a
            // stored null counts as missing.
            Object localObject = localJsonObject.get(paramString);
            if (localObject != null)
                return localObject;
            int i = paramString.indexOf('.');
            // No dot, or a dot at index 0, ends the search with null.
            if (i <= 0) {
                return null;
            }
            String str = paramString.substring(0, i);
            localObject = localJsonObject.get(str);
            if (localObject == null)
                return null;
            // An intermediate value that exists but is not a JsonObject throws instead of
            // returning null.
            if (!(localObject instanceof JsonObject))
                throw new RuntimeException("invalid deferencing of " + paramString + ", " + localObject);
            localJsonObject = (JsonObject) localObject;
            int j = i + 1;
            // For "a.b.c" the loop looks up "a.b.c", then "b.c" inside a, then "c" inside b.
            paramString = paramString.substring(j);
        }
    }

    public final boolean getBoolean(String paramString) {
        return readBoolean(paramString);
    }

    public final String getString(String paramString) {
        Object localObject = resolvePath(paramString);
        if (localObject == null)
            return null;
        // Any value goes through toString, so a number 5 comes back as "5".
        return localObject.toString();
    }

    public final JsonObject getObject(String paramString) {
        Object localObject = resolvePath(paramString);
        if (localObject == null)
            return null;
        // A missing value gives null; a present value of another type throws ClassCastException.
        if (!(localObject instanceof JsonObject))
            throw new ClassCastException("get " + paramString + ", expected FLObject, got " + localObject.getClass().getName());
        return (JsonObject) localObject;
    }

    public final List getList(String paramString) {
        Object localObject = resolvePath(paramString);
        if (localObject == null)
            return null;
        if (!(localObject instanceof List))
            throw new ClassCastException("get " + paramString + ", expected FLList, got " + localObject.getClass().getName());
        return (List) localObject;
    }

    public final boolean readBoolean(String paramString) {
        Object localObject = resolvePath(paramString);
        if (localObject == null)
            return false;
        if ((localObject instanceof Boolean))
            return ((Boolean) localObject).booleanValue();
        if (((localObject instanceof String))
                || ((localObject instanceof FlipboardUri))) {
            // Only the exact text "true" counts, so "TRUE" gives false.
            return "true".equals(localObject.toString());
        }
        // Numbers and other types throw ClassCastException, while a missing value gives false.
        throw new ClassCastException("get " + paramString + ", expected boolean, got " + localObject.getClass().getName());
    }

    // stores non-empty values, removes the key for null, empty, zero or false
    public final JsonObject setOrRemove(String paramString, Object paramObject) {
        JsonObject localJsonObject = this;
        // Removal happens for null, "", Boolean false, and zeros of type Integer, Long, Float or
        // Double. A zero Short or Byte is still stored.
        if ((paramObject != null) && (!"".equals(paramObject)) && (!ZERO.equals(paramObject))
                && (!FALSE.equals(paramObject)) && ((!(paramObject instanceof Number))
                || ((((!(paramObject instanceof Long))) || (((Number) paramObject).longValue() != 0L))
                && (((!(paramObject instanceof Float))) || (((Number) paramObject).floatValue() != 0.0F))
                && (((!(paramObject instanceof Double))) || (((Number) paramObject).doubleValue() != 0.0D))))) {
            localJsonObject = setPath(paramString, paramObject);
        } else {
            // Both the literal key and the dotted path are cleared, since a value could sit under
            // either form.
            super.remove(paramString);
            removePath(paramString);
        }
        return localJsonObject;
    }

    // follows dotted paths the same way as setPath and removes the last key
    private void removePath(String paramString) {
        int i = paramString.indexOf('.');
        if (i < 0) {
            super.remove(paramString);
        } else {
            Object localObject = super.get(paramString.substring(0, i));
            if (localObject instanceof JsonObject)
                ((JsonObject) localObject).removePath(paramString.substring(i + 1));
        }
    }

    @Override
    public final int hashCode() {
        // No keys are excluded, so every entry, nested ones included, feeds the hash.
        return hashOf(this, null);
    }

    @Override
    public final String toString() {
        return BaseSerializer.serialize(this);
    }

    /**
     * Splits at the first dot and recurses on the rest. A first segment that is missing or holds
     * anything but a JsonObject is replaced by a new empty one, so setPath("a.b", 1) on {a:5}
     * gives {a:{b:1}}. Never writes a dotted key literally, and returns this for chaining.
     */
    public final JsonObject setPath(String paramString, Object paramObject) {
        int i = paramString.indexOf('.');
        if (i < 0) {
            super.put(paramString, paramObject);
        } else {
            String str1 = paramString.substring(0, i);
            Object localObject = super.get(str1);
            if (!(localObject instanceof JsonObject)) {
                JsonObject localJsonObject = new JsonObject();
                String str2 = paramString.substring(0, i);
                super.put(str2, localJsonObject);
                localObject = localJsonObject;
            }
            JsonObject localJsonObject1 = (JsonObject) localObject;
            int j = i + 1;
            String str3 = paramString.substring(j);
            localJsonObject1.setPath(str3, paramObject);
        }
        return this;
    }
}
