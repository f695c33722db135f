/*
 * Result sink for FLAP requests: it gets the parsed reply on success, or an error message.
 */
package flipboard.service;

import flipboard.json.JsonObject;

public interface FlapCallback {
    public void onSuccess(JsonObject result);
    public void onError(String message);
}
