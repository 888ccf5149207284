package com.mivorio.dev712582.app767614;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad network: it loads an ad into a container, may show a fallback in a view, and follows the
 * screen's lifecycle.
 */
public abstract class AdNetwork {
    FallbackStrategy manager;
    boolean enabled;

    protected abstract boolean canShowInView(Activity activity, View adView);

    protected abstract int getFallbackType();

    protected abstract boolean isFallbackEnabled();

    /**
     * False means nothing was loaded: the banner helper then asks its fallback strategy, and the
     * interstitial helper stays not ready.
     */
    public abstract boolean loadAd(Activity activity, ViewGroup container, AdConfig.AdSize size);

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
