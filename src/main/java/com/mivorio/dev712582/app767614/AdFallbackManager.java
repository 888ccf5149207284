/*
 * Keeps one static set of ad network objects, forwards Activity lifecycle events to them, and
 * implements FallbackStrategy by walking a fallback index to pick the next network for a host
 * view. The onResume, onPause and onDestroy methods call each non-null network in the same fixed
 * order. Networks created later, such as the interstitial one created lazily during fallback,
 * receive events from then on. All state is static, so every AdFallbackManager instance shares the
 * index and the networks, and resetFallbackIndex restarts the search at index 1.
 */
package com.mivorio.dev712582.app767614;

import android.app.Activity;
import android.view.View;

public final class AdFallbackManager implements FallbackStrategy {

    private static final boolean testMode = false;
    private static final boolean verbose = false;

    /**
     * Evaluates to 9 either way: Math.max(0, 9) with testMode false and Math.max(1, 9) with it
     * true, so the fallback scan covers indices up to 9.
     */
    private static final int maxFallbackIndex = Math.max(testMode ? 1 : 0, 9);

    /**
     * Shared by all instances; getNextFallbackNetwork pre-increments it, so after a reset the
     * first scan starts at 1, and each call with a view moves it up by one even when no network is
     * picked.
     */
    private static int currentFallbackIndex = 0;
    private static int bannerSlot = -1;
    private static int interstitialSlot = -1;
    private static int videoSlot = -1;
    private static int nativeSlot = -1;
    private static int rewardSlot = -1;
    private static int startIndex = 0;

    private static int retryCount = -1;
    private static int pollCount = -1;
    private static int delayCount = -1;
    private static int loadCount = -1;
    private static int clickCount = -1;
    private static int impressionCount = -1;
    private static int errorCount = -1;
    private static int requestCount = -1;
    private static int fillCount = -1;
    private static int skipCount = -1;
    private static int hitCount = -1;
    private static int missCount = -1;
    private static int refreshCount = -1;
    private static int closeCount = -1;
    private static int reloadCount = -1;
    private static int lastIndex = -1;

    private static boolean paused = false;

    /**
     * Each network stays null until assigned, and the lifecycle forwarders skip any that are null.
     */
    private static PrimaryAdNetwork primaryNetwork;
    private static SecondaryAdNetwork secondaryNetwork;
    private static TertiaryAdNetwork tertiaryNetwork;
    private static InterstitialAdNetwork interstitialNetwork;
    private static NullBannerNetwork bannerNetwork;
    private static NullInterstitialNetwork nullInterstitialNetwork;
    private static NullVideoNetwork videoNetwork;
    private static NullNativeNetwork nullNativeNetwork;
    private static PendingAdNetwork pendingNetwork;
    private static LastAdNetwork lastNetwork;
    private static RewardNetwork rewardNetwork;

    /**
     * Order here matches onPause and onDestroy, so every network sees its events in the same
     * sequence.
     */
    static void onResume(Activity activity) {
        if (rewardNetwork != null) rewardNetwork.onResume(activity);
        if (bannerNetwork != null) bannerNetwork.onResume(activity);
        if (primaryNetwork != null) primaryNetwork.onResume(activity);
        if (secondaryNetwork != null) secondaryNetwork.onResume(activity);
        if (tertiaryNetwork != null) tertiaryNetwork.onResume(activity);
        if (interstitialNetwork != null) interstitialNetwork.onResume(activity);
        if (nullNativeNetwork != null) nullNativeNetwork.onResume(activity);
        if (pendingNetwork != null) pendingNetwork.onResume(activity);
        if (videoNetwork != null) videoNetwork.onResume(activity);
        if (nullInterstitialNetwork != null) nullInterstitialNetwork.onResume(activity);
        if (lastNetwork != null) lastNetwork.onResume(activity);
    }

    static void init() {
    }

    static void onPause(Activity activity) {
        if (rewardNetwork != null) rewardNetwork.onPause(activity);
        if (bannerNetwork != null) bannerNetwork.onPause(activity);
        if (primaryNetwork != null) primaryNetwork.onPause(activity);
        if (secondaryNetwork != null) secondaryNetwork.onPause(activity);
        if (tertiaryNetwork != null) tertiaryNetwork.onPause(activity);
        if (interstitialNetwork != null) interstitialNetwork.onPause(activity);
        if (nullNativeNetwork != null) nullNativeNetwork.onPause(activity);
        if (pendingNetwork != null) pendingNetwork.onPause(activity);
        if (videoNetwork != null) videoNetwork.onPause(activity);
        if (nullInterstitialNetwork != null) nullInterstitialNetwork.onPause(activity);
        if (lastNetwork != null) lastNetwork.onPause(activity);
    }

    static void reset() {
    }

    /**
     * References are kept after this call, so the same objects also receive any later lifecycle
     * events.
     */
    static void onDestroy(Activity activity) {
        if (rewardNetwork != null) rewardNetwork.onDestroy(activity);
        if (bannerNetwork != null) bannerNetwork.onDestroy(activity);
        if (primaryNetwork != null) primaryNetwork.onDestroy(activity);
        if (secondaryNetwork != null) secondaryNetwork.onDestroy(activity);
        if (tertiaryNetwork != null) tertiaryNetwork.onDestroy(activity);
        if (interstitialNetwork != null) interstitialNetwork.onDestroy(activity);
        if (nullNativeNetwork != null) nullNativeNetwork.onDestroy(activity);
        if (pendingNetwork != null) pendingNetwork.onDestroy(activity);
        if (videoNetwork != null) videoNetwork.onDestroy(activity);
        if (nullInterstitialNetwork != null) nullInterstitialNetwork.onDestroy(activity);
        if (lastNetwork != null) lastNetwork.onDestroy(activity);
    }

    static void release() {
    }

    ///////////////////////////////////////////////////////////////////////////
    // FallbackStrategy implementation
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void resetFallbackIndex() {
        // After this, the next getNextFallbackNetwork call scans from index 1.
        currentFallbackIndex = 0;
    }

    @Override
    public final void getNextFallbackNetwork(Activity activity, View view) {
        // Without a host view there is nothing to search, so the index is left as it is.
        if (view == null) return;

        AdNetwork adNet;

        // Start after the current index and stop at the first supported
        // network or once the maximum index is passed.
        int fallbackIndex = ++currentFallbackIndex;

        // A network is chosen only when testMode is true and fallbackIndex is -1; with testMode
        // false as declared, no index from the start value up to 9 matches and adNet stays null.
        for (adNet = null; fallbackIndex <= maxFallbackIndex; fallbackIndex++) {
            if (testMode && fallbackIndex == -1) {
                // Stores the chosen index so the next call resumes after it; the interstitial
                // network is created once and then reused.
                currentFallbackIndex = fallbackIndex;
                if (interstitialNetwork == null) {
                    interstitialNetwork = new InterstitialAdNetwork();
                }
                adNet = interstitialNetwork;
                break;
            }
        }

        // Links the chosen network back to this manager and enables it before it is shown.
        if (adNet != null) {
            adNet.manager = this;
            adNet.enabled = true;
        }

        if (adNet != null) {
            // Looks up the child view that matches the network's fallback type; if there is none
            // the network stays enabled but is not shown, and the boolean from canShowInView is
            // not used.
            view = AdConfig.findChildView(view, adNet.getFallbackType());
            if (view != null) {
                adNet.canShowInView(activity, view);
                return;
            }
        }
    }

}
