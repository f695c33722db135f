package flipboard.service;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import flipboard.util.Logger2;

/**
 * Named flags kept with a database row in its "metaData" column, as a JSON object. A flag that is
 * present is set: put(key, false) removes the key.
 */
public final class MetaDataStore {
    /** the account or section the values belong to */
    final Object owner;
    private final Map<String, Object> values = new TreeMap<String, Object>();

    MetaDataStore(Object owner) {
        this.owner = owner;
    }

    public final void put(String key, boolean value) {
        if (value) {
            values.put(key, Boolean.TRUE);
        } else {
            values.remove(key);
        }
    }

    public final boolean containsKey(String key) {
        return values.containsKey(key);
    }

    /**
     * Replaces the values with those stored in data; null or unreadable data leaves the store empty.
     */
    public final void load(byte[] data) {
        values.clear();
        if (data == null || data.length == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                values.put(key, json.get(key));
            }
        } catch (JSONException e) {
            Logger2.mainLogger.warn("unreadable metaData for %s: %s", owner, e);
        }
    }

    /**
     * @return the values as the bytes of a JSON object, for the metaData column
     */
    public final byte[] toJson() {
        return new JSONObject(values).toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof MetaDataStore && values.equals(((MetaDataStore) o).values);
    }

    @Override
    public final int hashCode() {
        return values.hashCode();
    }

    @Override
    public final String toString() {
        return values.toString();
    }
}
