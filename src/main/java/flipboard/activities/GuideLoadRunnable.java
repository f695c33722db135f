package flipboard.activities;

import flipboard.gui.BaseDialog;
import flipboard.service.MainApp;

final class GuideLoadRunnable implements Runnable {

    final SwitchContentGuideAdapter adapter;

    final LanguageItem item;

    final BaseDialog dialog;

    GuideLoadRunnable(final SwitchContentGuideAdapter adapter, final BaseDialog dialog, final LanguageItem item) {
        super();
        this.adapter = adapter;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void run() {
        // The observer is added before setContentGuide so that an event raised by the change is not
        // missed.
        MainApp.instance.getHelper().addListener(new GuideLoadCallback(this));
        this.adapter.activity.appState.setContentGuide(this.item.language.language, this.item.language.locale);
    }

}
