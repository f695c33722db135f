/*
 * Callback contract for handing an activity result, meaning its request code, result code and
 * returned Intent, to the object that handles it.
 */
package flipboard.activities;

import android.content.Intent;

public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
