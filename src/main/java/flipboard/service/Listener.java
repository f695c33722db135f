package flipboard.service;

import flipboard.config.SocialBlock;

/**
 * Receives the answer of a StringTask, on the task's own thread.
 */
public interface Listener {
    /**
     * The server accepted the request; result is its answer.
     */
    void onSuccess(SocialBlock result);

    /**
     * The request failed. result is the server's answer when it sent one (with its errorcode and
     * errormessage), else null; message says why.
     */
    void onFailure(SocialBlock result, String message);
}
