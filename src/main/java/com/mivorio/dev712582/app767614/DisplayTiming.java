package com.mivorio.dev712582.app767614;

/**
 * When the action behind an interstitial runs: before the ad shows, right after it shows, when
 * it is closed, or when it is closed or fails.
 */
enum DisplayTiming {
    /**
     * Returned by an interstitial helper's getDisplayTiming; InterstitialHelper returns
     * RUN_AFTER_SHOWING.
     */
    RUN_BEFORE_SHOWING, RUN_AFTER_SHOWING, RUN_ON_CLOSED, RUN_ON_CLOSED_OR_FAILED
}
