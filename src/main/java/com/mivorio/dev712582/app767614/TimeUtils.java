package com.mivorio.dev712582.app767614;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time stamps as the feed stores them: UTC in ISO 8601 to the millisecond, so they sort by time as
 * plain text.
 */
final class TimeUtils {

    static String now() {
        // A new format on each call, because SimpleDateFormat is not thread-safe. Locale.US keeps
        // the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
