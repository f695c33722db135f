/*
 * Resolves services for the handler's current sections and sets refreshPending, marking that
 * resolve as done.
 */
package flipboard.service;

final class SectionsResetTask implements Runnable {
    final ContentDrawerHandler manager;

    SectionsResetTask(ContentDrawerHandler this$0) {
        this.manager = this$0;
    }

    @Override
    public final void run() {
        ContentDrawerHandler.resolveServicesFor(this.manager, this.manager.sections);
        this.manager.refreshPending = true;
    }
}
