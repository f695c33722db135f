package flipboard.gui;

import android.content.Context;
import android.text.Html;

/**
 * Turns a section description, which may carry HTML markup, into display text.
 */
final class CoverTextFormatter {
    CoverTextFormatter(Context context) {
    }

    final CharSequence format(String description) {
        if (description == null) {
            return "";
        }
        return Html.fromHtml(description).toString();
    }
}
