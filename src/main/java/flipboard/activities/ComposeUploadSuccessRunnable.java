/*
 * Applies a finished image upload on the compose screen: it stores the returned URL, refreshes the
 * link preview and closes the progress dialog.
 */
package flipboard.activities;

import flipboard.json.JsonObject;

final class ComposeUploadSuccessRunnable implements Runnable {
    final JsonObject result;
    final ImageUploadCallback owner;

    ComposeUploadSuccessRunnable(ImageUploadCallback composeuploadcallback2, JsonObject jsonobject) {
        owner = composeuploadcallback2;
        result = jsonobject;
    }

    @Override
    public final void run() {
        // The uploaded image's URL is read from the "result" key of the response.
        String s = result.getString("result");
        owner.activity.sharedUrl = s;
        owner.activity.updateLinkPreview();
        owner.activity.dismissDialogSafely(owner.activity.progressDialog);
        // Only for the twitter service is the URL also appended to the text. For example, a result
        // of "u" adds " u".
        if ("twitter".equals(owner.activity.serviceId)) {
            owner.activity.textEditor.append(" " + s);
        }
    }
}
