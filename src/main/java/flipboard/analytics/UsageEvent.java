/*
 * Models a single usage record holding the current user id, the launch id from UsageTracker, an
 * interaction type, a creation time and a JsonObject of details. The static helpers build social,
 * configure and generic event records, fill in their data and call send. send adds device fields
 * and queues the record on UsageTracker's uploader, and toJson turns it into the upload body.
 * Building a record needs MainApp.instance, and sending one needs UsageTracker.instance.
 */
package flipboard.analytics;

import android.os.Build;

import flipboard.config.ServiceTarget;
import flipboard.config.Story;
import flipboard.json.JsonObject;
import flipboard.json.JsonWriter;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.Compression;
import flipboard.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UsageEvent {

    static Logger2 log = Logger2.getLogger("usage");

    public final String userId;
    public final String sessionId;
    public final String interactionType;

    /**
     * Milliseconds since the epoch. The helpers move it back by the duration so it marks when the
     * action began.
     */
    public long timestamp;
    public long durationMillis;

    public final JsonObject data;
    /**
     * Written as contentid only when non-null.
     */
    public String contentId;

    UsageEvent parent;

    public UsageEvent(String type) {
        this.contentId = null;
        User user = MainApp.instance.getUser();
        this.userId = user == null ? null : user.uid;
        // Null when no UsageTracker exists yet.
        this.sessionId = UsageTracker.instance != null ? UsageTracker.instance.getLaunchId() : null;
        this.interactionType = type;
        this.timestamp = System.currentTimeMillis();
        this.data = new JsonObject();
    }

    public void put(String key, Object value) {
        this.data.put(key, value);
    }

    public Object get(String key) {
        return this.data == null ? null : this.data.lookup(key);
    }

    /**
     * Appends {id, serviceId} entries to the source list and creates the list on first use. It
     * adds one entry per cross-post when there are any, otherwise one for the story itself if it
     * has both service and id; a null story adds nothing.
     */
    public void addSources(Story story) {
        if (story != null && story.crossPosts != null && story.crossPosts.size() > 0) {
            // update the event to include the source(s) if available...
            for (Story source: (List<Story>) story.crossPosts) {
                @SuppressWarnings("unchecked")
                List<JsonObject> s = (List<JsonObject>) data.getList("source");
                if (s == null) {
                    s = new ArrayList<JsonObject>();
                    data.put("source", s);
                }
                s.add(new JsonObject("id", source.id, "serviceId", source.service));
            }
        } else if (story != null && story.service != null && story.id != null) {
            // ...otherwise just add the serviceId and id
            @SuppressWarnings("unchecked")
            List<JsonObject> s = (List<JsonObject>) data.getList("source");
            if (s == null) {
                s = new ArrayList<JsonObject>();
                data.put("source", s);
            }
            s.add(new JsonObject("id", story.id, "serviceId", story.service));
        }
    }

    public void send() {
        put("OS", "android");
        put("OSVersion", Build.VERSION.RELEASE + "/" + Build.VERSION.SDK);
        put("deviceModel", Build.MANUFACTURER);
        put("deviceVersion", Build.MODEL);
        if (MainApp.isChinaBuild) {
            put("variant", "china");
        }
        UsageTracker.instance.uploader.enqueue(this);
    }

    /**
     * Writes the envelope by hand and embeds the serialized data. Times are seconds with three
     * millisecond digits, so a timestamp of 1234567 ms becomes "time":1234.567 and a 5 ms duration
     * becomes 0.005. An IOException is logged, and the bytes written so far are returned.
     */
    final byte[] toJson() {
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        try {
            Utf8Writer writer = new Utf8Writer(out);
            writer.writeFormat("{\"sessionId\":\"%s\",", sessionId);

            if (this.contentId != null) writer.writeFormat("\"contentid\":\"%s\",", contentId);
            writer.writeFormat("\"interactionType\":\"%s\",", interactionType);
            writer.writeFormat("\"time\":%d.%03d,", timestamp / 1000, timestamp % 1000);
            // include the duration only if it is positive
            if (durationMillis > 0) {
                writer.writeFormat("\"duration\":%d.%03d,", durationMillis / 1000, durationMillis % 1000);
            }
            writer.writeFormat("\"interactionData\":");
            writer.write(JsonWriter.serialize(data));
            writer.writeFormat("}");
        } catch (IOException ex) {
            log.warnThrowable(ex);
        }
        return out.toByteArray();
    }

    @Override public String toString() {
        // Decodes the same bytes toJson builds, so logged text matches the upload body.
        return Compression.decodeUtf8(toJson());
    }

    public static void sendSocialAction(String type, long durationMillis, Section section, Story story, ServiceTarget banyanTarget) {
        UsageEvent event = new UsageEvent("social");
        // For example, a 3000 ms action is stamped 3 s before now and serialized with
        // "duration":3.000.
        if (durationMillis > 0)
            event.timestamp -= durationMillis;
        event.durationMillis = durationMillis;

        if (story != null && story.contentIdentifier != null)
            event.contentId = story.contentIdentifier.toString();

        event.put("type", type);
        if (banyanTarget != null && banyanTarget.service != null) {
            event.put("targetService", banyanTarget.service);
            if (banyanTarget.id != null) {
                event.put("targetId", banyanTarget.id);
            }
        }
        String sectionIdentifier = null;
        // The section's remote id wins over the story's sectionID, and an empty result is not
        // stored.
        if (section != null && section.getRemoteId() != null)
            sectionIdentifier = section.getRemoteId();
        else if (story != null && story.sectionID != null)
            sectionIdentifier = story.sectionID.toString();

        if (sectionIdentifier != null && sectionIdentifier.length() != 0)
            event.put("sectionIdentifier", sectionIdentifier);

        // sourceURL and sectionIdentifier are among the keys AnalyticsTracker treats as
        // URL-bearing from the start.
        if (story != null) {
            event.put("sourceURL", story.sourceUrl);
            event.addSources(story);
        }

        event.send();
    }

    // Creates a social usage event, assuming that no story or section are involved.
    public static void sendSocialTarget(String type, long durationMillis, String targetService, String sourceUrl) {
        UsageEvent event = new UsageEvent("social");

        if (durationMillis > 0)
            event.timestamp -= durationMillis;
        event.durationMillis = durationMillis;

        event.put("type", type);
        if (targetService != null)
            event.put("targetService", targetService);
        if (sourceUrl != null)
            event.put("sourceURL", sourceUrl);

        event.send();
    }

    public static void sendConfigure(String serviceAction, String action, long durationMillis, String service, Section section, String loginType) {

        UsageEvent event = new UsageEvent("configure");

        if (durationMillis > 0)
            event.timestamp -= durationMillis;
        event.durationMillis = durationMillis;

        // Null or empty strings are left out rather than stored, and sectionTitle is added only
        // together with sectionIdentifier.
        if (serviceAction != null && serviceAction.length() != 0)
            event.put("serviceAction", serviceAction);
        if (action != null && action.length() != 0)
            event.put("action", action);
        if (service != null && service.length() != 0)
            event.put("service", service);
        if (loginType != null && loginType.length() != 0)
            event.put("loginType", loginType);
        if (section != null && section.getRemoteId() != null) {
            event.put("sectionIdentifier", section.getRemoteId());
            if (section.getTitle() != null)
                event.put("sectionTitle", section.getTitle());
        }
        event.send();
    }

    /**
     * Sends an "event" usage event with the given id and any extra entries from the map.
     */
    public static void sendEvent(String id, Map event) {
        // Its "event" type means AnalyticsTracker.track would send it as "event: " plus this id.
        UsageEvent usageEvent = new UsageEvent("event");
        usageEvent.put("id", id);
        if (event != null) {
            Set<Map.Entry<String, Object>> eventSet = (Set<Map.Entry<String, Object>>) event.entrySet();
            for (Map.Entry<String, Object> entry : eventSet) {
                usageEvent.put(entry.getKey(), entry.getValue());
            }
        }
        usageEvent.send();
    }

    /**
     * contentId becomes the contentid field; null leaves that field out of the JSON.
     */
    public static void sendEventWithContent(String id, String key, Object value, String contentId) {
        UsageEvent usageEvent = new UsageEvent("event");
        if (contentId != null)
            usageEvent.contentId = contentId;
        usageEvent.put("id", id);
        usageEvent.put(key, value);
        usageEvent.send();
    }

    public static void sendEventValue(String id, String key, Object value) {
        sendEventWithContent(id, key, value, null);
    }
}
