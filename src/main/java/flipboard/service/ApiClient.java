package flipboard.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import flipboard.activities.SettingsActivity;
import flipboard.config.ListBlock;
import flipboard.config.Post;
import flipboard.config.Story;
import flipboard.json.FlipboardUri;
import flipboard.util.HtmlEscaper;
import flipboard.util.Logger2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Base of the app manager that talks to the server (flap): builds request URLs from the server
 * setting with the common parameters, holds the shared HTTP context and starts the tasks.
 */
public abstract class ApiClient {

    public static final Logger2 log = Logger2.getLogger("flap");

    private final Context appContext;
    // Cookie store shared by every request, persisted by its owner.
    final CookieStore pageClient;
    public final HttpContext httpContext;
    // Lowercased country code reported by the server, "cn" for China.
    public FlipboardUri countryCode;
    // Numbers the request threads.
    int threadCount;
    // Feed updaters that are running.
    final List activeUpdaters = new ArrayList();
    private String appVersion;

    protected ApiClient(Context context, CookieStore cookieStore) {
        appContext = context;
        pageClient = cookieStore;
        httpContext = new BasicHttpContext();
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }

    public abstract String getDeviceId();

    public abstract String getTrackingUuid();

    /**
     * @return the server base URL from the "server_baseurl" setting, without a trailing slash.
     */
    public final String getBaseUrl() {
        SharedPreferences prefs = appContext.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        String base = prefs.getString("server_baseurl", SettingsActivity.DEFAULT_SERVER_URL);
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    /**
     * @return the app's version name, e.g. "2.1.3".
     */
    public final String getAppVersion() {
        if (appVersion == null) {
            try {
                appVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                log.warnThrowable(e);
            }
            if (appVersion == null) {
                appVersion = "0";
            }
        }
        return appVersion;
    }

    /**
     * Builds base + path with the common parameters of the user, then the given name/value pairs.
     * A Boolean among the pairs guards the pair after it: false leaves that pair out. Pairs with a
     * null value are left out. The result always has a query part.
     */
    public static String buildUrl(ApiClient client, String path, User user, Object... params) {
        StringBuilder url = new StringBuilder(client.getBaseUrl());
        if (!path.startsWith("/")) {
            url.append('/');
        }
        url.append(path);
        url.append(path.indexOf('?') < 0 ? '?' : '&');
        appendCommonParams(client, url, user);
        for (int i = 0; i < params.length; i++) {
            if (params[i] instanceof Boolean) {
                if (!((Boolean) params[i]).booleanValue()) {
                    i += 2;
                }
                continue;
            }
            Object name = params[i++];
            Object value = i < params.length ? params[i] : null;
            if (value != null) {
                url.append('&').append(name).append('=').append(escape(value.toString()));
            }
        }
        return url.toString();
    }

    public static String buildRequestUrl(ApiClient client, String path, User user, Object... params) {
        return buildUrl(client, path, user, params);
    }

    /**
     * Adds the common parameters of the user to a full URL.
     */
    public static String buildAbsoluteUrl(ApiClient client, String url, User user) {
        StringBuilder result = new StringBuilder(url);
        result.append(url.indexOf('?') < 0 ? '?' : '&');
        appendCommonParams(client, result, user);
        return result.toString();
    }

    private static void appendCommonParams(ApiClient client, StringBuilder url, User user) {
        url.append("userid=").append(escape(user != null ? user.uid : "0"));
        url.append("&udid=").append(escape(client.getDeviceId()));
        url.append("&tuuid=").append(escape(client.getTrackingUuid()));
        url.append("&ver=").append(escape(client.getAppVersion()));
        url.append("&locale=").append(escape(Locale.getDefault().toString()));
    }

    static String escape(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static String str(Object o) {
        return o == null ? null : o.toString();
    }

    public final FeedUpdater createFeedUpdater(User user) {
        return createFeedUpdater(user, false);
    }

    public final FeedUpdater createFeedUpdater(User user, boolean clearSessionOnUnauthorizedResponse) {
        return new FeedUpdater(this, user, clearSessionOnUnauthorizedResponse);
    }

    public final void search(User user, String query, SearchListener listener) {
        new SearchTask(this, user).search(query, listener);
    }

    public final void fetchItems(User user, Post post, FlipboardUri pageKey, ServiceCallback callback) {
        new PageFetchTask(this, user).fetch(post.id, pageKey, callback);
    }

    public final void fetchState(User user, int revision, ResponseCallback callback) {
        new UserSectionsTask(this, user).loadUserById(revision, callback);
    }

    public final void fetchStateSince(User user, ResponseCallback callback) {
        new UserInfoTask(this, user).fetch(callback);
    }

    public final void postState(User user, ListBlock state, ResponseCallback callback) {
        new UserSectionsTask(this, user).loadUser(state, callback);
    }

    public final void markRead(User user, boolean read, Section section, Story item, FlapCallback callback) {
        MarkReadTask task = new MarkReadTask(this, user);
        if (read) {
            task.markRead(section.getRemoteId(), Collections.singletonList(item), callback);
        } else {
            task.markUnread(section.getRemoteId(), Collections.singletonList(item), callback);
        }
    }

    public final void postItems(User user, String sectionId, Collection items, FlapCallback callback) {
        new MarkReadTask(this, user).markRead(sectionId, items, callback);
    }

    public final void markItemsUnread(User user, String sectionId, Collection items, FlapCallback callback) {
        new MarkReadTask(this, user).markUnread(sectionId, items, callback);
    }

    public final void flagItem(User user, Section section, Story item, String type, FlapCallback callback) {
        new FlagItemTask(this, user).flagItem(section.getRemoteId(), str(item.id), str(item.url), type, callback);
    }

    public final void follow(User user, Story item, Section section, FlapCallback callback) {
        new FollowTask(this, user, section, item).follow(callback);
    }

    public final void like(User user, boolean like, Section section, Story item, FlapCallback callback) {
        new LikeTask(this, user, section, item).setLike(like, callback);
    }

    public final void share(User user, Section section, Story item, FlapCallback callback) {
        new ShareTask(this, user, section, item).shareWith(callback);
    }

    public final void postComment(User user, Section section, Story item, String text, FlapCallback callback) {
        new ReplyTask(this, user, section, item).reply(text, callback);
    }

    public final void saveToService(User user, String service, Section section, Story item, FlapCallback callback) {
        new SaveTask(this, user).save(service, section, item, callback);
    }

    public final void fetchCommentaries(User user, List ids, ResponseCallback callback) {
        new FetchItemsTask(this, user).fetchCommentaries(ids, callback);
    }

    /**
     * Asks whether the URL belongs to a magazine that opens as a flipmag. The TOC hands the link
     * in escaped; buildUrl escapes it again, so it is unescaped here once.
     */
    public final void openUrl(User user, String url, FlapCallback callback) {
        new SourceMagazineTask(this, user).fetchSourceMagazine(HtmlEscaper.unescape(url), callback);
    }

    /**
     * @return the page on which the user signs in to the service in a web view.
     */
    public final String getLoginUrl(User user, String service) {
        return buildUrl(this, "/v1/flipboard/serviceLogin", user, "service", service);
    }

    /**
     * Logs in to a service with a native username/password form (its authType is "native").
     */
    public final ServiceLoginTask loginToService(User user, Post account, String username, String password, Listener listener) {
        return new ServiceLoginTask(this, user, account).login(username, password, listener);
    }

    public final ComposeTask sharePost(User user, String oid, String message, String service, String url, FlapCallback callback) {
        return new ComposeTask(this, user, oid).compose(message, service, url, callback);
    }

    /**
     * @return the URL usage reports are posted to.
     */
    public final String getUploadUrl() {
        return buildUrl(this, "/v1/usage/upload", MainApp.instance.getUser());
    }

    public final void uploadImage(User user, File file, String contentType, long length, int width, int height, FlapCallback callback) {
        new ImageUploadTask(this, user).upload(file, contentType, length, width, height, callback);
    }
}
