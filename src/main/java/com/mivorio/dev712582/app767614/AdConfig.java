package com.mivorio.dev712582.app767614;

import android.view.View;

/**
 * Ad layout settings.
 */
final class AdConfig {

    /** How a banner sits on its screen. */
    enum AdSize {
        NONE, UP
    }

    /** The view inside an ad container that takes a fallback of the given type (its id). */
    static View findChildView(View view, int fallbackType) {
        // The fallback type doubles as a view id; the result is null when no such view exists.
        return view.findViewById(fallbackType);
    }
}
