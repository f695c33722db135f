/*
 * Drives home-screen app widgets that show one story from the current section. onReceive strips
 * the timestamp padding from update actions and reads the refresh flag; super.onReceive then calls
 * onUpdate, which decides whether a refresh is due and starts UpdateService once per widget id,
 * passing the concrete widget class name. The service creates that class by reflection and posts a
 * WidgetUpdateTask. updateWidget, given a widget instance, picks an item, loads its image and
 * avatar through the download cache, crops and scales the bitmaps, fills text, wires click intents
 * and pushes the RemoteViews. Subclasses supply the two layouts and the compact and title-only
 * flags.
 */
package flipboard.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import flipboard.activities.TOCActivity;
import flipboard.analytics.CachedBitmap;
import flipboard.analytics.DownloadCache;
import flipboard.analytics.NetworkManager;
import flipboard.analytics.UsageEvent;
import flipboard.app.Drawables;
import flipboard.app.ViewIds;
import flipboard.config.Story;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.json.FlipboardUri;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger2;
import flipboard.util.UrlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Common base class for Flipboard app widgets.
 */
public abstract class FlipboardWidget extends AppWidgetProvider {
	/**
	 * getLogger creates this logger disabled and at CUSTOM level, so its calls print nothing until
	 * setEnabled(true) is called.
	 */
	static Logger2 log = Logger2.getLogger("widget");
	/**
	 * SimpleDateFormat is not thread-safe, so formatTime locks each format while using it; KK is
	 * the hour 0 to 11, paired with the AM/PM marker.
	 */
	private static final SimpleDateFormat dayTimeFormat = new SimpleDateFormat("EEE KK:mm a");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("KK:mm a");

	/**
	 * Set by onReceive from the "refresh" extra and read by onUpdate, which super.onReceive calls
	 * on this same instance for update broadcasts.
	 */
	boolean refreshRequested;

	/**
	 * Shows the next item of the widget's section, or the default views if
	 * there is nothing to show.
	 */
	static void updateWidget(FlipboardWidget widget, Context context, AppWidgetManager appWidgetManager,
			FlipboardWidgetManager mgr, int appWidgetId, boolean refresh) {
		// The finally block at the end sends this event on every path, including the early return
		// and any exception.
		UsageEvent event = new UsageEvent("appwidget");
		event.put("action", "update");
		try {
			// Until the manager is ready, the default views are shown and lastUpdateTime is
			// zeroed, as on every path here that shows no item or no image.
			if (!FlipboardWidgetManager.isReady()) {
				appWidgetManager.updateAppWidget(appWidgetId, widget.createViews(context, appWidgetId));
				mgr.lastUpdateTime = 0L;
				return;
			}
			Section section = mgr.getCurrentSection();
			if (section != null && section.hasItems()) {
				Story item = mgr.pickNextItem(section);
				if (item != null) {
					RemoteViews views = widget.createCompactViews(context);
					// show progress while updating
					if (refresh && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						views.setViewVisibility(ViewIds.refreshButton, View.INVISIBLE);
						views.setViewVisibility(ViewIds.refreshProgress, View.VISIBLE);
						appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
					}
					if (refresh) {
						// 600000 ms is ten minutes; lastCheckTime is the value onUpdate compares
						// against its twelve-hour window.
						MainApp.instance.getUpdateScheduler().delay(600000L);
						mgr.lastCheckTime = System.currentTimeMillis();
					}
					// Keys are URL strings with null values; after loadImages a non-null value is
					// read as a CachedBitmap, and a key still null counts as not loaded.
					Map images = new HashMap();
					FlipboardUri avatarUrl = null;
					Story sharedItem = null;
					FlipboardUri imageUrl;
					if (item != null) {
						// The first nested item is treated as the shared item; its author's avatar
						// replaces the outer item's, which is used only when the outer item has a
						// display name.
						if (item.items != null && item.items.size() > 0) {
							sharedItem = (Story) item.items.get(0);
						}
						imageUrl = FlipboardWidgetManager.findItemImage(item);
						if (item.authorDisplayName != null) {
							avatarUrl = item.authorImageURL;
						}
						if (sharedItem != null) {
							avatarUrl = sharedItem.authorImageURL;
						}
						// Using a map means an image URL equal to the avatar URL is loaded only
						// once.
						if (imageUrl != null) {
							images.put(imageUrl.toString(), null);
						}
						if (avatarUrl != null) {
							images.put(avatarUrl.toString(), null);
						}
					} else {
						avatarUrl = null;
						imageUrl = null;
						sharedItem = null;
					}
					widget.loadImages(images);
					try {
						if (item != null) {
							views.setTextViewText(ViewIds.title, item.title == null ? "" : item.title.toString());
							if (imageUrl != null && images.get(imageUrl.toString()) != null) {
								CachedBitmap image = (CachedBitmap) images.get(imageUrl.toString());
								PointF focus = null;
								// The hints give the focus in original-image pixels as
								// "focus-X-Y", optionally followed by a comma. For
								// "focus-300-200,x" on a 600x400 original, X is 300 and Y is 200,
								// giving PointF(0.5, 0.5) as fractions of width and height. With
								// no comma, Y runs to the end of the string.
								FlipboardUri hints = item.originalHints;
								if (hints != null) {
									// focus point is given as "focus-X-Y" in image pixels
									int start = hints.indexOf("focus-");
									if (start >= 0) {
										int dash = hints.indexOf('-', start + 6);
										int comma = hints.indexOf(',', dash + 1);
										start += 6;
										float focusX = hints.substring(start, dash).toFloat();
										float focusY = hints.substring(dash + 1, comma < 0 ? hints.length() : comma).toFloat();
										float width = item.originalWidth;
										float height = item.originalHeight;
										focus = new PointF(focusX / width, focusY / height);
									}
								}
								if (focus != null) {
									// crop to a square around the focus point
									if (image.getWidth() > image.getHeight() && image.getHeight() > 400) {
										float fullWidth = image.getWidth();
										int left = Math.max(0, Math.min((int) (focus.x * fullWidth - image.getHeight() / 2), image.getWidth() - image.getHeight()));
										image = image.scaleTo(new Rect(left, 0, image.getHeight() + left, image.getHeight()), 1.0f);
										images.put(imageUrl.toString(), image);
									} else if (image.getWidth() < image.getHeight() && image.getWidth() > 400) {
										float fullHeight = image.getHeight();
										int top = Math.max(0, Math.min((int) (focus.y * fullHeight - image.getWidth() / 2), image.getHeight() - image.getWidth()));
										image = image.scaleTo(new Rect(0, top, image.getWidth(), image.getWidth() + top), 1.0f);
										images.put(imageUrl.toString(), image);
									}
								}
								Bitmap bitmap = image.getBitmap();
								if (bitmap != null) {
									int bytesPerPixel = AndroidUtil.getBytesPerPixel(bitmap.getConfig());
									// scale down to at most 400000 bytes
									if (bitmap.getWidth() * bitmap.getHeight() * bytesPerPixel > 400000) {
										double scale = Math.sqrt(bitmap.getWidth() * bitmap.getHeight() * bytesPerPixel)
												/ Math.sqrt(400000.0);
										int scaledWidth = (int) (bitmap.getWidth() / scale);
										int scaledHeight = (int) (bitmap.getHeight() / scale);
										bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
									}
									if (bitmap != null) {
										views.setImageViewBitmap(ViewIds.image, bitmap);
									}
									float brightness = image.getBrightness();
									// Brightness above 0.7 picks the bright overlay, otherwise the
									// dark one; isCompact selects the compact variant of either.
									if (brightness > 0.7f) {
										views.setImageViewResource(ViewIds.imageOverlay,
												widget.isCompact() ? Drawables.overlayBrightCompact : Drawables.overlayBright);
									} else {
										views.setImageViewResource(ViewIds.imageOverlay,
												widget.isCompact() ? Drawables.overlayDarkCompact : Drawables.overlayDark);
									}
								} else {
									views.setImageViewResource(ViewIds.imageOverlay,
											widget.isCompact() ? Drawables.overlayEmptyCompact : Drawables.overlayEmpty);
									views.setImageViewResource(ViewIds.image, Drawables.emptyImage);
									mgr.lastUpdateTime = 0L;
								}
							} else {
								views.setImageViewResource(ViewIds.imageOverlay,
										widget.isCompact() ? Drawables.overlayEmptyCompact : Drawables.overlayEmpty);
								views.setImageViewResource(ViewIds.image, Drawables.emptyImage);
								mgr.lastUpdateTime = 0L;
							}
							if (avatarUrl != null && images.get(avatarUrl.toString()) != null) {
								Bitmap bitmap = ((CachedBitmap) images.get(avatarUrl.toString())).getBitmap();
								// scale down to at most 64 pixels on a side
								if (bitmap != null && bitmap.getWidth() * bitmap.getHeight() > 4096) {
									float scale = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 64.0f;
									int scaledWidth = (int) (bitmap.getWidth() / scale);
									int scaledHeight = (int) (bitmap.getHeight() / scale);
									bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
								}
								if (bitmap != null) {
									views.setImageViewBitmap(ViewIds.avatar, bitmap);
								} else {
									views.setImageViewResource(ViewIds.avatar, Drawables.defaultAvatar);
								}
							} else {
								views.setImageViewResource(ViewIds.avatar, Drawables.defaultAvatar);
							}
							if (item.authorDisplayName != null) {
								StringBuilder source = new StringBuilder();
								source.append(item.authorDisplayName.toString());
								if (item.sourceURL != null) {
									source.append(", ");
									String host = UrlUtil.getHost(item.sourceURL.toString());
									source.append(host.startsWith("www.") ? host.substring(4) : host);
								}
								views.setTextViewText(ViewIds.subtitle, source.toString());
								if (sharedItem != null) {
									StringBuilder shared = new StringBuilder();
									if (sharedItem.authorDisplayName != null) {
										shared.append("Shared by ");
										shared.append(sharedItem.authorDisplayName.toString());
									} else if (sharedItem.authorUsername != null) {
										shared.append("Shared by ");
										shared.append(sharedItem.authorUsername.toString());
									}
									// The comma is added only when a sharer name was appended, so
									// a nameless shared item shows just the time.
									if (shared.length() > 0) {
										shared.append(", ");
									}
									StringBuilder sharedText = shared.append(formatTime(sharedItem.dateCreated * 1000L));
									views.setTextViewText(ViewIds.timestamp, sharedText.toString());
								} else {
									views.setTextViewText(ViewIds.timestamp, formatTime(item.dateCreated * 1000L));
								}
							} else if (sharedItem != null) {
								StringBuilder shared = new StringBuilder();
								if (sharedItem.authorDisplayName != null) {
									shared.append(sharedItem.authorDisplayName.toString());
								} else if (sharedItem.authorUsername != null) {
									shared.append(sharedItem.authorUsername.toString());
								}
								if (shared.length() > 0) {
									shared.append(", ");
								}
								StringBuilder sharedText = shared.append(formatTime(sharedItem.dateCreated * 1000L));
								views.setTextViewText(ViewIds.timestamp, sharedText.toString());
								if (item.title != null && item.title.equals(sharedItem.text) && widget.isTitleOnly()) {
									views.setTextViewText(ViewIds.title, "");
									views.setTextViewText(ViewIds.subtitle, item.title.toString());
								} else if (sharedItem.text != null) {
									views.setTextViewText(ViewIds.subtitle, sharedItem.text.toString());
								} else {
									views.setTextViewText(ViewIds.subtitle, "");
								}
							}
						}
						// The time-stamped action keeps this PendingIntent distinct from earlier
						// ones, and FLAG_CANCEL_CURRENT replaces any that still match. The extras
						// give the launched activity the section's remote id and the item's id.
						Intent launch = new Intent(context, TOCActivity.class);
						launch.setAction("launch" + System.currentTimeMillis());
						launch.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId});
						launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						launch.putExtra("sid", section.getRemoteId());
						launch.putExtra("item", item.id.toString());
						views.setOnClickPendingIntent(ViewIds.content,
								PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
						// The refresh button broadcasts to this widget's own class with refresh
						// "true"; onReceive strips the appended time from the action.
						Intent update = new Intent(context, widget.getClass());
						update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId});
						update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE + System.currentTimeMillis());
						update.putExtra("refresh", "true");
						views.setOnClickPendingIntent(ViewIds.refreshButton,
								PendingIntent.getBroadcast(context, 0, update, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
					} finally {
						// In a finally, so loaded bitmaps are released even if building the views
						// throws.
						releaseImages(images);
					}
					event.addSources(item);
					if (refresh && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						views.setViewVisibility(ViewIds.refreshButton, View.VISIBLE);
						views.setViewVisibility(ViewIds.refreshProgress, View.INVISIBLE);
					}
					// This full update also replaces the spinner state set by the partial update.
					appWidgetManager.updateAppWidget(appWidgetId, views);
				} else {
					// With no item to show, the default views are pushed; updatePending is set
					// exactly when the network is not connected.
					appWidgetManager.updateAppWidget(appWidgetId, widget.createViews(context, appWidgetId));
					mgr.lastUpdateTime = 0L;
					mgr.updatePending = !NetworkManager.instance.isConnected();
				}
			} else {
				appWidgetManager.updateAppWidget(appWidgetId, widget.createViews(context, appWidgetId));
				mgr.lastUpdateTime = 0L;
				mgr.updatePending = !NetworkManager.instance.isConnected();
			}
		} finally {
			event.send();
		}
	}

	private void loadImages(Map images) {
		// The waiter is added as observer to every cache entry before waitForLoads blocks, and it
		// holds the same map that updateWidget reads afterwards.
		WidgetLoadWaiter waiter = new WidgetLoadWaiter(this, images);
		waiter.setPriority(50);
		for (Object key : images.keySet()) {
			DownloadCache.instance.openEntry((String) key).addObserver(waiter);
		}
		waiter.waitForLoads();
	}

	/**
	 * Null values are skipped, since they are images that never loaded.
	 */
	private static void releaseImages(Map images) {
		for (Object img : images.values()) {
			if (img != null) {
				((CachedBitmap) img).release();
			}
		}
	}

	public FlipboardWidget() {
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	/**
	 * Called in response to the {@link AppWidgetManager#ACTION_APPWIDGET_UPDATE} broadcast.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// An update not marked as a refresh becomes one when lastCheckTime is over twelve hours
		// (43200000 ms) old; an explicit refresh instead stamps lastUpdateTime. Each widget id
		// then gets its own service start carrying the id, class name and flag; an empty id array
		// starts nothing.
		FlipboardWidgetManager mgr = FlipboardWidgetManager.getInstance(context);
		boolean isWidgetUpdate = !refreshRequested;
		if (isWidgetUpdate) {
			// refresh if the last check is more than 12 hours old
			refreshRequested = mgr.lastCheckTime < System.currentTimeMillis() - 12 * 60 *60 * 1000L;
		} else {
			mgr.lastUpdateTime = System.currentTimeMillis();
		}

		final int len = appWidgetIds.length;

		// update each of the widgets
		for (int i = 0; i < len; ++i) {
			// pass data to a UpdateService instance
			int appWidgetId = appWidgetIds[i];
			Intent i2 = new Intent(context, UpdateService.class);
			i2.putExtra("id", appWidgetId);
			i2.putExtra("widget", getClass().getName());
			i2.putExtra("refresh", refreshRequested);
			context.startService(i2);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// strip the padding added to update actions
		if (intent.getAction().startsWith(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			refreshRequested = "true".equals(intent.getStringExtra("refresh"));
			if (refreshRequested) {
				FlipboardWidgetManager.getInstance(context).openConfigIfFirstRun();
			}
		}

		super.onReceive(context, intent);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	abstract RemoteViews createExpandedViews(Context context);

	abstract RemoteViews createCompactViews(Context context);

	abstract boolean isCompact();

	abstract boolean isTitleOnly();

	/**
	 * When today's day of month differs from the date's, the weekday is included, as in "Mon 03:15
	 * PM"; otherwise only the time, as "03:15 PM".
	 */
	private static String formatTime(long time) {
		Date now = new Date();
		Date date = new Date(time);
		String text;
		if (now.getDate() != date.getDate()) {
			synchronized (dayTimeFormat) {
				text = dayTimeFormat.format(date);
			}
		} else {
			synchronized (timeFormat) {
				text = timeFormat.format(date);
			}
		}
		return text;
	}

	/**
	 * Create the default <code>RemoteViews</code> display for a widget.
	 */
	final RemoteViews createViews(Context context, int appWidgetId) {
		// Default layout: the refresh button sends a padded update broadcast, and the content
		// opens the activity with only the widget id, no section or item.
		RemoteViews views = createExpandedViews(context);

		// update button pending intent
		Intent i = new Intent(context, getClass());
		i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId});
		// pad the action so each request is distinct
		i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE + System.currentTimeMillis());
		i.putExtra("refresh", "true");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(ViewIds.refreshButton, pi);

		i = new Intent(context, TOCActivity.class);
		i.setAction("launch" + System.currentTimeMillis());
		i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId});
		pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(ViewIds.content, pi);

		return views;
	}

	/**
	 * Generic service for widget updates.
	 *
	 * This service is called once for each widget instance. The class name of
	 * the app widget is passed to the service, which instantiates the appropriate
	 * class.
	 */
	public static class UpdateService extends Service {
		/**
		 * Counts start commands, incremented under the service's own lock.
		 */
		int startCount;

		@Override
		public void onCreate() {
		}

		@Override
		public int onStartCommand(final Intent intent, int flags, final int startId) {
			synchronized (this) {
				++startCount;
			}
			// A START_STICKY service restarted by the system after being killed gets a null
			// intent, so there is nothing to update and the update is just finished.
			if (intent == null) {
				finishUpdate();
			} else {
				final int appWidgetId = intent.getIntExtra("id", -1);
				String widget = intent.getStringExtra("widget");
				boolean refresh = intent.getBooleanExtra("refresh", false);

				try {
					// Reflection needs the public no-argument constructor declared above. A null
					// or unknown class name, or a class that is not a FlipboardWidget, throws, and
					// the catch logs it and finishes the update.
					Class cls = Class.forName(widget);
					final FlipboardWidget flipWidget = (FlipboardWidget) cls.newInstance();

					MainApp.instance.postRunnable(new WidgetUpdateTask(this, flipWidget, appWidgetId, refresh));
				} catch (Throwable t) {
					Logger2.mainLogger.warnThrowable(t);
					finishUpdate();
				}
			}
			return START_STICKY;
		}

		/**
		 * Posts a task that finishes this update.
		 */
		final void finishUpdate() {
			// Stopping is posted as a task to the app rather than done here.
			MainApp.instance.postRunnable(new ServiceStopTask(this));
		}

		@Override
		public IBinder onBind(Intent intent) {
			// The service is only started, never bound, so no binder is returned.
			return null;
		}

		@Override
		public void onDestroy() {
		}
	}
}
