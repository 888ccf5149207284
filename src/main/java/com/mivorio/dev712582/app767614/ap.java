package com.mivorio.dev712582.app767614;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes images.
 */
final class ap {

    /** The bitmap a stream holds, or null when it holds none. */
    static Bitmap a(InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }
}
