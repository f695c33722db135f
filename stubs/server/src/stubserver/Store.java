package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the stand-in content server knows, in memory: the sections and items of its data folder,
 * the services of services.json, the accounts with their state and connected services, and the
 * social actions (likes, shares, comments, saves, follows, reads, flags) done on items.
 * Callers lock on the store around each request.
 */
@SuppressWarnings("unchecked")
final class Store {
    /** An account of the app's own service, or the holder of what a signed-out device did (device != null). */
    static final class Account {
        final long id;
        String username, password, email, realName, image;
        final String device;
        String token;
        boolean isNew;
        /** service id -> {screenname, userid} of the connected service account */
        final Map<String, Map<String, Object>> services = new LinkedHashMap<String, Map<String, Object>>();
        /** state type -> stored state (a BrickBlock as the app writes it) */
        final Map<String, Map<String, Object>> states = new HashMap<String, Map<String, Object>>();
        final Set<String> read = new HashSet<String>();
        final Map<String, Map<String, Object>> saved = new LinkedHashMap<String, Map<String, Object>>();
        final Set<String> follows = new HashSet<String>();
        final Set<String> flagged = new HashSet<String>();
        /** seconds; actions of others before it were already counted as notifications */
        long notifiedUntil;

        Account(long id, String device) {
            this.id = id;
            this.device = device;
            notifiedUntil = now();
        }

        String displayName() {
            return realName != null ? realName : username != null ? username : "Guest " + id;
        }
    }

    final File dataDir;
    /** The picture of an account that has not given its own */
    final String defaultImage;
    /** remoteid -> section of the data folder (its "items" are the stored items) */
    final Map<String, Map<String, Object>> sections = new LinkedHashMap<String, Map<String, Object>>();
    /** item id -> item, for data items and posts made through the server */
    final Map<String, Map<String, Object>> items = new HashMap<String, Map<String, Object>>();
    /** service id -> entry of services.json */
    final Map<String, Map<String, Object>> services = new LinkedHashMap<String, Map<String, Object>>();
    /** service id -> posts made to that service, newest first */
    final Map<String, List<Map<String, Object>>> timelines = new HashMap<String, List<Map<String, Object>>>();
    /** item id -> likes, shares and comments, oldest first */
    final Map<String, List<Map<String, Object>>> actions = new HashMap<String, List<Map<String, Object>>>();
    final Map<Long, Account> accounts = new HashMap<Long, Account>();
    final Map<String, Account> byName = new HashMap<String, Account>();
    final Map<String, Account> byDevice = new HashMap<String, Account>();
    /** "service:username" -> password of a service account, set at its first login */
    final Map<String, String> serviceLogins = new HashMap<String, String>();
    final List<String> shortUrls = new ArrayList<String>();
    final List<Upload> uploads = new ArrayList<Upload>();
    final List<Map<String, Object>> flags = new ArrayList<Map<String, Object>>();
    final List<Object> usageReports = new ArrayList<Object>();
    final List<Map<String, Object>> issueReports = new ArrayList<Map<String, Object>>();
    private long nextAccountId = 1001;
    private long nextPostId = 1;

    static final class Upload {
        final byte[] data;
        final String contentType;

        Upload(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    /** Item and section URLs of the data folder say "{base}" for this server's URL. */
    Store(File dataDir, String base) throws IOException {
        this.dataDir = dataDir;
        this.defaultImage = base + "/images/avatar.png";
        File[] files = new File(dataDir, "sections").listFiles();
        if (files == null) {
            throw new IOException("no sections folder in " + dataDir);
        }
        Arrays.sort(files);
        for (File f : files) {
            if (!f.getName().endsWith(".json")) {
                continue;
            }
            Map<String, Object> section = (Map<String, Object>) Json.parse(read(f).replace("{base}", base));
            sections.put((String) section.get("remoteid"), section);
            for (Object o : (List) section.get("items")) {
                Map<String, Object> item = (Map<String, Object>) o;
                items.put((String) item.get("id"), item);
            }
        }
        Map<String, Object> list = (Map<String, Object>) Json.parse(read(new File(dataDir, "services.json")));
        for (Object o : (List) list.get("services")) {
            Map<String, Object> service = (Map<String, Object>) o;
            services.put((String) service.get("id"), service);
        }
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /*
     * Accounts
     */

    Account createAccount(String username, String password, String device) {
        Account a = new Account(nextAccountId++, device);
        a.username = username;
        a.password = password;
        a.image = defaultImage;
        a.token = Long.toHexString(Double.doubleToLongBits(Math.random()));
        accounts.put(a.id, a);
        if (username != null) {
            byName.put(username.toLowerCase(), a);
        }
        if (device != null) {
            byDevice.put(device, a);
        }
        return a;
    }

    /** The account by user name or email, ignoring case. */
    Account findAccount(String name) {
        Account a = byName.get(name.toLowerCase());
        if (a != null) {
            return a;
        }
        for (Account b : accounts.values()) {
            if (b.email != null && b.email.equalsIgnoreCase(name)) {
                return b;
            }
        }
        return null;
    }

    boolean emailTaken(String email) {
        for (Account b : accounts.values()) {
            if (b.email != null && b.email.equalsIgnoreCase(email)) {
                return true;
            }
        }
        return false;
    }

    /** Moves what a signed-out device did into the account it signs in or signs up with. */
    void adoptDevice(Account target, String device) {
        Account d = device != null ? byDevice.get(device) : null;
        if (d == null || d == target) {
            return;
        }
        for (Map.Entry<String, Map<String, Object>> e : d.services.entrySet()) {
            if (!target.services.containsKey(e.getKey())) {
                target.services.put(e.getKey(), e.getValue());
            }
        }
        target.read.addAll(d.read);
        target.saved.putAll(d.saved);
        target.follows.addAll(d.follows);
        target.flagged.addAll(d.flagged);
        byDevice.remove(device);
        accounts.remove(d.id);
    }

    /*
     * Items and social actions
     */

    String newPostId() {
        return "post-" + nextPostId++;
    }

    List<Map<String, Object>> actionsOf(String oid) {
        List<Map<String, Object>> list = actions.get(oid);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            actions.put(oid, list);
        }
        return list;
    }

    /** Adds a like, share or comment of the account to the item. */
    Map<String, Object> addAction(Account a, String type, String oid, String service, String text) {
        Map<String, Object> c = Json.obj("type", type, "service", service,
                "authorUsername", a.username != null ? a.username : "guest" + a.id,
                "authorDisplayName", a.displayName(), "userid", String.valueOf(a.id), "text", text,
                "authorImageURL", a.image, "dateCreated", now());
        actionsOf(oid).add(c);
        return c;
    }

    Map<String, Object> findAction(Account a, String type, String oid) {
        List<Map<String, Object>> list = actions.get(oid);
        if (list != null) {
            for (Map<String, Object> c : list) {
                if (type.equals(c.get("type")) && String.valueOf(a.id).equals(c.get("userid"))) {
                    return c;
                }
            }
        }
        return null;
    }

    int count(String oid, String type) {
        int n = 0;
        List<Map<String, Object>> list = actions.get(oid);
        if (list != null) {
            for (Map<String, Object> c : list) {
                if (type.equals(c.get("type"))) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A post made to a service through the server; it leads that service's timeline. */
    Map<String, Object> addPost(Account a, String service, String text, String url, Map<String, Object> original) {
        Map<String, Object> post = Json.obj("type", "status", "id", newPostId(), "service", service,
                "text", text, "title", text, "sourceURL", url, "dateCreated", now(),
                "userid", String.valueOf(a.id), "authorUsername", a.username != null ? a.username : "guest" + a.id,
                "authorDisplayName", a.displayName(), "authorImageURL", a.image, "original", original);
        items.put((String) post.get("id"), post);
        List<Map<String, Object>> timeline = timelines.get(service);
        if (timeline == null) {
            timeline = new ArrayList<Map<String, Object>>();
            timelines.put(service, timeline);
        }
        timeline.add(0, post);
        return post;
    }

    /** The posts made with the item as their original, its reposts. */
    List<Map<String, Object>> repostsOf(String oid) {
        List<Map<String, Object>> reposts = new ArrayList<Map<String, Object>>();
        for (List<Map<String, Object>> timeline : timelines.values()) {
            for (Map<String, Object> post : timeline) {
                Map<?, ?> original = (Map<?, ?>) post.get("original");
                if (original != null && oid.equals(original.get("id"))) {
                    reposts.add(post);
                }
            }
        }
        return reposts;
    }

    /**
     * Likes, shares and comments by others, since the account last asked, on items the account
     * liked, shared, commented or posted; asking again starts a new count.
     */
    int takeNotificationCount(Account a) {
        String uid = String.valueOf(a.id);
        int n = 0;
        for (Map.Entry<String, List<Map<String, Object>>> e : actions.entrySet()) {
            Map<String, Object> item = items.get(e.getKey());
            boolean involved = item != null && uid.equals(item.get("userid"));
            for (Map<String, Object> c : e.getValue()) {
                involved |= uid.equals(c.get("userid"));
            }
            if (!involved) {
                continue;
            }
            for (Map<String, Object> c : e.getValue()) {
                if (!uid.equals(c.get("userid")) && ((Long) c.get("dateCreated")).longValue() >= a.notifiedUntil) {
                    n++;
                }
            }
        }
        a.notifiedUntil = now() + 1;
        return n;
    }

    /** The item as one account sees it: its section and what the account did with it. */
    Map<String, Object> itemFor(Map<String, Object> stored, String sectionId, Account a) {
        Map<String, Object> item = (Map<String, Object>) Json.copy(stored);
        item.put("sectionID", sectionId);
        if (!item.containsKey("time")) {
            item.put("time", stored.containsKey("dateCreated") ? stored.get("dateCreated") : 0);
        }
        // every reader's read state is kept (a device holder's too, from its first mark)
        item.put("canRead", true);
        if (a != null) {
            String oid = (String) stored.get("id");
            if (findAction(a, "like", oid) != null) {
                item.put("isLiked", true);
            }
            if (a.read.contains(oid)) {
                item.put("isRead", true);
            }
            if (a.saved.containsKey(oid)) {
                item.put("isStarred", true);
            }
        }
        return item;
    }

    /** Items an account may see: those it flagged are left out. */
    List<Map<String, Object>> visible(List items, Account a) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            Map<String, Object> item = (Map<String, Object>) it.next();
            if (a == null || !a.flagged.contains(item.get("id"))) {
                result.add(item);
            }
        }
        return result;
    }
}
