// Stand-in for the vendor leak watcher (com.a.a.a.a, an obfuscated outside library that can't be
// had) that FlipboardActivity calls while leak watching is switched on: only the called members.
// It watches nothing.
package com.a.a.a;

import android.app.Activity;
import android.content.Context;

public class a {
    private static a instance;

    // The watcher for this process.
    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    // An activity was created.
    public void a(Activity activity) {
    }

    // An activity was destroyed.
    public void b(Activity activity) {
    }

    // An activity was resumed.
    public void c(Activity activity) {
    }
}
