package com.mivorio.dev712582.app767614;

import android.net.Uri;

/**
 * Rebuilds a link from a page before it is handed to another app. The flags choose what is kept
 * and how the rest is cleaned.
 */
final class UriIntentBuilder {
    static final int KEEP_QUERY = 0x1;
    static final int KEEP_FRAGMENT = 0x2;
    static final int TRIM = 0x8;
    static final int REMOVE_SPACES = 0x10;
    static final int DECODE = 0x20;

    static final int defaultFlags = KEEP_QUERY | KEEP_FRAGMENT;
    /** Store links keep their query (the app's id) but not a fragment. */
    static final int marketFlags = KEEP_QUERY;

    static Uri buildDefault(Uri uri) {
        return build(uri, defaultFlags);
    }

    static Uri build(Uri uri, int flags) {
        String link = uri.toString();
        // The fragment is cut before the query so that a '?' inside the fragment is not taken for
        // the query.
        if ((flags & KEEP_FRAGMENT) == 0 && uri.getFragment() != null) {
            link = link.substring(0, link.indexOf('#'));
        }
        if ((flags & KEEP_QUERY) == 0 && link.indexOf('?') >= 0) {
            link = link.substring(0, link.indexOf('?'));
        }
        // Decoding comes before trimming and space removal, so spaces encoded as %20 are removed
        // too.
        if ((flags & DECODE) != 0) {
            link = Uri.decode(link);
        }
        if ((flags & TRIM) != 0) {
            link = link.trim();
        }
        if ((flags & REMOVE_SPACES) != 0) {
            link = link.replaceAll("\\s", "");
        }
        return Uri.parse(link);
    }
}
