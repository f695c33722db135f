/*
 * Progress dialog used by the debug menu's dump actions; its onCancel override is empty, so no
 * cancel action runs here.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;

final class DumpProgressDialog extends BaseDialog {
    final DebugMenuListener owner;

    DumpProgressDialog(DebugMenuListener listener, Activity activity, String message) {
        super(activity, message);
        owner = listener;
    }

    @Override
    public final void onCancel() {}
}
