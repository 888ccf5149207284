package com.mivorio.dev712582.app767614;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void launcherOpensHomeAndEachScreen() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev712582.app767614");
        Activity home = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        ListView list = home.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());

        Class<?>[] screens = { Custompage600197.class, Gallery135194.class, Youtube167615.class };
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(null, i, i);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup().get();
            assertEquals(home.getString(new int[] { R.string.Custompage600197_activity_title,
                    R.string.Gallery135194_activity_title, R.string.Youtube167615_activity_title }[i]), screen.getTitle());
        }
    }
}
