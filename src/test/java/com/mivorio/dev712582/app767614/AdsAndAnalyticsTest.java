/*
 * Checks the ad and analytics plumbing under Robolectric. It covers when an interstitial runs its
 * follow-up action for each display timing, how the shared fallback-network index moves and
 * resets, and that an empty banner area is hidden. It also checks which analytics events and
 * session changes the screens log. Interstitial cases use a subclass whose readiness is fixed up
 * front and whose action only counts its runs.
 */
package com.mivorio.dev712582.app767614;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

    /** An interstitial with a chosen timing and readiness, counting the runs of its action. */
    private static final class TestInterstitial extends InterstitialHelperBase {
        /**
         * timing and ready fix what the base class sees; runs counts how often the follow-up
         * action ran.
         */
        final DisplayTiming timing;
        final boolean ready;
        int runs;

        TestInterstitial(DisplayTiming timing, boolean ready) {
            this.timing = timing;
            this.ready = ready;
        }

        /**
         * Calls the base show with an action that only counts its runs.
         */
        boolean show() {
            return show(new Runnable() {
                @Override
                public void run() {
                    runs++;
                }
            });
        }

        /**
         * One flag answers every availability check, so a case is either fully ready or not at
         * all.
         */
        @Override protected boolean canShowFrom(Activity context) { return ready; }
        @Override protected DisplayTiming getDisplayTiming() { return timing; }
        @Override protected boolean isLoaded() { return ready; }
        @Override protected boolean isReady() { return ready; }
        @Override protected void load() { }
    }

    @Test
    public void showRunsTheActionOnceAtTheTimingsMoment() {
        for (DisplayTiming timing : DisplayTiming.values()) {
            TestInterstitial notReady = new TestInterstitial(timing, false);
            // When not ready, show fails, yet the action still runs once, straight away.
            assertFalse(notReady.show());
            assertEquals(timing.name(), 1, notReady.runs);

            TestInterstitial ready = new TestInterstitial(timing, true);
            assertTrue(ready.show());
            // Only the two showing timings run the action during show itself.
            boolean runsAtShow = timing == DisplayTiming.RUN_BEFORE_SHOWING || timing == DisplayTiming.RUN_AFTER_SHOWING;
            assertEquals(timing.name(), runsAtShow ? 1 : 0, ready.runs);
            ready.onAdFailed();
            // A failure runs it for RUN_ON_CLOSED_OR_FAILED; the close then leaves every timing at
            // exactly one run, so no timing runs it twice.
            assertEquals(timing.name(), runsAtShow || timing == DisplayTiming.RUN_ON_CLOSED_OR_FAILED ? 1 : 0, ready.runs);
            ready.onAdClosed();
            assertEquals(timing.name(), 1, ready.runs);
        }
    }

    @Test
    public void fallbackIndexMovesOnlyWithAViewAndResets() throws Exception {
        // The index is a static field, read through getInt(null); the reset below gives a known
        // start of 0.
        Field index = AdFallbackManager.class.getDeclaredField("currentFallbackIndex");
        index.setAccessible(true);
        AdFallbackManager manager = new AdFallbackManager();
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        manager.resetFallbackIndex();
        // A null container leaves the index at 0; only a real view advances it, here to 1.
        manager.getNextFallbackNetwork(activity, null);
        assertEquals(0, index.getInt(null));
        manager.getNextFallbackNetwork(activity, new LinearLayout(activity));
        assertEquals(1, index.getInt(null));
        manager.resetFallbackIndex();
        assertEquals(0, index.getInt(null));
    }

    @Test
    public void emptyBannerIsTakenOutOfTheWay() {
        Custompage600197 page = Robolectric.buildActivity(Custompage600197.class).setup().get();
        // With no ad loaded, the banner container is gone rather than left as empty space.
        assertEquals(View.GONE, page.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void launchAndPageViewsReachAnalytics() {
        // Ends any session and clears the log left by earlier tests, so only events from these two
        // screens are counted.
        com.flurry.android.FlurryAgent.onEndSession();
        ShadowLog.clear();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Robolectric.buildActivity(Gallery135194.class).setup();

        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.startsWith("event ")) {
                events.add(item.msg);
            }
        }
        // Exactly three events: the app launch, then the home page view, then the photo index page
        // view, in that order.
        assertEquals(3, events.size());
        assertEquals("event app_launch {package_name=com.mivorio.dev712582.app767614}", events.get(0));
        assertTrue(events.get(1).startsWith("event page_view") && events.get(1).contains("activity_type=Home"));
        assertTrue(events.get(2).contains("activity_type=Photo Index")
                && events.get(2).contains("package_name=com.mivorio.dev712582.app767614"));

        // Destroying a home screen that was not finishing keeps the session; destroying one after
        // finish() ends it.
        home.pause().stop().destroy();
        assertTrue(com.flurry.android.FlurryAgent.isSessionActive());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().finish();
        home.pause().stop().destroy();
        assertFalse(com.flurry.android.FlurryAgent.isSessionActive());
    }
}
