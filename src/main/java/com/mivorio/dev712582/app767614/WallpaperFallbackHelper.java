package com.mivorio.dev712582.app767614;

import android.app.Activity;
import android.content.Intent;

/**
 * What the galleries do where the system's "set as" chooser can't be used.
 */
final class WallpaperFallbackHelper {

    /** The "set as" chooser is there on every release this app runs on. */
    static boolean isChooserSupported() {
        return true;
    }

    /** Whether a missing chooser goes to the system's wallpaper picker instead of setting it directly. */
    static boolean isFallbackEnabled() {
        return false;
    }

    static void handleMissingChooser(Activity activity) {
        // Opens a chooser over the apps that take ACTION_SET_WALLPAPER, titled by
        // set_as_chooser_title. Nothing is set here.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
