/*
 * Runnable that clears the main app's session through MainApp when run.
 */
package flipboard.service;

final class ClearSessionTask implements Runnable {
  final SectionUpdateCallback callback;

  ClearSessionTask(SectionUpdateCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    MainApp.instance.clearSession();
  }
}
