/*
 * Orders MuteItem objects by title ignoring case, so "alpha" sorts before "Beta". Any other object
 * type throws ClassCastException.
 */
package flipboard.activities;

import java.util.Comparator;

final class TitleComparator implements Comparator<Object> {
    final MuteListAdapter owner;

    TitleComparator(MuteListAdapter adapter) {
        super();
        this.owner = adapter;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        MuteItem left = (MuteItem)lhs;
        MuteItem right = (MuteItem) rhs;
        return left.getTitle().compareToIgnoreCase(right.getTitle());
    }
}
