/*
 * Thread the application constructor registers as a runtime shutdown hook; when it runs it only
 * logs a warning and never uses the stored application.
 */
package flipboard.app;

import flipboard.util.Logger2;

final class ShutdownHook extends Thread {
    final FlipboardApplication application;

    ShutdownHook(FlipboardApplication application, String str1) {
        super(str1);
        this.application = application;
    }

    @Override
    public final void run() {
        Logger2 logger = Logger2.mainLogger;
        Object[] arrayOfObject = new Object[0];
        logger.warn("application shutdown", arrayOfObject);
    }
}
