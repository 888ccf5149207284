/*
 * Robolectric checks of home-screen navigation. The first test builds whatever activity the
 * launcher intent names, expects four list rows and clicks the first three, each of which must
 * start a fixed screen whose title matches its string. The second checks up handling: no up arrow
 * on home, a clear-top return to home from the gallery, and a plain finish from the gallery
 * viewer.
 */
package com.mivorio.dev712582.app767614;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void launcherOpensHomeAndEachScreen() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev712582.app767614");
        // Class.forName lets the manifest decide which activity is the entry point.
        Activity home = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        ListView list = home.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());

        // Index i must mean the same row in this array, in the click position and in the title ids
        // below.
        Class<?>[] screens = { Custompage600197.class, Gallery135194.class, Youtube167615.class };
        for (int i = 0; i < screens.length; i++) {
            // The clicked view is null, so the list's listener must not touch it.
            list.performItemClick(null, i, i);
            // Each call removes the recorded intent, so every pass sees only the intent from its
            // own click.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup().get();
            assertEquals(home.getString(new int[] { R.string.Custompage600197_activity_title,
                    R.string.Gallery135194_activity_title, R.string.Youtube167615_activity_title }[i]), screen.getTitle());
        }
    }

    @Test
    public void upGoesToTheParentOrBackFromADetailScreen() {
        assertEquals(0, Robolectric.buildActivity(HomeActivity.class).setup().get().getActionBar().getDisplayOptions()
                & ActionBar.DISPLAY_HOME_AS_UP);

        Gallery135194 gallery = Robolectric.buildActivity(Gallery135194.class).setup().get();
        assertTrue((gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent parent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), parent.getComponent().getClassName());
        // CLEAR_TOP brings the existing home activity forward instead of stacking a new one above
        // the gallery.
        assertTrue((parent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(gallery.isFinishing());

        Gallery135194_Content viewer = Robolectric.buildActivity(Gallery135194_Content.class).setup().get();
        TypedArray overlay = viewer.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowActionBarOverlay });
        // The default of true makes an unresolved attribute fail too, so the theme must resolve it
        // to false.
        assertFalse(overlay.getBoolean(0, true));
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertTrue(viewer.isFinishing());
    }
}
