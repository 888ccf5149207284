/*
 * Stand-in for the ad network SDKs that no registry serves here: ad services are not rebuilt, so
 * every network below never fills and no ad is ever shown.
 */
package com.mivorio.dev712582.app767614;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

abstract class StandInAdNetwork extends AdNetwork {
    @Override
    protected boolean canShowInView(Activity activity, View adView) {
        return false;
    }

    @Override
    protected int getFallbackType() {
        return 0;
    }

    @Override
    protected boolean isFallbackEnabled() {
        return false;
    }

    @Override
    public boolean loadAd(Activity activity, ViewGroup container, AdConfig.AdSize size) {
        return false;
    }
}
