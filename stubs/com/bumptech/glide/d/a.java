/*
 * Stand-in for the image library's module interface (com.bumptech.glide.d.a): a module named in
 * the manifest's meta-data with the value GlideModule applies its options to the builder.
 */
package com.bumptech.glide.d;

import com.bumptech.glide.GlideBuilder;

public interface a {
    void a(GlideBuilder builder);
}
