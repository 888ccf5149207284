/*
 * Stand-in for the analytics service's client (com.flurry.android.FlurryAgent), an outside service
 * that is not rebuilt here: once started it counts as ready and logs, under the tag "Analytics",
 * every event and session parameter it is sent; ending the session makes it not ready again. Unlike
 * the real client's onEndSession, the stand-in's takes no context.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "Analytics";
    private static boolean sessionActive;

    /** Starts the session once and tells the listener the app was launched. */
    public static void init(Context context, FlurryAgentListener launchListener) {
        if (!sessionActive) {
            sessionActive = true;
            Log.i(TAG, "session started for " + context.getPackageName());
            launchListener.onSessionStarted();
        }
    }

    /** Whether a session is running. */
    public static boolean isSessionActive() {
        return sessionActive;
    }

    /** Ends the session. */
    public static void onEndSession() {
        sessionActive = false;
        Log.i(TAG, "session ended");
    }

    /** Sets a parameter of the session. */
    public static void addSessionProperty(String key, String value) {
        Log.i(TAG, "session parameter " + key + "=" + value);
    }

    /** Logs an event with its parameters. */
    public static void logEvent(String eventName, Map<String, String> parameters) {
        // Only writes to the log; nothing is sent to the service.
        Log.i(TAG, "event " + eventName + " " + parameters);
    }
}
