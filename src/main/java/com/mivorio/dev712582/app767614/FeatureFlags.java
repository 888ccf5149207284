package com.mivorio.dev712582.app767614;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The build's switches, and the ways it opens links.
 */
final class FeatureFlags {

    /** This build targets neither the Amazon nor the Google Play store. */
    static boolean isAmazonStore() {
        return false;
    }

    static boolean isGooglePlayStore() {
        return false;
    }

    /** The Amazon listing for a store link; this build has none. */
    static String amazonIdFor(String contentId) {
        return "";
    }

    @Deprecated
    static String resolveGooglePlayId(Context context, String contentId) {
        return "market://" + contentId;
    }

    static boolean isWallpaperDisabled() {
        return false;
    }

    /** Opens url in another app; throws ActivityNotFoundException when none takes it. */
    static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens url, or fallbackUrl when no app takes url. */
    static void openLink(Context context, String url, String fallbackUrl) {
        try {
            openUrl(context, url);
        } catch (android.content.ActivityNotFoundException e) {
            // The fallback is not caught: if no app takes it either, ActivityNotFoundException
            // reaches the caller.
            openUrl(context, fallbackUrl);
        }
    }

    /**
     * Opens the app's screen that an in-app link names by its host, such as
     * mivorio://Gallery135194; false when the link names no screen of the app.
     */
    static boolean openInternalUri(Activity activity, Uri uri) {
        try {
            // The host must be a class's simple name in this package, with its case as written. A
            // link with no host looks up "null" and so gives false.
            Class<?> screen = Class.forName("com.mivorio.dev712582.app767614." + uri.getHost());
            // Only the app's own screens open this way, never any other class the link names.
            if (!MivorioActivity.class.isAssignableFrom(screen)) {
                return false;
            }
            ActivityLauncher.launch(activity, new Intent(activity, screen));
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
