// Stand-in for the vendor leak watcher (com.a.a.a.a, an obfuscated outside library that can't be
// had) that FlipboardActivity calls while leak watching is switched on: only the called members.
// It keeps the activities it was told about by name and checks nothing.
package com.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class a {
    private static a instance;
    private final Set<String> watched = Collections.synchronizedSet(new HashSet<String>());

    // The watcher for this process.
    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    // An activity was created: start watching it.
    public void a(Activity activity) {
        watched.add(activity.getClass().getName() + "@" + System.identityHashCode(activity));
    }

    // An activity was destroyed: stop watching it.
    public void b(Activity activity) {
        watched.remove(activity.getClass().getName() + "@" + System.identityHashCode(activity));
    }

    // An activity was resumed.
    public void c(Activity activity) {
    }
}
