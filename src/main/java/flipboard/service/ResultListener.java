/*
 * Receives a download outcome: onResult(true) when new content was written, false when it was
 * unchanged, or onError.
 */
package flipboard.service;

public interface ResultListener
{
	void onResult(boolean success);
	void onError(String error);
}
