/*
 * Stand-in for the analytics service's launch listener (com.flurry.android.FlurryAgentListener):
 * called once when a session starts.
 */
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
