/*
 * Joins the non-empty headlines of a story list into newline-separated cover text.
 */
package flipboard.gui;

import android.content.Context;

import flipboard.config.Story;
import flipboard.json.FlipboardUri;

import java.util.List;

/**
 * Cover text from a section's stories: their headlines, one per line.
 */
final class CoverTextBuilder {
    CoverTextBuilder(Context context) {
    }

    final String build(List items) {
        StringBuilder text = new StringBuilder();
        // Every element must be a Story or the cast throws; an empty list gives an empty string.
        for (Object item : items) {
            FlipboardUri title = ((Story) item).title;
            if (title != null && title.length() > 0) {
                // A newline goes only between kept titles, so skipped ones leave no blank lines:
                // titles A, empty, B give "A\nB".
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(title);
            }
        }
        return text.toString();
    }
}
