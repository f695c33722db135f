/*
 * Fans every tracker call out to a FlurryTracker and then a GoogleAnalyticsTracker, so callers
 * drive both services through one AnalyticsTracker. Each method passes its arguments through
 * unchanged to both trackers. Neither call is guarded, so an exception from the Flurry call skips
 * the Google call.
 */
package flipboard.analytics;

import android.content.Context;

import flipboard.json.JsonObject;

final class CompositeTracker extends AnalyticsTracker {
    private FlurryTracker flurryTracker = new FlurryTracker();
    private GoogleAnalyticsTracker googleTracker = new GoogleAnalyticsTracker();

    public CompositeTracker() {
    }

    @Override
    public final void start(Context context) {
        flurryTracker.start(context);
        googleTracker.start(context);
    }

    @Override
    public final void stop() {
        flurryTracker.stop();
        googleTracker.stop();
    }

    @Override
    public final void sendEvent(String eventName, JsonObject attributes, int duration){
        flurryTracker.sendEvent(eventName, attributes, duration);
        googleTracker.sendEvent(eventName, attributes, duration);
    }

    @Override
    public final void sendPending() {
        flurryTracker.sendPending();
        googleTracker.sendPending();
    }
}
