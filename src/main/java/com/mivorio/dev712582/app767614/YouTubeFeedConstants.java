/*
 * Builds the content URIs for the YouTube feed provider's channel and entry tables from one shared
 * authority.
 */
package com.mivorio.dev712582.app767614;

import android.net.Uri;

/**
 * The YouTube feed provider's addresses.
 */
final class YouTubeFeedConstants {
    /**
     * Must match the authority the provider answers under for these URIs to resolve.
     */
    static final String AUTHORITY = "com.mivorio.dev712582.app767614.provider.YouTubeFeed";

    static final class ChannelUris {
        static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/channels");
    }

    static final class EntryUris {
        static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/entries");
    }
}
