package flipboard.activities;

import flipboard.util.ResultCallback;

final class FirstRunCallback implements ResultCallback {
    final FirstRunActivity activity;

    FirstRunCallback(FirstRunActivity firstRunActivity) {
        this.activity = firstRunActivity;
    }

    @Override
    public final void onResult(Object obj) {
        this.activity.appState.runOnMainThread(new ShowAlertDialogRunnable(this));
    }
}
