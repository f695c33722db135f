/*
 * Wraps a remove listener: on success or failure it schedules a PageClient on the app timer one
 * second later, then forwards the result to the delegate.
 */
package flipboard.service;

import java.util.List;

import flipboard.config.Response;

final class RetryingCallback implements RemoveDoneListener {
    final RequestedItems parent;
    final List items;
    final RemoveDoneListener delegate;

    RetryingCallback(RequestedItems parent, List items, RemoveDoneListener delegate) {
        this.parent = parent;
        this.items = items;
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(Object results) {
        Response response = (Response) results;
        scheduleRetry();
        delegate.onSuccess(response);
    }

    private void scheduleRetry() {
        // Scheduling comes before the delegate call, so the delayed run is set up even if the
        // delegate throws.
        MainApp.instance.timer.schedule(new PageClient(this), 1000L);
    }

    @Override
    public final void onFailure(String err) {
        scheduleRetry();
        delegate.onFailure(err);
    }
}
