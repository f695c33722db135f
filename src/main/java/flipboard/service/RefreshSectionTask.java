/*
 * Runnable that refreshes a section's items through its user, then recomputes its toc item and
 * passes on the runnable to run when the item changes.
 */
package flipboard.service;

final class RefreshSectionTask implements Runnable {
  final Section section;
  final Runnable runnable;
  
  RefreshSectionTask(Section section, Runnable runnable) {
    this.section = section;
    this.runnable = runnable;
  }


  @Override
  public final void run() {
    section.getUser().refreshSection(section);
    section.updateTocItem(runnable);
  }

}
