package flipboard.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.TextView;

import flipboard.app.DrawableIds;
import flipboard.config.Post;
import flipboard.gui.LayoutChangeListener;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Helpers for views, intents, devices and files.
 */
public final class AndroidUtil {
	/**
	 * Web links written out in text: http(s):// or www. up to white space, without trailing
	 * punctuation.
	 */
	public static final Pattern linkPattern = Pattern.compile("(?i)\\b(?:https?://|www\\.)[^\\s\"<>]*[^\\s\"<>.,;:!?')\\]}]");

	/**
	 * A whole web address, with or without scheme.
	 */
	public static final Pattern urlPattern = Patterns.WEB_URL;

	/**
	 * Display metrics of the app, set by MainApp at start.
	 */
	public static DisplayMetrics displayMetrics;

	/**
	 * Layout animations running per view; a new one replaces the running one.
	 */
	static final Map<View, LayoutAnimator> animations = new WeakHashMap<View, LayoutAnimator>();

	public static int dpToPx(int dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Name of a View.MeasureSpec mode, for trace output.
	 */
	public static String modeName(int mode) {
		switch (mode) {
			case View.MeasureSpec.EXACTLY:
				return "EXACTLY";
			case View.MeasureSpec.AT_MOST:
				return "AT_MOST";
			case View.MeasureSpec.UNSPECIFIED:
				return "UNSPECIFIED";
			default:
				return String.valueOf(mode);
		}
	}

	/**
	 * Hands every descendant of parent that is an instance of type to the callback, depth first.
	 */
	public static void forEachChildOfType(ViewGroup parent, Class type, LongClickListener callback) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (type.isInstance(child)) {
				callback.accept(child);
			}
			if (child instanceof ViewGroup) {
				forEachChildOfType((ViewGroup) child, type, callback);
			}
		}
	}

	/**
	 * Hands every ancestor of view that is an instance of type to the callback, nearest first.
	 */
	public static void forEachAncestor(View view, Class type, Callback callback) {
		for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
			if (type.isInstance(p)) {
				callback.accept(p);
			}
		}
	}

	/**
	 * The nearest ancestor of view that is an instance of type, or null.
	 */
	public static Object findAncestor(View view, Class type) {
		for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
			if (type.isInstance(p)) {
				return p;
			}
		}
		return null;
	}

	public static boolean containsChild(ViewGroup parent, View child) {
		return child != null && parent.indexOfChild(child) >= 0;
	}

	/**
	 * Sets the visibility of a view that may be missing, only when it changes.
	 */
	public static void setVisibility(View view, int visibility) {
		if (view != null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Tells the views of one page in a flip container how far the page is from the current one (0
	 * current, negative before, positive after), so that image loads can be ranked. The offset
	 * counts in reading order, so it is the same for right-to-left containers.
	 */
	public static void setPageOffset(View page, boolean rtl, int offset) {
		if (page instanceof LayoutChangeListener) {
			((LayoutChangeListener) page).onPageRangeChanged(true, offset);
		}
		if (page instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) page;
			for (int i = 0; i < group.getChildCount(); i++) {
				setPageOffset(group.getChildAt(i), rtl, offset);
			}
		}
	}

	public static int[] getScreenOffset(View view) {
		int[] offset = new int[2];
		view.getLocationOnScreen(offset);
		return offset;
	}

	public static boolean canHandleIntent(Context context, Intent intent) {
		return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	/**
	 * Animates view from its current bounds into target; see animateToRect.
	 */
	public static void animateLayout(View view, Rect target, int duration, Rect outsets) {
		animateToRect(view, target, duration, outsets, null);
	}

	public static void animateToRect(View view, Rect target, int duration, Rect outsets) {
		animateToRect(view, target, duration, outsets, null);
	}

	/**
	 * Moves view's layout bounds into target over duration ms and then runs onEnd (if not null).
	 * The parent is redrawn over the bounds grown by outsets.
	 */
	public static void animateToRect(View view, Rect target, int duration, Rect outsets, Runnable onEnd) {
		LayoutAnimator running = animations.remove(view);
		if (running != null) {
			running.cancelled = true;
		}
		LayoutAnimator animator = new LayoutAnimator(view, target, duration, outsets, onEnd);
		if (duration > 0) {
			animations.put(view, animator);
		}
		animator.run();
	}

	/**
	 * Identifies this device: a hash of its hardware id.
	 */
	public static String getDeviceIdentifier(Context context) {
		return Compression.hash(getHardwareId(context));
	}

	/**
	 * The device's Android id, or its build fingerprint where there is none.
	 */
	public static String getHardwareId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : android.os.Build.FINGERPRINT + "/" + android.os.Build.MODEL;
	}

	/**
	 * Logs the view tree below view, one line per view, indented by depth.
	 */
	public static void dumpViews(View view) {
		dumpViews(view, "");
	}

	private static void dumpViews(View view, String indent) {
		if (view == null) {
			return;
		}
		Logger2.mainLogger.warn("%s%s id=%s vis=%d %d,%d-%d,%d", indent, view.getClass().getName(), view.getId(),
				view.getVisibility(), view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dumpViews(group.getChildAt(i), indent + "  ");
			}
		}
	}

	public static long getFreeSpace(File dir) {
		return dir != null ? dir.getUsableSpace() : 0;
	}

	/**
	 * The file path behind a file: or media content: uri, or null.
	 */
	public static String getRealPathFromUri(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Resumes (active) or pauses the web and GL views below view, as their owners must do when the
	 * activity resumes or pauses.
	 */
	public static void setViewActive(View view, boolean active) {
		if (view instanceof WebView) {
			if (active) {
				((WebView) view).onResume();
			} else {
				((WebView) view).onPause();
			}
		} else if (view instanceof GLSurfaceView) {
			if (active) {
				((GLSurfaceView) view).onResume();
			} else {
				((GLSurfaceView) view).onPause();
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setViewActive(group.getChildAt(i), active);
			}
		}
	}

	/**
	 * Shows HTML text whose links can be clicked.
	 */
	public static void setHtmlText(TextView view, String html) {
		view.setText(Html.fromHtml(html));
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Shows plain text that holds HTML links; its line breaks are kept.
	 */
	public static void setTextWithLinks(TextView view, String text) {
		setHtmlText(view, text.replace("\n", "<br>"));
	}

	/**
	 * Menu icon for an item action: the checked icon once done (liked, read), else the action icon.
	 */
	public static int getIcon(Post post) {
		return getIcon(post, post.liked);
	}

	public static int getIcon(Post post, boolean done) {
		return done ? DrawableIds.statusOk : DrawableIds.status_action_icon;
	}

	/**
	 * Bytes that were packed for an intent: zlib data is inflated, anything else is returned as is.
	 */
	public static byte[] unpackBytes(byte[] bytes) {
		if (bytes == null || bytes.length < 2 || (bytes[0] & 0xff) != 0x78 || ((bytes[0] & 0xff) * 256 + (bytes[1] & 0xff)) % 31 != 0) {
			return bytes;
		}
		Inflater inflater = new Inflater();
		inflater.setInput(bytes);
		ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length * 4);
		byte[] buf = new byte[4096];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					return bytes;
				}
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			return bytes;
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	/**
	 * The better of two fixes: the newer one, unless it is less accurate and at most two minutes
	 * newer. Either may be null.
	 */
	public static Location bestLocation(Location a, Location b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		Location newer = a.getTime() >= b.getTime() ? a : b;
		Location older = newer == a ? b : a;
		if (newer.getTime() - older.getTime() <= 120000L && older.hasAccuracy()
				&& (!newer.hasAccuracy() || older.getAccuracy() < newer.getAccuracy())) {
			return older;
		}
		return newer;
	}

	/**
	 * A beta build carries "beta" in its version name.
	 */
	public static boolean isBetaBuild(Activity activity) {
		try {
			String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			return versionName != null && versionName.toLowerCase().contains("beta");
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static int getBytesPerPixel(Bitmap.Config config) {
		if (config == null) {
			return 4;
		}
		switch (config) {
			case ALPHA_8:
				return 1;
			case RGB_565:
			case ARGB_4444:
				return 2;
			case RGBA_F16:
				return 8;
			default:
				return 4;
		}
	}

	public static void logRequest(HttpRequest request) {
		Logger2.mainLogger.warn("request: %s", request.getRequestLine());
		for (Header h : request.getAllHeaders()) {
			Logger2.mainLogger.warn("  %s: %s", h.getName(), h.getValue());
		}
	}

	public static void logResponse(HttpResponse response) {
		Logger2.mainLogger.warn("response: %s", response.getStatusLine());
		for (Header h : response.getAllHeaders()) {
			Logger2.mainLogger.warn("  %s: %s", h.getName(), h.getValue());
		}
	}

	/**
	 * The cache directory for a location setting: "internal" is the app's private cache, anything
	 * else ("external") the cache on external storage, null when that is not mounted.
	 */
	public static File cacheDir(Context context, String location) {
		return "internal".equals(location) ? context.getCacheDir() : context.getExternalCacheDir();
	}

	public static boolean isScreenLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return km != null && km.inKeyguardRestrictedInputMode();
	}
}
