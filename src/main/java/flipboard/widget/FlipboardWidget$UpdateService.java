package flipboard.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import flipboard.service.MainApp;
import flipboard.util.Logger2;

/**
 * Generic service for widget updates.
 *
 * This service is called once for each widget instance. The class name of
 * the app widget is passed to the service, which instantiates the appropriate
 * class.
 */
public class FlipboardWidget$UpdateService extends Service {
	int startCount;

	@Override
	public void onCreate() {
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		synchronized (this) {
			++startCount;
		}
		// A START_STICKY service restarted by the system gets a null intent. There is nothing to
		// update, so the update finishes at once.
		if (intent == null) {
			finishUpdate();
		} else {
			final int appWidgetId = intent.getIntExtra("id", -1);
			String widget = intent.getStringExtra("widget");
			boolean refresh = intent.getBooleanExtra("refresh", false);

			try {
				// The widget class named in the intent is created by reflection. If the class
				// cannot be loaded or created, the update is finished right away.
				Class cls = Class.forName(widget);
				final FlipboardWidget flipWidget = (FlipboardWidget) cls.newInstance();

				MainApp.instance.postRunnable(new WidgetUpdateTask(this, flipWidget, appWidgetId, refresh));
			} catch (Throwable t) {
				Logger2.mainLogger.warnThrowable(t);
				finishUpdate();
			}
		}
		// Asks the system to restart the service if it is killed; that restart arrives with the
		// null intent handled above.
		return START_STICKY;
	}

	/**
	 * Posts a task that finishes this update.
	 */
	final void finishUpdate() {
		MainApp.instance.postRunnable(new ServiceStopTask(this));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
	}
}
