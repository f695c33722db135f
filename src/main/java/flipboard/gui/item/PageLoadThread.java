package flipboard.gui.item;

/**
 * Waits until the flipmag view has been laid out, so its size is known, then sends the page
 * sizes and loads the page. Ends without loading when the view is detached first.
 */
final class PageLoadThread extends Thread {
    final FlipMagView view;
    final String url;

    PageLoadThread(FlipMagView view, String name, String url) {
        super(name);
        this.view = view;
        this.url = url;
    }

    @Override
    public final void run() {
        synchronized (view.lock) {
            while (!view.loaded && view.running) {
                try {
                    view.lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        if (view.running) {
            view.injectPageSizes(url);
        }
    }
}
