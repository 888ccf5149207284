/*
 * Interstitial counterpart of the inert networks: every check and loadAd return false and its
 * fallback type is 0, so holding an instance never displays or loads an ad.
 */
package com.mivorio.dev712582.app767614;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullInterstitialNetwork extends AdNetwork {
    @Override
    protected final boolean canShowInView(Activity activity, View adView) {
        return false;
    }

    @Override
    protected final int getFallbackType() {
        return 0;
    }

    @Override
    protected final boolean isFallbackEnabled() {
        return false;
    }

    @Override
    public final boolean loadAd(Activity activity, ViewGroup container, AdConfig.AdSize size) {
        return false;
    }
}
