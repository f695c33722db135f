/*
 * A small stand-in for the app's content server, for development and tests. It serves every path
 * the app's service code calls (src/main/java/flipboard/service, analytics/UsageUploader), in the
 * form the app's readers take, and does the work behind them in memory: accounts, user state,
 * connected services, social actions, and the sections and items of its data folder. It is plain
 * JDK code (com.sun.net.httpserver) and listens on 127.0.0.1 only.
 *
 *   java stubserver.ContentServer PORT [DATA_DIR]      (port 0 = any free port)
 *
 * From a test: ContentServer server = ContentServer.start(0, dataDir); ... server.getPort(); server.stop();
 * The app is pointed at it through its preference "server_baseurl" = http://127.0.0.1:PORT
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

@SuppressWarnings("unchecked")
public final class ContentServer implements HttpHandler {
    // errorcode values of refusals
    static final int MISSING_PARAMETER = 1000;
    static final int UNKNOWN_USER = 1001;
    static final int WRONG_PASSWORD = 1002;
    static final int NAME_TAKEN = 1003;
    static final int INVALID_VALUE = 1004;
    static final int REVISION_CONFLICT = 1005;
    static final int NOT_CONNECTED = 1006;
    static final int UNKNOWN_SERVICE = 1007;

    static final String COVER_STORIES = "auth/flipboard/coverstories";
    static final String FEATURED = "auth/flipboard/featured/";
    static final int FOLDER_PAGE_SIZE = 10;

    private final HttpServer server;
    private final ExecutorService executor;
    final Store store;

    private ContentServer(int port, File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(dataDir, "http://127.0.0.1:" + server.getAddress().getPort());
        server.createContext("/", this);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ContentServer start(int port, File dataDir) throws IOException {
        ContentServer s = new ContentServer(port, dataDir);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** A server slow to publish a file: requests for the path wait until release(path). */
    private final Map<String, CountDownLatch> held = Collections.synchronizedMap(new LinkedHashMap<String, CountDownLatch>());

    public void hold(String path) {
        held.put(path, new CountDownLatch(1));
    }

    public void release(String path) {
        CountDownLatch gate = held.remove(path);
        if (gate != null) {
            gate.countDown();
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubserver.ContentServer PORT [DATA_DIR]");
            System.exit(2);
        }
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        ContentServer s = start(Integer.parseInt(args[0]), data);
        System.out.println("content server on " + s.getBaseUrl() + " serving " + data);
    }

    /*
     * Requests and answers
     */

    /** One request: its parameters (query, then a form body) and its body, inflated. */
    static final class Request {
        final HttpExchange exchange;
        final String method, path, base;
        final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        final byte[] body;

        Request(HttpExchange exchange) throws IOException, HttpError {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
            parseForm(exchange.getRequestURI().getRawQuery());
            try {
                body = decode(readAll(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Content-Encoding"));
            } catch (IOException e) {
                throw new HttpError(400, "unreadable body: " + e.getMessage());
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded") && body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String form) {
            if (form == null || form.length() == 0) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = urlDecode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : urlDecode(pair.substring(eq + 1));
                List<String> values = params.get(name);
                if (values == null) {
                    values = new ArrayList<String>();
                    params.put(name, values);
                }
                values.add(value);
            }
        }

        /** The first value, or null when missing or empty. */
        String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() || values.get(0).length() == 0 ? null : values.get(0);
        }

        List<String> params(String name) {
            List<String> values = params.get(name);
            return values != null ? values : Collections.<String>emptyList();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Undoes a request's Content-Encoding: gzip, or deflate as zlib with a raw-deflate fallback. */
    static byte[] decode(byte[] body, String encoding) throws IOException {
        if (encoding == null || body.length == 0 || encoding.equalsIgnoreCase("identity")) {
            return body;
        }
        if (encoding.equalsIgnoreCase("gzip")) {
            return readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        if (!encoding.equalsIgnoreCase("deflate")) {
            throw new IOException("unknown Content-Encoding " + encoding);
        }
        try {
            return readAll(new InflaterInputStream(new ByteArrayInputStream(body), new Inflater(false)));
        } catch (IOException e) {
            return readAll(new InflaterInputStream(new ByteArrayInputStream(body), new Inflater(true)));
        }
    }

    /** Thrown to answer with an HTTP error status. */
    static final class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Thrown to answer with the std refusal: success false, errorcode and errormessage. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> m = Json.obj("success", true, "time", Store.now());
        m.putAll(Json.obj(pairs));
        return m;
    }

    static Map<String, Object> refusal(int code, String message) {
        return Json.obj("success", false, "errorcode", code, "errormessage", message, "time", Store.now());
    }

    static String require(Request r, String name) throws Refusal {
        String v = r.param(name);
        if (v == null) {
            throw new Refusal(MISSING_PARAMETER, "Missing parameter: " + name);
        }
        return v;
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
        ex.close();
    }

    /** Records one JSON value per line; each line ends with \n, the last one too. */
    static void sendRecords(HttpExchange ex, List<?> records) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object r : records) {
            sb.append(Json.write(r)).append('\n');
        }
        send(ex, 200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void sendRecord(HttpExchange ex, Object record) throws IOException {
        sendRecords(ex, Collections.singletonList(record));
    }

    /**
     * One record without its newline. The readers of userInfo and get/putState (UserInfoParser,
     * UserSectionsParser) take the state's header from a last record that has no newline, and
     * need it: a terminated record leaves their header unset.
     */
    static void sendTrailer(HttpExchange ex, Object record) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(record).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Request r = new Request(ex);
            try {
                route(r);
            } catch (Refusal e) {
                if (usesTrailer(r.path)) {
                    sendTrailer(ex, refusal(e.code, e.getMessage()));
                } else {
                    sendRecord(ex, refusal(e.code, e.getMessage()));
                }
            }
        } catch (HttpError e) {
            send(ex, e.status, "text/plain; charset=utf-8", (e.getMessage() + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean usesTrailer(String path) {
        return path.startsWith("/v1/flipboard/") && !path.equals("/v1/flipboard/removeService")
                && !path.equals("/v1/flipboard/uploadImage") && !path.equals("/v1/flipboard/checkUsername")
                && !path.equals("/v1/flipboard/reportIssue") || path.startsWith("/v1/social/getState")
                || path.startsWith("/v1/social/putState") || path.equals("/v1/users/xauthLogin");
    }

    private void route(Request r) throws IOException, HttpError, Refusal {
        String p = r.path;
        CountDownLatch gate = held.get(p);
        if (gate != null) {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new HttpError(503, "interrupted");
            }
        }
        if (p.startsWith("/v1/")) {
            synchronized (store) {
                if (api(r, p)) {
                    return;
                }
            }
            throw new HttpError(404, "no such call: " + p);
        }
        if (p.equals("/config.json") || p.equals("/services.json") || p.equals("/popularSearches.json")) {
            sendFile(r, new File(store.dataDir, p.substring(1)), "application/json; charset=utf-8", null);
        } else if (p.equals("/contentGuide.json")) {
            sendFile(r, new File(store.dataDir, "contentGuide.json"), "application/json; charset=utf-8", r.param("contentGuideLocale"));
        } else if (p.startsWith("/pages/")) {
            synchronized (store) {
                itemPage(r, urlDecode(p.substring("/pages/".length())));
            }
        } else if (p.startsWith("/images/") || p.startsWith("/web/")) {
            String name = urlDecode(p.substring(1));
            if (name.contains("..")) {
                throw new HttpError(404, "not found");
            }
            sendFile(r, new File(store.dataDir, name), null, null);
        } else if (p.startsWith("/uploads/")) {
            sendUpload(r, p.substring("/uploads/".length()));
        } else if (p.startsWith("/s/")) {
            redirectShortUrl(r, p.substring(3));
        } else {
            synchronized (store) {
                folderPage(r, urlDecode(p.substring(1)));
            }
        }
    }

    private boolean api(Request r, String p) throws IOException, HttpError, Refusal {
        switch (p) {
        case "/v1/flipboard/login": login(r); return true;
        case "/v1/flipboard/create": create(r); return true;
        case "/v1/flipboard/updateAccountProfile": updateProfile(r); return true;
        case "/v1/flipboard/checkUsername": checkUsername(r); return true;
        case "/v1/flipboard/userInfo": sendTrailer(r.exchange, userBlock(r, knownUser(r))); return true;
        case "/v1/flipboard/removeService": removeService(r); return true;
        case "/v1/flipboard/uploadImage": uploadImage(r, true); return true;
        case "/v1/social/imageURL": uploadImage(r, false); return true;
        case "/v1/flipboard/reportIssue": reportIssue(r); return true;
        case "/v1/flipboard/serviceLogin": serviceLogin(r); return true;
        case "/v1/users/xauthLogin": {
            // the user name comes under the service's authenticationUserNameKey, if it names one
            String service = require(r, "loginService");
            Object key = store.services.containsKey(service) ? store.services.get(service).get("authenticationUserNameKey") : null;
            sendTrailer(r.exchange, connectService(r, service, key != null ? key.toString() : "username"));
            return true;
        }
        case "/v1/users/updateFeed": updateFeed(r); return true;
        case "/v1/users/sourceMagazineURL": sourceMagazine(r); return true;
        case "/v1/social/getState": getState(r); return true;
        case "/v1/social/putState": putState(r); return true;
        case "/v1/social/like": like(r, true); return true;
        case "/v1/social/unlike": like(r, false); return true;
        case "/v1/social/read": markRead(r, true); return true;
        case "/v1/social/unread": markRead(r, false); return true;
        case "/v1/social/share": share(r); return true;
        case "/v1/social/compose": compose(r, "message", false); return true;
        case "/v1/social/shareWithComment": compose(r, "text", true); return true;
        case "/v1/social/reply": reply(r); return true;
        case "/v1/social/save": save(r); return true;
        case "/v1/social/follow": follow(r); return true;
        case "/v1/social/flagItem": flagItem(r); return true;
        case "/v1/social/shortenURL": shortenUrl(r); return true;
        case "/v1/social/sectionSearch": search(r); return true;
        case "/v1/social/activity": activity(r); return true;
        case "/v1/usage/upload": usage(r); return true;
        default:
        }
        // a service's own login path (authenticationEndPoint of services.json)
        for (Map<String, Object> service : store.services.values()) {
            Object endPoint = service.get("authenticationEndPoint");
            if (endPoint != null && p.equals("/" + endPoint)) {
                Object key = service.get("authenticationUserNameKey");
                sendTrailer(r.exchange, connectService(r, (String) service.get("id"), key != null ? key.toString() : "username"));
                return true;
            }
        }
        return false;
    }

    /*
     * Files
     */

    private static final String HTTP_DATE = "EEE, dd MMM yyyy HH:mm:ss zzz";

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".css")) return "text/css; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        return "application/octet-stream";
    }

    /**
     * A file of the data folder. Text files get "{base}" replaced by this server's URL. If the file
     * is no newer than If-Modified-Since, the answer is 304. A Range of bytes gets 206.
     */
    private void sendFile(Request r, File f, String type, String edition) throws IOException, HttpError {
        if (!f.isFile()) {
            throw new HttpError(404, "not found: " + r.path);
        }
        long modified = f.lastModified() / 1000 * 1000;
        String since = r.header("If-Modified-Since");
        if (since != null && edition == null) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(HTTP_DATE, Locale.US);
                if (modified <= fmt.parse(since).getTime()) {
                    send(r.exchange, 304, null, new byte[0]);
                    return;
                }
            } catch (java.text.ParseException e) {
                // an unreadable date asks for the file
            }
        }
        if (type == null) {
            type = contentType(f.getName());
        }
        byte[] data = Files.readAllBytes(f.toPath());
        if (!type.startsWith("image/")) {
            String text = new String(data, StandardCharsets.UTF_8).replace("{base}", r.base);
            if (edition != null) {
                text = Json.write(chooseEdition((Map<String, Object>) Json.parse(text), edition));
            }
            data = text.getBytes(StandardCharsets.UTF_8);
        }
        SimpleDateFormat fmt = new SimpleDateFormat(HTTP_DATE, Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        r.exchange.getResponseHeaders().set("Last-Modified", fmt.format(new Date(modified)));
        sendRange(r, type, data);
    }

    /** The content guide in the edition asked for: that edition becomes the current one. */
    private static Map<String, Object> chooseEdition(Map<String, Object> guide, String locale) {
        List editions = (List) guide.get("editions");
        boolean known = false;
        for (Object o : editions) {
            known |= locale.equals(((Map) o).get("locale"));
        }
        if (known) {
            for (Object o : editions) {
                Map<String, Object> e = (Map<String, Object>) o;
                e.remove("currentEdition");
                if (locale.equals(e.get("locale"))) {
                    e.put("currentEdition", true);
                }
            }
        }
        return guide;
    }

    private static void sendRange(Request r, String type, byte[] data) throws IOException {
        String range = r.header("Range");
        if (range != null && range.startsWith("bytes=") && range.indexOf(',') < 0) {
            String[] ends = range.substring(6).split("-", -1);
            try {
                int from = ends[0].length() > 0 ? Integer.parseInt(ends[0]) : Math.max(0, data.length - Integer.parseInt(ends[1]));
                int to = ends[0].length() > 0 && ends[1].length() > 0 ? Math.min(Integer.parseInt(ends[1]), data.length - 1) : data.length - 1;
                if (from <= to) {
                    byte[] part = new byte[to - from + 1];
                    System.arraycopy(data, from, part, 0, part.length);
                    r.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                    send(r.exchange, 206, type, part);
                    return;
                }
            } catch (NumberFormatException e) {
                // not a range we read: the whole file
            }
        }
        send(r.exchange, 200, type, data);
    }

    /** The web page of an item (its sourceURL): /pages/<item id>.html, made from the item. */
    private void itemPage(Request r, String name) throws IOException, HttpError {
        Map<String, Object> item = name.endsWith(".html") ? store.items.get(name.substring(0, name.length() - 5)) : null;
        if (item == null) {
            throw new HttpError(404, "not found: " + r.path);
        }
        Object author = item.get("authorDisplayName");
        String page = "<html><head><meta charset=\"utf-8\"><title>" + html(String.valueOf(item.get("title"))) + "</title></head><body>"
                + "<h1>" + html(String.valueOf(item.get("title"))) + "</h1>"
                + (author != null ? "<p class=\"author\">" + html(author.toString()) + "</p>" : "")
                + (item.get("imageURL") != null ? "<img src=\"" + html(item.get("imageURL").toString()) + "\">" : "")
                + "<p>" + html(String.valueOf(item.get("text"))) + "</p></body></html>";
        sendRange(r, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void sendUpload(Request r, String name) throws IOException, HttpError {
        Store.Upload upload;
        synchronized (store) {
            int dot = name.indexOf('.');
            int n;
            try {
                n = Integer.parseInt(dot < 0 ? name : name.substring(0, dot));
            } catch (NumberFormatException e) {
                throw new HttpError(404, "not found");
            }
            if (n < 1 || n > store.uploads.size()) {
                throw new HttpError(404, "not found");
            }
            upload = store.uploads.get(n - 1);
        }
        sendRange(r, upload.contentType, upload.data);
    }

    private void redirectShortUrl(Request r, String key) throws IOException, HttpError {
        String url;
        synchronized (store) {
            int n;
            try {
                n = Integer.parseInt(key, 36);
            } catch (NumberFormatException e) {
                throw new HttpError(404, "not found");
            }
            if (n < 1 || n > store.shortUrls.size()) {
                throw new HttpError(404, "not found");
            }
            url = store.shortUrls.get(n - 1);
        }
        r.exchange.getResponseHeaders().set("Location", url);
        send(r.exchange, 302, null, new byte[0]);
    }

    /*
     * Accounts
     */

    /** The signed-in account (userid), or for a signed-out device (userid 0) its udid's holder. */
    Store.Account user(Request r, boolean createDevice) throws Refusal {
        String uid = r.param("userid");
        if (uid != null && !uid.equals("0")) {
            Store.Account a = null;
            try {
                a = store.accounts.get(Long.valueOf(uid));
            } catch (NumberFormatException e) {
                // not one of ours
            }
            if (a == null) {
                throw new Refusal(UNKNOWN_USER, "Unknown user " + uid);
            }
            return a;
        }
        String device = r.param("udid");
        if (device == null) {
            throw new Refusal(MISSING_PARAMETER, "Missing parameter: userid");
        }
        Store.Account a = store.byDevice.get(device);
        if (a == null && createDevice) {
            a = store.createAccount(null, null, device);
        }
        if (a == null) {
            throw new Refusal(UNKNOWN_USER, "Not signed in");
        }
        return a;
    }

    /** A signed-in account of the app's own service. */
    Store.Account knownUser(Request r) throws Refusal {
        String uid = r.param("userid");
        if (uid == null || uid.equals("0")) {
            throw new Refusal(UNKNOWN_USER, "Not signed in");
        }
        return user(r, false);
    }

    /** A service account as AccountInfo. */
    private Map<String, Object> accountInfo(Request r, Store.Account a, String service) {
        if (service.equals("flipboard")) {
            return Json.obj("service", "flipboard", "userid", String.valueOf(a.id), "screenname", a.username,
                    "name", a.displayName(), "email", a.email, "image", a.image, "remoteid", "flipboard",
                    "isNew", a.isNew ? Boolean.TRUE : null);
        }
        Map<String, Object> s = a.services.get(service);
        return Json.obj("service", service, "userid", s.get("userid"), "screenname", s.get("screenname"),
                "name", s.get("screenname"), "remoteid", service);
    }

    private static Map<String, Object> emptyState(String type) {
        return Json.obj("type", type, "revision", 0, "data", new LinkedHashMap<String, Object>());
    }

    /** The answer of sign-in, sign-up, profile, service login and userInfo: a SocialBlock, with the authors the account follows. */
    Map<String, Object> userBlock(Request r, Store.Account a) {
        List<Object> services = new ArrayList<Object>();
        List<Object> readLater = new ArrayList<Object>();
        if (a.username != null) {
            services.add(accountInfo(r, a, "flipboard"));
        }
        for (String service : a.services.keySet()) {
            Map<String, Object> config = store.services.get(service);
            boolean isReadLater = config != null && Boolean.TRUE.equals(config.get("readLater"));
            (isReadLater ? readLater : services).add(accountInfo(r, a, service));
        }
        Map<String, Object> state = a.states.get("user");
        return ok("userid", a.id, "name", a.displayName(), "myServices", services, "myReadLaterServices", readLater,
                "states", Collections.singletonList(state != null ? state : emptyState("user")),
                "userInfo", a.username != null ? accountInfo(r, a, "flipboard") : null,
                "following", new ArrayList<Object>(a.follows));
    }

    private void login(Request r) throws IOException, Refusal {
        String name = require(r, "username");
        String password = require(r, "password");
        Store.Account a = store.findAccount(name);
        if (a == null || a.username == null) {
            throw new Refusal(UNKNOWN_USER, "There is no account named " + name + ".");
        }
        if (!a.password.equals(password)) {
            throw new Refusal(WRONG_PASSWORD, "The password is not correct.");
        }
        if ("true".equals(r.param("migrateCurrentAccount"))) {
            store.adoptDevice(a, r.param("udid"));
        }
        a.isNew = false;
        sendTrailer(r.exchange, userBlock(r, a));
    }

    private void create(Request r) throws IOException, Refusal {
        String name = require(r, "username");
        String password = require(r, "password");
        if (password.length() < 6) {
            throw new Refusal(INVALID_VALUE, "The password must have at least 6 characters.");
        }
        if (!name.matches("[A-Za-z0-9_.\\- ]{1,40}")) {
            throw new Refusal(INVALID_VALUE, "The user name may hold letters, digits, '_', '.' and '-' only.");
        }
        if (store.findAccount(name) != null) {
            throw new Refusal(NAME_TAKEN, "The user name " + name + " is taken.");
        }
        String email = r.param("email");
        if (email != null && store.emailTaken(email)) {
            throw new Refusal(NAME_TAKEN, "There is an account with that email already.");
        }
        Store.Account a = store.createAccount(name, password, null);
        a.email = email;
        a.realName = r.param("realName");
        if (r.param("image") != null) {
            a.image = r.param("image");
        }
        a.isNew = true;
        store.adoptDevice(a, r.param("udid"));
        sendTrailer(r.exchange, userBlock(r, a));
    }

    private void updateProfile(Request r) throws IOException, Refusal {
        Store.Account a = knownUser(r);
        String realName = r.param("realName");
        String image = r.param("image");
        if (realName == null && image == null) {
            throw new Refusal(MISSING_PARAMETER, "Missing parameter: realName or image");
        }
        if (realName != null) {
            a.realName = realName;
        }
        if (image != null) {
            a.image = image;
        }
        sendTrailer(r.exchange, userBlock(r, a));
    }

    private void checkUsername(Request r) throws IOException, Refusal {
        String name = require(r, "username");
        sendRecord(r.exchange, ok("username", name, "available", store.findAccount(name) == null));
    }

    /** Signs the account (or the signed-out device) in to a service of services.json. */
    private Map<String, Object> connectService(Request r, String service, String usernameKey) throws Refusal {
        if (!store.services.containsKey(service) || service.equals("flipboard")) {
            throw new Refusal(UNKNOWN_SERVICE, "Unknown service " + service);
        }
        String name = require(r, usernameKey);
        String password = require(r, "password");
        String key = service + ":" + name.toLowerCase();
        String known = store.serviceLogins.get(key);
        if (known != null && !known.equals(password)) {
            throw new Refusal(WRONG_PASSWORD, "The password is not correct for " + name + ".");
        }
        store.serviceLogins.put(key, password);
        Store.Account a = user(r, true);
        a.services.put(service, Json.obj("screenname", name, "userid", service + "-" + name.toLowerCase()));
        return userBlock(r, a);
    }

    /** The web login page of a service (GET), and its form (POST) that ends on flipboard://loginResult. */
    private void serviceLogin(Request r) throws IOException, Refusal {
        String service = require(r, "service");
        Map<String, Object> config = store.services.get(service);
        if (r.method.equals("POST")) {
            Map<String, Object> result;
            try {
                result = connectService(r, service, "username");
            } catch (Refusal e) {
                result = refusal(e.code, e.getMessage());
            }
            String target = "flipboard://loginResult?result=" + urlEncode(Json.write(result));
            String page = "<html><head><script>window.location.replace(\"" + target + "\");</script></head>"
                    + "<body><a href=\"" + target + "\">Continue</a></body></html>";
            send(r.exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (config == null) {
            throw new Refusal(UNKNOWN_SERVICE, "Unknown service " + service);
        }
        StringBuilder hidden = new StringBuilder();
        for (String name : new String[] {"service", "userid", "udid", "tuuid", "ver", "locale"}) {
            if (r.param(name) != null) {
                hidden.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                        .append(html(r.param(name))).append("\">");
            }
        }
        String title = html(String.valueOf(config.get("displayName")));
        String page = "<html><head><title>" + title + "</title></head><body><h3>Sign in to " + title + "</h3>"
                + "<form method=\"post\" action=\"/v1/flipboard/serviceLogin\">" + hidden
                + "<p><input name=\"username\" placeholder=\"User name\"></p>"
                + "<p><input name=\"password\" type=\"password\" placeholder=\"Password\"></p>"
                + "<p><input type=\"submit\" value=\"Sign in\"></p></form></body></html>";
        send(r.exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void removeService(Request r) throws IOException, Refusal {
        Store.Account a = user(r, false);
        String service = require(r, "service");
        if (a.services.remove(service) == null && !(service.equals("flipboard") && a.username != null)) {
            throw new Refusal(NOT_CONNECTED, "Not signed in to " + service);
        }
        sendRecord(r.exchange, ok("service", service));
    }

    private void uploadImage(Request r, boolean avatar) throws IOException, Refusal {
        if (avatar) {
            require(r, "type");
        }
        String type = r.header("Content-Type");
        if (r.body.length == 0 || type == null || !type.startsWith("image/")) {
            throw new Refusal(INVALID_VALUE, "The upload is not an image.");
        }
        store.uploads.add(new Store.Upload(r.body, type));
        String ext = type.substring(6).replace("jpeg", "jpg");
        String url = r.base + "/uploads/" + store.uploads.size() + "." + ext;
        sendRecord(r.exchange, ok("result", url, "width", r.param("width"), "height", r.param("height")));
    }

    private void reportIssue(Request r) throws IOException, Refusal {
        String summary = require(r, "summary");
        Map<String, Object> report = Json.obj("summary", summary, "email", r.param("email"),
                "details", r.param("details"), "platform", r.param("platform"), "time", Store.now());
        store.issueReports.add(report);
        sendRecord(r.exchange, ok("id", store.issueReports.size()));
    }

    /**
     * A usage report: the body is "json=" and the report, with only '%', '&', controls and
     * non-ASCII %-escaped ('+' stays a plus), deflated.
     */
    private void usage(Request r) throws IOException, HttpError {
        String json = r.param("json");
        if (json == null) {
            throw new HttpError(400, "missing json");
        }
        try {
            Map<String, Object> report = (Map<String, Object>) Json.parse(json);
            // the report's time as the app writes it, in UTC
            new SimpleDateFormat("MM-dd-yy HH:mm:ss Z", Locale.US).parse(String.valueOf(report.get("timestamp")));
            store.usageReports.add(report);
        } catch (IllegalArgumentException | ClassCastException | java.text.ParseException e) {
            throw new HttpError(400, "bad usage report: " + e.getMessage());
        }
        sendRecord(r.exchange, ok());
    }

    /*
     * User state
     */

    private void getState(Request r) throws IOException, Refusal {
        Store.Account a = user(r, false);
        String type = require(r, "type");
        Map<String, Object> state = a.states.get(type);
        int revision = state != null ? ((Number) state.get("revision")).intValue() : 0;
        sendTrailer(r.exchange, ok("type", type, "userid", a.id, "revision", revision, "state", state));
    }

    /**
     * Stores the state the app sends (data = its ListBlock) when it builds on the stored revision;
     * otherwise answers with the stored state for the app to merge.
     */
    private void putState(Request r) throws IOException, Refusal {
        Store.Account a = user(r, false);
        String type = require(r, "type");
        int sent;
        try {
            sent = Integer.parseInt(require(r, "revision"));
        } catch (NumberFormatException e) {
            throw new Refusal(INVALID_VALUE, "Bad revision " + r.param("revision"));
        }
        Object posted;
        try {
            posted = Json.parse(require(r, "data"));
        } catch (IllegalArgumentException e) {
            throw new Refusal(INVALID_VALUE, "Bad state: " + e.getMessage());
        }
        Object state = posted instanceof Map ? ((Map) posted).get("state") : null;
        if (!(state instanceof Map)) {
            throw new Refusal(MISSING_PARAMETER, "Missing state in data");
        }
        Map<String, Object> stored = a.states.get(type);
        int revision = stored != null ? ((Number) stored.get("revision")).intValue() : 0;
        if (revision != 0 && sent != revision) {
            Map<String, Object> answer = refusal(REVISION_CONFLICT, "The state changed since revision " + sent + ".");
            answer.putAll(Json.obj("type", type, "userid", a.id, "revision", revision, "state", stored));
            sendTrailer(r.exchange, answer);
            return;
        }
        Map<String, Object> next = (Map<String, Object>) state;
        next.put("type", type);
        next.put("revision", revision + 1);
        next.put("dateModified", Store.now());
        next.remove("unmodified");
        a.states.put(type, next);
        sendTrailer(r.exchange, ok("type", type, "userid", a.id, "revision", revision + 1,
                "state", Json.obj("type", type, "revision", revision + 1, "dateModified", next.get("dateModified"))));
    }

    /*
     * Sections
     */

    /**
     * The items of each asked section, after a userMetadata record for a signed-in user: per
     * section a meta header, its items (a page of limit items, after the item named by pageKey)
     * and a meta end record.
     */
    private void updateFeed(Request r) throws IOException, HttpError {
        // the app reads no refusal record here: a bad request fails all its sections by status
        if (r.param("sections") == null) {
            throw new HttpError(400, "missing sections");
        }
        String[] ids = r.param("sections").split(",");
        int limit = 10;
        if (r.param("limit") != null) {
            try {
                limit = Math.max(1, Integer.parseInt(r.param("limit")));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "bad limit " + r.param("limit"));
            }
        }
        String pageKey = r.param("pageKey");
        List<String> cover = new ArrayList<String>();
        if (r.param("coverSections") != null) {
            for (String id : r.param("coverSections").split(",")) {
                if (store.sections.containsKey(id)) {
                    cover.add(id);
                }
            }
        }
        List<Object> records = new ArrayList<Object>();
        Store.Account a = null;
        String uid = r.param("userid");
        if (uid != null && !uid.equals("0")) {
            try {
                a = user(r, false);
                records.add(Json.obj("type", "userMetadata", "metadata", Json.obj("uid", String.valueOf(a.id),
                        "token", a.token, "unread", Json.obj("count", String.valueOf(store.takeNotificationCount(a))))));
            } catch (Refusal e) {
                records.add(Json.obj("type", "userMetadata", "metadata", Json.obj("errorCode", e.code,
                        "unread", Json.obj("count", "0"))));
            }
        } else if (r.param("udid") != null) {
            a = store.byDevice.get(r.param("udid"));
        }
        for (String id : ids) {
            if (id.length() > 0) {
                section(records, id, limit, pageKey, cover, a, r.params("item"));
            }
        }
        sendRecords(r.exchange, records);
    }

    private void section(List<Object> records, String id, int limit, String pageKey, List<String> cover, Store.Account a,
            List<String> cached) throws IOException {
        Map<String, Object> data = store.sections.get(id);
        Map<String, Object> service = store.services.get(id);
        List<String> featured = featured(id);
        List<Map<String, Object>> all;
        Map<String, Object> header;
        if (id.equals(COVER_STORIES) || featured != null) {
            // the cover: the first item of each cover section, then the second of each, and so on;
            // a featured section does the same over the sections its edition's guide features
            if (featured != null) {
                cover = featured;
            }
            List<List> lists = new ArrayList<List>();
            for (Map<String, Object> s : store.sections.values()) {
                if (cover.isEmpty() || cover.contains(s.get("remoteid"))) {
                    lists.add((List) s.get("items"));
                }
            }
            all = new ArrayList<Map<String, Object>>();
            for (int i = 0, added = -1; added != 0; i++) {
                added = 0;
                for (List l : lists) {
                    if (i < l.size()) {
                        all.add((Map<String, Object>) l.get(i));
                        added++;
                    }
                }
            }
            header = Json.obj("type", "section", "service", "flipboard", "remoteid", id);
        } else if (data != null) {
            all = (List) data.get("items");
            header = Json.obj("type", "section", "service", data.get("service"), "remoteid", id, "imageURL", data.get("imageURL"));
        } else if (service != null) {
            header = Json.obj("type", "section", "service", id, "remoteid", id, "private", true);
            if (a == null || !(a.services.containsKey(id) || id.equals("flipboard") && a.username != null)) {
                records.add(Json.obj("type", "meta", "sectionID", id, "section", header));
                records.add(Json.obj("type", "meta", "sectionID", id, "EOS", true, "action", "relogin", "actionData", id,
                        "errormessage", "Sign in to " + service.get("displayName")));
                return;
            }
            all = store.timelines.containsKey(id) ? store.timelines.get(id) : new ArrayList<Map<String, Object>>();
        } else {
            records.add(Json.obj("type", "meta", "sectionID", id, "section", Json.obj("type", "section", "remoteid", id)));
            records.add(Json.obj("type", "meta", "sectionID", id, "EOS", true, "neverLoadMore", true,
                    "errormessage", "There is no section " + id));
            return;
        }
        all = store.visible(all, a);
        int start = 0;
        if (pageKey != null) {
            for (int i = 0; i < all.size(); i++) {
                if (pageKey.equals(all.get(i).get("id"))) {
                    start = i + 1;
                }
            }
        }
        int end = Math.min(all.size(), start + limit);
        records.add(Json.obj("type", "meta", "sectionID", id, "section", header, "totalCount", all.size()));
        for (Map<String, Object> item : all.subList(start, end)) {
            // an item the app holds in this version (id + time, as its body says) comes abbreviated
            Map<String, Object> full = store.itemFor(item, id, a);
            boolean held = cached.contains(full.get("id") + String.valueOf(((Number) full.get("time")).longValue() & 0xffffffffL));
            records.add(held ? Json.obj("sectionID", id, "id", full.get("id")) : full);
        }
        records.add(Json.obj("type", "meta", "sectionID", id, "EOS", true, "neverLoadMore", end >= all.size() ? Boolean.TRUE : null));
    }

    /** The sections the content guide features, for a featured section id of one of its editions; else null. */
    private List<String> featured(String id) throws IOException {
        if (!id.startsWith(FEATURED)) {
            return null;
        }
        Map<String, Object> guide = (Map<String, Object>) Json.parse(Store.read(new File(store.dataDir, "contentGuide.json")));
        boolean known = false;
        for (Object o : (List) guide.get("editions")) {
            known |= id.substring(FEATURED.length()).equals(((Map) o).get("locale"));
        }
        List<String> ids = new ArrayList<String>();
        for (Object o : (List) guide.get("sections")) {
            if ("featured".equals(((Map) o).get("id"))) {
                for (Object f : (List) ((Map) o).get("sections")) {
                    ids.add((String) ((Map) f).get("remoteid"));
                }
            }
        }
        return known && !ids.isEmpty() ? ids : null;
    }

    /**
     * A service's folder (GET /<service id>, opt. pageKey): the flipboard service lists its
     * categories, a category pageKey ("category:<name>:<offset>") its sections, a page at a time;
     * another service lists its timeline.
     */
    private void folderPage(Request r, String id) throws IOException, HttpError {
        Map<String, Object> service = store.services.get(id);
        if (service == null) {
            throw new HttpError(404, "not found: " + r.path);
        }
        String pageKey = r.param("pageKey");
        List<Object> items = new ArrayList<Object>();
        String next = null;
        Store.Account a = null;
        try {
            a = user(r, false);
        } catch (Refusal e) {
            // a signed-out reader gets no unread counts
        }
        if (!id.equals("flipboard")) {
            items.add(Json.obj("type", "feed", "title", service.get("displayName"), "service", id, "remoteid", id,
                    "id", id, "private", true));
        } else if (pageKey == null) {
            List<String> categories = new ArrayList<String>();
            for (Map<String, Object> s : store.sections.values()) {
                if (!categories.contains(s.get("category"))) {
                    categories.add((String) s.get("category"));
                }
            }
            for (String c : categories) {
                items.add(Json.obj("type", "folder", "title", c, "service", "flipboard", "pageKey", "category:" + c + ":0"));
            }
        } else {
            String[] parts = pageKey.split(":");
            if (parts.length != 3 || !parts[0].equals("category")) {
                throw new HttpError(404, "no page " + pageKey);
            }
            int offset;
            try {
                offset = Integer.parseInt(parts[2]);
            } catch (NumberFormatException e) {
                throw new HttpError(404, "no page " + pageKey);
            }
            int n = 0;
            for (Map<String, Object> s : store.sections.values()) {
                if (!parts[1].equals(s.get("category"))) {
                    continue;
                }
                if (n >= offset && n < offset + FOLDER_PAGE_SIZE) {
                    items.add(Json.obj("type", "feed", "title", s.get("title"), "description", s.get("description"),
                            "service", s.get("service"), "remoteid", s.get("remoteid"), "id", s.get("remoteid"),
                            "imageURL", s.get("imageURL"), "unreadCount", a != null ? unread(a, (List) s.get("items")) : null));
                }
                n++;
            }
            if (n > offset + FOLDER_PAGE_SIZE) {
                next = "category:" + parts[1] + ":" + (offset + FOLDER_PAGE_SIZE);
            }
        }
        sendRecord(r.exchange, ok("items", items, "pageToken", next));
    }

    private static int unread(Store.Account a, List items) {
        int n = 0;
        for (Object item : items) {
            if (!a.read.contains(((Map) item).get("id"))) {
                n++;
            }
        }
        return n;
    }

    /** Sections whose title, description or category holds every word of q (FullItem records). */
    private void search(Request r) throws IOException, HttpError {
        String q = r.param("q");
        if (q == null) {
            throw new HttpError(400, "missing q");
        }
        String query = q.toLowerCase(Locale.ROOT).trim();
        String[] words = query.split("\\s+");
        List<Object> results = new ArrayList<Object>();
        for (Map<String, Object> s : store.sections.values()) {
            String text = (s.get("title") + " " + s.get("description") + " " + s.get("category")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                results.add(Json.obj("title", s.get("title"), "description", s.get("description"),
                        "remoteid", s.get("remoteid"), "service", s.get("service"), "category", s.get("category"),
                        "categoryTitle", s.get("category"), "imageURL", s.get("imageURL"),
                        "sourceType", "section", "count", ((List) s.get("items")).size()));
            }
        }
        // a query that developerSearches.json lists turns the app's developer mode on
        Map<String, Object> developer = (Map<String, Object>) Json.parse(Store.read(new File(store.dataDir, "developerSearches.json")));
        if (((List) developer.get("flipster")).contains(query)) {
            results.add(Json.obj("title", q.trim(), "flipster", Boolean.TRUE));
        }
        sendRecords(r.exchange, results);
    }

    /*
     * Social actions
     */

    private Map<String, Object> item(String oid) throws Refusal {
        Map<String, Object> item = store.items.get(oid);
        if (item == null) {
            throw new Refusal(INVALID_VALUE, "There is no item " + oid);
        }
        return item;
    }

    private void like(Request r, boolean like) throws IOException, Refusal {
        Store.Account a = user(r, true);
        String oid = require(r, "oid");
        item(oid);
        Map<String, Object> existing = store.findAction(a, "like", oid);
        if (like && existing == null) {
            store.addAction(a, "like", oid, "flipboard", null);
        } else if (!like && existing != null) {
            store.actions.get(oid).remove(existing);
        }
        sendRecord(r.exchange, ok("likeCount", store.count(oid, "like")));
    }

    private void markRead(Request r, boolean read) throws IOException, Refusal {
        Store.Account a = user(r, true);
        List<String> oids = r.params("oid");
        if (oids.isEmpty()) {
            throw new Refusal(MISSING_PARAMETER, "Missing parameter: oid");
        }
        for (String oid : oids) {
            if (read) {
                a.read.add(oid);
            } else {
                a.read.remove(oid);
            }
        }
        sendRecord(r.exchange, ok("count", oids.size()));
    }

    private String connectedService(Store.Account a, String service) throws Refusal {
        if (service == null) {
            throw new Refusal(MISSING_PARAMETER, "Missing parameter: service");
        }
        if (!(a.services.containsKey(service) || service.equals("flipboard") && a.username != null)) {
            throw new Refusal(NOT_CONNECTED, "Not signed in to " + service);
        }
        return service;
    }

    private void share(Request r) throws IOException, Refusal {
        Store.Account a = user(r, true);
        String oid = require(r, "oid");
        Map<String, Object> item = item(oid);
        String service = connectedService(a, r.param("service"));
        store.addAction(a, "share", oid, service, null);
        Map<String, Object> post = store.addPost(a, service, (String) item.get("title"), (String) item.get("sourceURL"), item);
        sendRecord(r.exchange, ok("id", post.get("id")));
    }

    /** compose (message, service, url) or shareWithComment (text, service, oid, url). */
    private void compose(Request r, String textParam, boolean withItem) throws IOException, Refusal {
        Store.Account a = user(r, true);
        String text = require(r, textParam);
        String service = connectedService(a, r.param("service"));
        Map<String, Object> original = null;
        if (withItem) {
            String oid = require(r, "oid");
            original = item(oid);
            store.addAction(a, "share", oid, service, text);
        }
        Map<String, Object> post = store.addPost(a, service, text, r.param("url"), original);
        sendRecord(r.exchange, ok("id", post.get("id")));
    }

    private void reply(Request r) throws IOException, Refusal {
        Store.Account a = user(r, true);
        String oid = require(r, "oid");
        String text = require(r, "text");
        Map<String, Object> item = item(oid);
        Object service = item.get("service");
        store.addAction(a, "comment", oid, service != null ? service.toString() : "flipboard", text);
        sendRecord(r.exchange, ok("commentCount", store.count(oid, "comment")));
    }

    private void save(Request r) throws IOException, Refusal {
        Store.Account a = user(r, true);
        String url = require(r, "url");
        String service = connectedService(a, r.param("service"));
        String oid = r.param("oid");
        a.saved.put(oid != null ? oid : url, Json.obj("url", url, "title", r.param("title"), "service", service, "oid", oid));
        sendRecord(r.exchange, ok("count", a.saved.size()));
    }

    private void follow(Request r) throws IOException, Refusal {
        Store.Account a = user(r, true);
        String service = require(r, "service");
        String who = r.param("serviceUserid") != null ? r.param("serviceUserid") : r.param("username");
        if (who == null) {
            throw new Refusal(MISSING_PARAMETER, "Missing parameter: username");
        }
        connectedService(a, service);
        a.follows.add(service + ":" + who);
        sendRecord(r.exchange, ok("following", a.follows.size()));
    }

    private void flagItem(Request r) throws IOException, Refusal {
        Store.Account a = user(r, true);
        String oid = require(r, "oid");
        String type = require(r, "type");
        item(oid);
        a.flagged.add(oid);
        store.flags.add(Json.obj("oid", oid, "type", type, "section", r.param("section"), "url", r.param("url"),
                "userid", a.id, "time", Store.now()));
        sendRecord(r.exchange, ok());
    }

    private void shortenUrl(Request r) throws IOException, Refusal {
        String url = require(r, "url");
        int n = store.shortUrls.indexOf(url) + 1;
        if (n == 0) {
            store.shortUrls.add(url);
            n = store.shortUrls.size();
        }
        sendRecord(r.exchange, ok("result", r.base + "/s/" + Integer.toString(n, 36), "meta", Json.obj("url", url)));
    }

    /** The flipmag of the item whose source is url, if it has one. */
    private void sourceMagazine(Request r) throws IOException, Refusal {
        String url = require(r, "url");
        String magazine = null;
        for (Map<String, Object> item : store.items.values()) {
            Object source = item.get("sourceURL");
            if (source != null && source.equals(url) && item.get("sourceMagazineURL") != null) {
                magazine = (String) item.get("sourceMagazineURL");
            }
        }
        sendRecord(r.exchange, ok("sourceMagazineURL", magazine));
    }

    /** Likes, shares and comments of the items named by oid (a Response). */
    private void activity(Request r) throws IOException, Refusal {
        List<String> oids = r.params("oid");
        if (oids.isEmpty()) {
            throw new Refusal(MISSING_PARAMETER, "Missing parameter: oid");
        }
        Store.Account a = null;
        try {
            a = user(r, false);
        } catch (Refusal e) {
            // a signed-out reader sees the counts only
        }
        List<Object> items = new ArrayList<Object>();
        for (String oid : oids) {
            List<Map<String, Object>> list = store.actions.get(oid);
            items.add(Json.obj("id", oid, "likeCount", store.count(oid, "like"), "commentCount", store.count(oid, "comment"),
                    "shareCount", store.count(oid, "share"),
                    "liked", a != null && store.findAction(a, "like", oid) != null,
                    "shared", a != null && store.findAction(a, "share", oid) != null,
                    "commentary", list != null ? Json.copy(list) : new ArrayList<Object>(), "stories", store.repostsOf(oid)));
        }
        sendRecord(r.exchange, ok("items", items));
    }
}
