/*
 * Stand-in for the Google Analytics for Android tracker the app calls (its obfuscated name
 * com.google.android.apps.analytics.i). It records nothing and sends nothing: a() hands out the one
 * tracker, and every other member only accepts the call.
 */
package com.google.android.apps.analytics;

import android.content.Context;

public final class i {
    private static final i tracker = new i();

    private i() {
    }

    /** The shared tracker. */
    public static i a() {
        return tracker;
    }

    /** Sets the product version. */
    public void a(String version, String versionCode) {
    }

    public void e() {
    }

    public void f() {
    }

    /** Starts a session for an account id. */
    public void a(String accountId, Context context) {
    }

    /** Sets a custom variable. */
    public void a(int index, String name, String value) {
    }

    /** Stops the session. */
    public void d() {
    }

    /** Dispatches what is pending. */
    public void b() {
    }

    /** Tracks an event. */
    public void a(String category, String action, String label, int value) {
    }

    /** Tracks a page view. */
    public void a(String page) {
    }
}
