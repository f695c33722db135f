/*
 * Receives the result of a service request: onSuccess with the parsed object, or onError with a
 * message.
 */
package flipboard.service;

public interface ResponseCallback
{
	void onSuccess(Object resp);
	void onError(String error);
}
