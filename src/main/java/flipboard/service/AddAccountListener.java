package flipboard.service;

/**
 * Told, on the sending thread, whether an issue report reached the server.
 */
public interface AddAccountListener {
    void onSuccess();

    void onFailure(String message);
}
