/*
 * Orders views row by row: the smaller top comes first and left breaks ties, e.g. equal tops with
 * lefts 0 and 100 give -100.
 */
package flipboard.gui;

import android.view.View;

import java.util.Comparator;

final class ViewPositionComparator implements Comparator {
    final DragController controller;

    ViewPositionComparator(DragController c) {
        this.controller = c;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        View v1 = (View) o1;
        View v2 = (View) o2;
        int d = v1.getTop() - v2.getTop();
        return d == 0 ? v1.getLeft() - v2.getLeft() : d;
    }
}
