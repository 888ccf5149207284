package com.mivorio.dev712582.app767614;

import android.net.Uri;

/**
 * Tells the kinds of link a page holds apart, and shows them to the user.
 */
final class UriUtils {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /** A link to one of the app's own screens uses the app's mivorio scheme. */
    static boolean isInAppLink(Uri uri) {
        return "mivorio".equals(uri.getScheme());
    }

    /** A page of the app's own assets. */
    static boolean isAssetUri(Uri uri) {
        // A plain, case-sensitive prefix test on the whole string.
        return uri.toString().startsWith(ASSET_PREFIX);
    }

    static String toDisplayString(Uri uri) {
        // Percent escapes are decoded for reading. The result is only for display, not for parsing
        // back.
        return Uri.decode(uri.toString());
    }

    /** An asset page is shown by its path inside the assets. */
    static String formatForDisplay(String url) {
        return url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : url;
    }
}
