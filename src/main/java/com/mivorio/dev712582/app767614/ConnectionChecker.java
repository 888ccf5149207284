/*
 * Sends a HEAD request with five-second connect and read timeouts and treats any HTTP status as
 * reachable; a bad URL, an unknown host, a timeout or any other IOException gives false.
 */
package com.mivorio.dev712582.app767614;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks that a host answers; the network permission found by the caller is kept here.
 */
final class ConnectionChecker {
    private static final int TIMEOUT_MILLIS = 5000;

    static boolean checked;
    static boolean hasNetworkPermission;

    static boolean isReachable(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try {
                // getResponseCode gives -1 for a reply that isn't valid HTTP, so a 404 or 500
                // still counts as reachable.
                return connection.getResponseCode() > 0;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
