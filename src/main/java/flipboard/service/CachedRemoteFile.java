package flipboard.service;

import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A file the app fetches from the server (GET base/name) and keeps in its files. The kept copy is
 * read at once; the server copy is fetched when the kept one is missing or older than the refresh
 * interval, and on refresh(). Listeners get the content each time it is read.
 */
public final class CachedRemoteFile implements ResultListener {
    final String name;
    final File file;
    private final List listeners = new CopyOnWriteArrayList();
    private volatile byte[] data;
    private boolean loaded;
    private boolean fetching;

    CachedRemoteFile(String name) {
        this.name = name;
        file = new File(MainApp.instance.getContext().getFilesDir(), name);
        if (file.exists()) {
            readFile();
        }
        refreshIfOlderThan(MainApp.instance.getRefreshInterval());
    }

    /**
     * Adds a listener; if the file was read already, it gets the content at once.
     */
    public final void addListener(CacheListener listener) {
        listeners.add(listener);
        byte[] current = data;
        if (current != null) {
            deliver(listener, current);
        }
    }

    public final synchronized boolean isLoaded() {
        return loaded;
    }

    /**
     * Waits until the file is read, the deadline (in ms since the epoch) passes or notifyAll is
     * called on this file.
     */
    public final synchronized void waitUntilLoaded(long deadline) throws InterruptedException {
        long wait = deadline - System.currentTimeMillis();
        if (!loaded && wait > 0) {
            wait(wait);
        }
    }

    /**
     * Fetches the server copy.
     */
    public final void refresh() {
        synchronized (this) {
            if (fetching) {
                return;
            }
            fetching = true;
        }
        MainApp app = MainApp.instance;
        new DownloadTask(app, app.getUser()).download(getUrl(app), file, this);
    }

    final void refreshIfOlderThan(long interval) {
        if (!file.exists() || System.currentTimeMillis() - file.lastModified() > interval) {
            refresh();
        }
    }

    /**
     * The network was lost: whoever waits for a file not read yet is told.
     */
    final void onOffline() {
        if (!isLoaded()) {
            notifyError("network offline");
        }
    }

    private String getUrl(MainApp app) {
        String url = app.getBaseUrl() + "/" + name;
        if (name.equals("contentGuide.json")) {
            // the content guide comes in the edition the user chose
            SharedPreferences prefs = app.prefs;
            String language = prefs.getString("content_guide_language", null);
            String locale = prefs.getString("content_guide_locale", null);
            if (language != null && locale != null) {
                url += "?contentGuideLanguage=" + ApiClient.escape(language) + "&contentGuideLocale=" + ApiClient.escape(locale);
            }
        }
        return url;
    }

    @Override
    public final void onResult(boolean changed) {
        synchronized (this) {
            fetching = false;
        }
        // On 304 the kept copy is current; it is read only if it was not yet.
        if (changed || !isLoaded()) {
            readFile();
        }
    }

    @Override
    public final void onError(String error) {
        synchronized (this) {
            fetching = false;
        }
        MainApp.serviceLog.warn("failed to fetch %s: %s", name, error);
        notifyError(error);
    }

    private void readFile() {
        byte[] content;
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                content = out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            notifyError("couldn't read " + file + ": " + e);
            return;
        }
        data = content;
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            deliver((CacheListener) it.next(), content);
        }
        synchronized (this) {
            loaded = true;
            notifyAll();
        }
    }

    private void deliver(CacheListener listener, byte[] content) {
        try {
            listener.onLoaded(name, content);
        } catch (IOException e) {
            MainApp.serviceLog.warn("failed to load %s: %s", name, e);
        }
    }

    private void notifyError(String error) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            ((CacheListener) it.next()).onError(error);
        }
        synchronized (this) {
            notifyAll();
        }
    }
}
