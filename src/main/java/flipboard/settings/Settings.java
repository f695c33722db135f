package flipboard.settings;

import android.content.SharedPreferences;

import flipboard.service.MainApp;
import flipboard.util.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Keeps the public static settings of a service's settings class (flipboard.settings.Name) in the
 * app's preferences, each under "name_field" (the class name in lower case), which is also the key
 * of its label.
 */
public final class Settings {

	public static SharedPreferences getPrefsFor(Class c) {
		return MainApp.instance != null ? MainApp.instance.prefs : null;
	}

	private static String keyOf(Class c, String name) {
		return c.getSimpleName().toLowerCase() + "_" + name;
	}

	private static boolean isSetting(Field field) {
		int mod = field.getModifiers();
		return Modifier.isStatic(mod) && !Modifier.isFinal(mod)
				&& (field.getType() == boolean.class || field.getType().isEnum());
	}

	/**
	 * Reads the stored values into the class's fields. Without stored values (or before the app
	 * has started) the fields keep their defaults.
	 */
	@SuppressWarnings("unchecked")
	public static void load(Class c) {
		SharedPreferences prefs = getPrefsFor(c);
		if (prefs == null)
			return;
		for (Field field : c.getFields()) {
			if (!isSetting(field))
				continue;
			String key = keyOf(c, field.getName());
			if (!prefs.contains(key))
				continue;
			try {
				if (field.getType() == boolean.class) {
					field.setBoolean(null, prefs.getBoolean(key, field.getBoolean(null)));
				} else {
					field.set(null, Enum.valueOf((Class<Enum>)field.getType(), prefs.getString(key, null)));
				}
			} catch (Exception e) {
				Logger2.mainLogger.warn("Failed to load setting %s", key);
			}
		}
	}

	/**
	 * Stores the field's new value and lets the app apply it.
	 */
	public static void onChange(Class c, String name) {
		SharedPreferences prefs = getPrefsFor(c);
		try {
			Field field = c.getField(name);
			if (prefs != null && isSetting(field)) {
				String key = keyOf(c, name);
				if (field.getType() == boolean.class) {
					prefs.edit().putBoolean(key, field.getBoolean(null)).commit();
				} else {
					Object value = field.get(null);
					prefs.edit().putString(key, value == null ? null : ((Enum)value).name()).commit();
				}
			}
		} catch (Exception e) {
			Logger2.mainLogger.warn("Failed to save setting %s", name);
		}
		if (MainApp.instance != null)
			MainApp.instance.onSettingChanged(c, name);
	}

}
