/*
 * Stand-in for the Flurry analytics SDK class the app calls (its obfuscated name com.flurry.android.f).
 * It records nothing and sends nothing: each member only accepts the call.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class f {
    /** Sets the reported app version. */
    public static void a(String version) {
    }

    public static void a() {
    }

    public static void b() {
    }

    public static void c() {
    }

    public static void d() {
    }

    public static void e() {
    }

    public static void f() {
    }

    /** Starts a session. */
    public static void a(Context context, String apiKey) {
    }

    /** Ends a session. */
    public static void a(Context context) {
    }

    /** Logs an event. */
    public static void a(String eventName, Map<String, String> params) {
    }
}
