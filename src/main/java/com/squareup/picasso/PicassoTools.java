package com.squareup.picasso;

/**
 * The app's helper for Picasso's package-private memory cache.
 */
public final class PicassoTools {

    /**
     * This class sits in Picasso's package only to reach the package-private cache field.
     */
    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
