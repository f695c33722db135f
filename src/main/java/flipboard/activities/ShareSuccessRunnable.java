package flipboard.activities;

final class ShareSuccessRunnable implements Runnable {
    final ShareResultCallback owner;

    ShareSuccessRunnable(ShareResultCallback shareResultCallback) {
        this.owner = shareResultCallback;
    }

    @Override
    public final void run() {
        // Toasts the past-tense share title, then marks the item completed and read.
        this.owner.activity.getDialogHelper().showMessage(this.owner.service.pastTenseShareAlertTitle.toString());
        this.owner.item.markCompleted();
        this.owner.activity.markItemRead(this.owner.item);
    }
}
