/*
 * Wraps a caller's FlapCallback for Story.setReadRemote. Success passes straight through, while an
 * error first sets the story's read flag opposite to the request, but only if this is still the
 * story's stateCallback.
 */
package flipboard.config;

import flipboard.json.JsonObject;
import flipboard.service.FlapCallback;

final class Callback implements FlapCallback {

	final Story story;
	final FlapCallback callback;
	final boolean read;

	Callback(Story story, FlapCallback callback, boolean read) {
		this.story = story;
		this.callback = callback;
		this.read = read;
	}

	@Override
	public final void onSuccess(JsonObject result) {
		if (callback != null)
			callback.onSuccess(result);
	}

	@Override
	public final void onError(String message) {
		if (this == story.stateCallback) {
			story.setRead(!read);
			if (story.state != null)
				story.setRead(!read ? true : false);
		}

		if (callback != null)
			callback.onError(message);
	}

}
