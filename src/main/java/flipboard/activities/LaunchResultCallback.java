package flipboard.activities;

import android.content.Intent;

/**
 * Adds the flips made in a detail page (result 3, request 101) to the section's total flip count.
 */
final class LaunchResultCallback implements ActivityResultHandler {
    final SectionActivity activity;

    LaunchResultCallback(SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 3 && data != null) {
            String flipCount = data.getStringExtra("usage_intent_extra_flipcount");
            if (flipCount != null) {
                activity.priorFlipCount += Integer.parseInt(flipCount);
            }
        }
    }
}
