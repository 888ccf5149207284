package com.mivorio.dev712582.app767614;

import android.content.Context;

/**
 * A width-to-height ratio such as "16:9", and the size it gives an image as wide as the screen.
 */
final class AspectRatioConfig {
    final int width;
    final int height;

    AspectRatioConfig(Context context, String ratio) {
        String[] parts = ratio.split(":");
        width = context.getResources().getDisplayMetrics().widthPixels;
        // Height is the ratio's second part over its first, rounded down: 1080 wide at "16:9"
        // gives 1080*9/16 = 607.
        height = width * Integer.parseInt(parts[1].trim()) / Integer.parseInt(parts[0].trim());
    }
}
