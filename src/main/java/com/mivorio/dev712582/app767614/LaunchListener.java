/*
 * Flurry session listener that, on each session start, records the package name as a session
 * property and logs an app_launch event carrying it.
 */
package com.mivorio.dev712582.app767614;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class LaunchListener implements com.flurry.android.FlurryAgentListener {

    @Override
    public final void onSessionStarted() {
        FlurryAgent.addSessionProperty("package_name", "com.mivorio.dev712582.app767614");
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.mivorio.dev712582.app767614");
        FlurryAgent.logEvent("app_launch", params);
    }
}
