/*
 * Puts the given text into the cover page's story text view when run.
 */
package flipboard.gui;

final class SetCoverTextTask implements Runnable {
    final TOCCoverPage page;
    final String text;

    SetCoverTextTask(TOCCoverPage page, String text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public final void run() {
        page.storyText.setText(text);
    }
}
