/*
 * Sends analytics events and ends the session through FlurryAgent, checking for an active session
 * before each call so calls made outside a session are dropped.
 */
package com.mivorio.dev712582.app767614;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Thin wrapper over the analytics library that sends nothing unless FlurryAgent.isSessionActive()
 * reports it is ready.
 */
public final class Analytics {

    public static boolean isReady() {
        return FlurryAgent.isSessionActive();
    }

    public static void endSession() {
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.onEndSession();
        }
    }

    public static void logBannerAd() {
        if (FlurryAgent.isSessionActive()) {
            Map<String, String> params = new HashMap<String, String>();
            // Each event is tagged with the package name as a literal string.
            params.put("package_name", "com.mivorio.dev712582.app767614");
            FlurryAgent.logEvent("banner_ad", params);
        }
    }

    public static void logPageView(final String pageName) {
        if (FlurryAgent.isSessionActive()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev712582.app767614");
            // A null or empty page name leaves out activity_type, so the event is still logged
            // with only package_name.
            if (pageName != null && !pageName.equals("")) {
                params.put("activity_type", pageName);
            }
            FlurryAgent.logEvent("page_view", params);
        }
    }
}
