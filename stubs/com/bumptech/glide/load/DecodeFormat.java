/*
 * Stand-in for the image library's DecodeFormat (com.bumptech.glide.load).
 */
package com.bumptech.glide.load;

public enum DecodeFormat {
    PREFER_ARGB_8888
}
