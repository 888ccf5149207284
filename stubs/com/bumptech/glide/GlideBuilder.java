/*
 * Stand-in for the image library's GlideBuilder (com.bumptech.glide), which the app does not load
 * images with: it only holds the decode format (g) that the app's module sets.
 */
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public final class GlideBuilder {
    public DecodeFormat g;
}
