package flipboard.service;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Looper thread for background work; once started, the owner's post handler runs on it.
 */
final class BackgroundThread extends HandlerThread {
    final MainApp owner;

    BackgroundThread(MainApp mainApp, String name) {
        super(name);
        owner = mainApp;
    }

    @Override
    public final synchronized void start() {
        super.start();
        // getLooper waits until the thread has prepared its looper.
        owner.postHandler = new Handler(getLooper());
    }
}
