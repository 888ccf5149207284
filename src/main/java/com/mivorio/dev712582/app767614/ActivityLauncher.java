package com.mivorio.dev712582.app767614;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen once the interstitial helper lets it: at once while no interstitial is ready.
 */
final class ActivityLauncher {
    private static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

    /**
     * The intent is started inside the helper's callback, so the screen opens only when the helper
     * runs that callback.
     */
    static void launch(final Activity activity, final Intent intent) {
        interstitialHelper.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
