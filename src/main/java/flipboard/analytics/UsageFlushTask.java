/*
 * Periodic timer task. When the network reports it is both connected-idle and online-active, it
 * closes the current usage file into a pending file and asks for a non-forced upload.
 * Independently, once pending files exceed 2 MiB it trims the oldest ones.
 */
package flipboard.analytics;

import java.util.TimerTask;

final class UsageFlushTask extends TimerTask {
    final UsageTracker owner;

    UsageFlushTask(UsageTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (NetworkManager.instance.isConnectedIdle() && NetworkManager.instance.isOnlineAndActive()) {
            owner.uploader.flushCurrentFile();
            owner.uploader.requestFlush(false);
        }
        if (owner.pendingBytes > UsageUploader.MAX_PENDING_BYTES) {
            owner.uploader.trimPendingFiles();
        }
    }
}
