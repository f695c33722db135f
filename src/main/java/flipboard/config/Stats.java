/*
 * Fields only: four counters stored as FlipboardUri text rather than numbers, plus url, section,
 * template and partner values the server sends.
 */
package flipboard.config;

import flipboard.json.FlipboardUri;

public final class Stats extends Base {

	public FlipboardUri views;
	public FlipboardUri likes;
	public FlipboardUri shares;
	public FlipboardUri comments;

	// Members as the server sends them.
	public FlipboardUri url;
	public FlipboardUri sectionID;
	public FlipboardUri templatePath;
	public FlipboardUri partnerID;

}
