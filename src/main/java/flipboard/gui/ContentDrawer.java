/*
 * Sliding drawer that keeps its own open flag and queues sections to be refreshed, sending them to
 * one feed updater whenever the drawer opens or finishes closing. Sections enter through
 * addPendingSection and leave through flushPendingSections.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import flipboard.service.FeedUpdater;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.analytics.NetworkManager;
import flipboard.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ContentDrawer extends MultiDirectionSlidingDrawer {
    public static final Logger2 LOG = Logger2.getLogger("drawer");
    private boolean open;

    public ContentDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b = super.onTouchEvent(ev);
        // A down press that the drawer itself did not consume while closed opens it and is
        // consumed.
        if (!b && ev.getAction() == MotionEvent.ACTION_DOWN && isClosed()) {
            open();
            return true;
        }
        return b;
    }

    @Override
    public final void open() {
        // The flag is set before super.open, so isOpen already reads true during the open.
        this.open = true;
        super.open();
        flushPendingSections();
    }

    @Override
    protected final void onClosed() {
        super.onClosed();
        this.open = false;
        flushPendingSections();
    }

    /**
     * Flushes only when the user has a uid, a queue exists, the network is up and the feed is not
     * frozen; otherwise the queue is kept for the next open or close. The queue is cleared only
     * after the updater starts.
     */
    private void flushPendingSections() {
        User user = MainApp.instance.getUser();
        if (user.hasUid() && this.pendingSections != null && NetworkManager.instance.isConnected() && !MainApp.instance.isFeedFrozen()) {
            FeedUpdater fu = MainApp.instance.getBaseManager().createFeedUpdater(user, true);
            for (Section section : (List<Section>) this.pendingSections) {
                fu.addSection(section, null);
            }
            fu.start();
            this.pendingSections = null;
        }
    }

    private List pendingSections;
    /**
     * The queue is created on first use and does not filter duplicates.
     */
    final void addPendingSection(Section section) {
        if (this.pendingSections == null) {
            this.pendingSections = new ArrayList(4);
        }
        this.pendingSections.add(section);
    }

    public final boolean isOpen() {
        return this.open;
    }
}
