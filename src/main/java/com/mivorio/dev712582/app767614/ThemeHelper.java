package com.mivorio.dev712582.app767614;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Finds the theme a screen runs with.
 */
final class ThemeHelper {

    /** The screen's own theme from the manifest, else the app's. */
    static int getThemeId(Activity activity) {
        try {
            // getThemeResource gives the activity's own theme, or the application's when the
            // activity sets none.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return activity.getApplicationInfo().theme;
        }
    }
}
