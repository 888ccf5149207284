package com.mivorio.dev712582.app767614;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Fills a screen's ad container with a banner, or asks the fallback manager for another network;
 * a container left empty is taken out of the way.
 */
final class AdBannerHelper {
    private static final AdNetwork bannerNetwork = new NullBannerNetwork();
    private static final FallbackStrategy fallbackStrategy = new AdFallbackManager();

    /**
     * Weak references, so a remembered screen or container can still be collected once it is gone;
     * refreshBanner then does nothing.
     */
    private static WeakReference<Activity> lastActivity;
    private static WeakReference<ViewGroup> lastContainer;
    private static AdConfig.AdSize lastSize;

    static void displayAd(Activity activity, ViewGroup container, AdConfig.AdSize size) {
        lastActivity = new WeakReference<Activity>(activity);
        lastContainer = new WeakReference<ViewGroup>(container);
        lastSize = size;
        // A null container is only remembered. The fallback runs only when the banner network
        // reports that it loaded nothing.
        if (container != null && !bannerNetwork.loadAd(activity, container, size)) {
            fallbackStrategy.getNextFallbackNetwork(activity, container);
            // The container is hidden only if the fallback put no view into it either.
            if (container.getChildCount() == 0) {
                container.setVisibility(View.GONE);
            }
        }
    }

    /** Loads the last banner again. */
    static void refreshBanner() {
        Activity activity = lastActivity != null ? lastActivity.get() : null;
        ViewGroup container = lastContainer != null ? lastContainer.get() : null;
        if (activity != null && container != null) {
            displayAd(activity, container, lastSize);
        }
    }
}
