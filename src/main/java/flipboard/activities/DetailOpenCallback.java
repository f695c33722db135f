/*
 * Picks which article DetailActivity opens after a lookup for url. A successful lookup that
 * returns a non-null sourceMagazineURL loads that magazine article. Any other success response
 * opens the plain url.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.json.JsonObject;
import flipboard.service.FlapCallback;

final class DetailOpenCallback implements FlapCallback {
    final TOCActivity activity;
    final String url;

    DetailOpenCallback(TOCActivity tocactivity, String s) {
        activity = tocactivity;
        url = s;
    }

    @Override
    public final void onSuccess(JsonObject jsonobject) {
        Object aobj[] = new Object[2];
        aobj[0] = jsonobject;
        aobj[1] = url;
        // Every condition must hold. A response with success false, a missing key or a null value
        // falls through to opening the original url.
        if (jsonobject.getBoolean("success") && jsonobject.containsKey("sourceMagazineURL") && jsonobject.getString("sourceMagazineURL") != null) {
            Intent intent = new Intent(activity, flipboard.activities.DetailActivity.class);
            intent.putExtra("flipmag_load_article", jsonobject.getString("sourceMagazineURL"));
            activity.startActivity(intent);
            return;
        } else {
            Intent intent = new Intent(activity, flipboard.activities.DetailActivity.class);
            intent.putExtra("detail_open_url", url);
            activity.startActivity(intent);
            return;
        }
    }

    /**
     * An error starts no activity, so the user stays on the TOC screen.
     */
    @Override
    public final void onError(String s) {
        Object aobj[] = new Object[2];
        aobj[0] = s;
        aobj[1] = url;
    }
}
