/*
 * Holds the fields of one issue report and turns them into a URL-encoded form body, reading and
 * base64-encoding the screenshot file each time formData is called. The sending task calls
 * onSuccess or onError once it has the server's answer. Both pass the outcome on to the listener,
 * and the JSON result is not forwarded.
 */
package flipboard.service;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import flipboard.json.JsonObject;

/**
 * One issue report: builds its form fields for AddAccountTask and hands the answer on to the
 * listener.
 */
final class AddAccountCallback implements FlapCallback {
    final AddAccountListener listener;
    final String platform, summary, reason, email, details, reproducibility, partnerId, amlUrl, feedId, feedData, itemData;
    final File screenshot;

    AddAccountCallback(MainApp mainApp, AddAccountListener listener, Context context, String platform, String summary, String reason,
                       String email, String details, String reproducibility, String partnerId, String amlUrl, String feedId,
                       String feedData, String itemData, File screenshot) {
        this.listener = listener;
        this.platform = platform;
        this.summary = summary;
        this.reason = reason;
        this.email = email;
        this.details = details;
        this.reproducibility = reproducibility;
        this.partnerId = partnerId;
        this.amlUrl = amlUrl;
        this.feedId = feedId;
        this.feedData = feedData;
        this.itemData = itemData;
        this.screenshot = screenshot;
    }

    /**
     * @return the report as a form body; the screenshot, if any, goes base64-encoded.
     */
    final String formData() throws IOException {
        StringBuilder body = new StringBuilder();
        // Names sit at even indexes with their values just after them. The screenshot is read
        // while the array is built, so a read failure throws out of formData before any body
        // exists.
        String[] fields = {"platform", platform, "summary", summary, "reason", reason, "email", email, "details", details,
                "reproducibility", reproducibility, "partnerId", partnerId, "amlUrl", amlUrl, "feedId", feedId,
                "feedData", feedData, "itemData", itemData, "screenshot", readScreenshot()};
        for (int i = 0; i < fields.length; i += 2) {
            // A null value drops the whole pair. For example, a null email leaves no "email=" key
            // in the body.
            if (fields[i + 1] != null) {
                // The '&' goes only before the second and later fields, so the body never starts
                // with one.
                if (body.length() > 0) {
                    body.append('&');
                }
                // escape URL-encodes the value as UTF-8, so "a b" becomes "a+b". The '+', '/' and
                // '=' of the base64 screenshot are percent-encoded as well.
                body.append(fields[i]).append('=').append(ApiClient.escape(fields[i + 1]));
            }
        }
        return body.toString();
    }

    private String readScreenshot() throws IOException {
        if (screenshot == null || !screenshot.exists()) {
            return null;
        }
        // The buffer is sized from the file length at call time.
        byte[] data = new byte[(int) screenshot.length()];
        InputStream in = new FileInputStream(screenshot);
        try {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
        } finally {
            // Closes the stream even when a read throws.
            in.close();
        }
        // NO_WRAP keeps the encoded screenshot on one line, with no line breaks to escape.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    @Override
    public final void onSuccess(JsonObject result) {
        listener.onSuccess();
    }

    @Override
    public final void onError(String message) {
        listener.onFailure(message);
    }
}
