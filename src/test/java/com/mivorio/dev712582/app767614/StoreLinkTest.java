/*
 * Checks where the store entry and Market237435 send the user. Setup turns on activity checking
 * and registers a browser for three web store pages. Only those view intents can start until a
 * test adds a store app for the market link. The second test swaps the sublink string through a
 * wrapped context and reads which web page was opened.
 */
package com.mivorio.dev712582.app767614;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void onlyWebPagesHaveAnApp() {
        // With checking on, starting an intent that nothing resolves throws, so every target the
        // code may start has to be registered.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("browser", "browser.Main"));
        for (String page : new String[] { "http://play.google.com/store/apps/details?id=com.mivorio.dev712582.app767614",
                "https://play.google.com/store/apps/dev?id=42", "http://play.google.com/store/search?q=kata" }) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }
    }

    @Test
    public void homeStoreEntryOpensTheStoreAppElseItsWebPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.list);

        // Position 3 is the store row; with no store app yet, the web page is the only target that
        // resolves.
        list.performItemClick(null, 3, 3);
        assertEquals("http://play.google.com/store/apps/details?id=com.mivorio.dev712582.app767614",
                shadowOf(app).getNextStartedActivity().getDataString());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("store", "store.Main"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.mivorio.dev712582.app767614")), store);
        // Once the market intent resolves, the same click must prefer the store app.
        list.performItemClick(null, 3, 3);
        assertEquals("market://details?id=com.mivorio.dev712582.app767614", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void webPageFollowsTheKindOfLink() {
        // The developer page is expected over https and the search page over http.
        assertEquals("https://play.google.com/store/apps/dev?id=42", fallbackFor("dev?id=42"));
        assertEquals("http://play.google.com/store/search?q=kata", fallbackFor("search?q=kata"));
    }

    /**
     * Runs runIntent with a context whose application context returns Resources. These answer the
     * sublink id with the given value and every other id from the real app.
     */
    private String fallbackFor(final String sublink) {
        final Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market237435_sublink ? sublink : super.getString(id);
            }
        };
        // Only the application context carries the patched resources, so runIntent has to read
        // them through getApplicationContext. Starting activities still goes through app, whose
        // queue is read below.
        new Market237435().runIntent(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(app) {
                    @Override
                    public Resources getResources() {
                        return resources;
                    }
                };
            }
        });
        return shadowOf(app).getNextStartedActivity().getDataString();
    }
}
