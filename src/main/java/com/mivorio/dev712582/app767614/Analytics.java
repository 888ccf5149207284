package com.mivorio.dev712582.app767614;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Thin wrapper over the analytics library that sends nothing unless a.a() reports it is ready.
 */
public final class Analytics {

    public static boolean isReady() {
        return a.a();
    }

    public static void endSession() {
        if (a.a()) {
            a.b();
        }
    }

    public static void logBannerAd() {
        if (a.a()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev712582.app767614");
            a.a("banner_ad", params);
        }
    }

    public static void logPageView(final String pageName) {
        if (a.a()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev712582.app767614");
            // The page name is attached only when non-null and non-empty; otherwise the event is
            // sent without it.
            if (pageName != null && !pageName.equals("")) {
                params.put("activity_type", pageName);
            }
            a.a("page_view", params);
        }
    }
}
