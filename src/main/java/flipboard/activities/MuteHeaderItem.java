/*
 * Holds the title of one section header row in the mute list; the adapter shows it in upper case.
 */
package flipboard.activities;

final class MuteHeaderItem {
    final MuteListAdapter adapter;
    String title;

    MuteHeaderItem(MuteListAdapter adapter, String title) {
        super();

        this.adapter = adapter;
        this.title = title;
    }
}
