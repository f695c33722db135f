/*
 * A listener that adds the section of each activity passed to accept to the set its caller
 * supplied, so that set fills up as accept is called.
 */
package flipboard.service;

import java.util.Set;

import flipboard.activities.FeedActivity;
import flipboard.util.LongClickListener;

/**
 * Collects the section of each FeedActivity it is given.
 */
final class ActivityCollector implements LongClickListener {
    final Set sections;

    ActivityCollector(MainApp mainApp, Set sections) {
        this.sections = sections;
    }

    @Override
    public final void accept(Object activity) {
        // Anything that is not a FeedActivity throws ClassCastException; the Set decides whether a
        // repeated section is added again.
        sections.add(((FeedActivity) activity).getSection());
    }
}
