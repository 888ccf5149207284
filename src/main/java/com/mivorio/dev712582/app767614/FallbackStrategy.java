package com.mivorio.dev712582.app767614;

import android.app.Activity;
import android.view.View;

/**
 * Picks the next ad network to try when one fails to fill a view.
 */
interface FallbackStrategy {
    void resetFallbackIndex();

    /**
     * The banner helper calls this after its network loads nothing.
     */
    void getNextFallbackNetwork(Activity activity, View view);
}
