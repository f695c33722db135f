/*
 * Alert dialog that shows a prepared content view and logs, instead of throwing, any exception
 * from show or dismiss.
 */
package flipboard.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import flipboard.util.Logger2;

public final class SafeAlertDialog extends AlertDialog {
    View content;

    /**
     * The byte argument is ignored and only selects this constructor for CustomAlertDialogBuilder.
     */
    SafeAlertDialog(Context context, int theme, View contentView, byte b) {
        this(context, theme, contentView);
    }

    private SafeAlertDialog(Context context, int theme, View contentView) {
        super(context, theme);
        this.content = contentView;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(this.content);
        setCancelable(true);
        // Window flags are cleared after the content is attached.
        getWindow().clearFlags(131080);
    }

    @Override
    public final void show() {
        try {
            super.show();
        } catch (Exception e) {
            // The caller continues as if the call had succeeded.
            Logger2.mainLogger.warnThrowable(e);
        }
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.mainLogger.warnThrowable(e);
        }
    }
}
