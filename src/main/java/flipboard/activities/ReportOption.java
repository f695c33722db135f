package flipboard.activities;

import android.content.Context;

/**
 * One entry of a report form spinner: the label it shows and the value that is sent.
 */
final class ReportOption {
    final String label;
    final String value;

    ReportOption(Context context, String label, String value) {
        this.label = label;
        this.value = value;
    }

    final String getValue() {
        return value;
    }

    /**
     * The spinner's ArrayAdapter shows this text.
     */
    @Override
    public final String toString() {
        return label;
    }
}
