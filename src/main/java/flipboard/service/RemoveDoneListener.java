package flipboard.service;

/**
 * Told when a fetch of items is done; the items then leave the set of pending fetches.
 */
public interface RemoveDoneListener {
    /**
     * result is the fetched items' answer, a flipboard.config.Response.
     */
    void onSuccess(Object result);

    void onFailure(String message);
}
