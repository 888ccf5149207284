/*
 * Stand-in for the analytics service's client (com.flurry.android.a), an outside service that is
 * not rebuilt here: once started it counts as ready and logs, under the tag "Analytics", every
 * event and session parameter it is sent; ending the session makes it not ready again.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a {
    private static final String TAG = "Analytics";
    private static boolean sessionActive;

    /** Starts the session once and tells the listener the app was launched. */
    public static void init(Context context, b launchListener) {
        if (!sessionActive) {
            sessionActive = true;
            Log.i(TAG, "session started for " + context.getPackageName());
            launchListener.a();
        }
    }

    /** Whether a session is running. */
    public static boolean a() {
        return sessionActive;
    }

    /** Ends the session. */
    public static void b() {
        sessionActive = false;
        Log.i(TAG, "session ended");
    }

    /** Sets a parameter of the session. */
    public static void a(String key, String value) {
        Log.i(TAG, "session parameter " + key + "=" + value);
    }

    /** Logs an event with its parameters. */
    public static void a(String eventName, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventName + " " + parameters);
    }
}
