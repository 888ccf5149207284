package com.mivorio.dev712582.app767614;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;

public class GlideConfiguration implements a {
	// Use ARGB_8888 for decoded images.
	@Override
	public final void a(final GlideBuilder builder) {
		// Costs 4 bytes per pixel, twice RGB_565, but keeps alpha.
		builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
	}
}
