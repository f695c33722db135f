/*
 * Story calls onChanged after its read, like or share status changes.
 */
package flipboard.config;

public interface Listener {

	public void onChanged();

}
