package com.mivorio.dev712582.app767614;

import android.app.Activity;

/**
 * The app's interstitial helper over the interstitial network, which never fills: its ad is never
 * ready, so every screen opens at once.
 */
final class InterstitialHelper extends InterstitialHelperBase {
    private final AdNetwork network = new NullInterstitialNetwork();
    private boolean loaded;

    @Override
    protected boolean canShowFrom(Activity context) {
        // Showing depends only on readiness, never on the screen.
        return isReady();
    }

    @Override
    protected DisplayTiming getDisplayTiming() {
        return DisplayTiming.RUN_AFTER_SHOWING;
    }

    @Override
    protected boolean isLoaded() {
        return loaded;
    }

    @Override
    protected boolean isReady() {
        return loaded;
    }

    @Override
    protected void load() {
        // No activity or container is passed. False from the network leaves loaded false, so
        // isReady stays false.
        loaded = network.loadAd(null, null, AdConfig.AdSize.NONE);
    }
}
