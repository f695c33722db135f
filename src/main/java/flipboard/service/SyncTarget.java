/*
 * Something sync code can count, identify and ask to refresh.
 */
package flipboard.service;

public interface SyncTarget {
    int getCount();

    String getId();

    void refresh();
}
