/*
 * Drives the web-content screen under Robolectric through its WebView's client, download listener
 * and chrome client. The tests cover startup from the launcher, history restore on rotation, the
 * loading indicator, refresh and back, downloads and geolocation. They also cover how each link
 * scheme is routed to another app, to a toast, or left to the WebView. open() builds a fresh
 * screen and caches its WebView and client. nextStarted() pops the next activity the app started,
 * so each assertion sees only the launch its own step caused.
 */
package com.mivorio.dev712582.app767614;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class Custompage600197Test {
    /**
     * Prefix of URLs served from the APK's assets; stripping it gives the relative path
     * AssetManager.open expects.
     */
    private static final String ASSETS = "file:///android_asset/";

    private Custompage600197 page;
    private WebView web;
    private WebViewClient client;

    private void open(Intent intent) {
        page = Robolectric.buildActivity(Custompage600197.class, intent).setup().get();
        web = page.findViewById(R.id.webView1);
        client = shadowOf(web).getWebViewClient();
    }

    private Intent nextStarted() {
        // Removes the returned intent from the queue; gives null once no launch is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void noApps() {
        // Makes startActivity throw ActivityNotFoundException when nothing resolves an intent, as
        // on a device with no matching app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** The start opens the screen, which loads the content page; each of its links is handled. */
    @Test
    public void startOpensContentPageWhoseLinksWork() throws Exception {
        // Starts from whichever activity the manifest marks as launcher, so the test follows the
        // real entry path to the screen.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 0, 0);
        open(shadowOf(home).getNextStartedActivity());

        String content = shadowOf(web).getLastLoadedUrl();
        assertEquals(page.getString(R.string.Custompage600197_webview_content), content);
        // The \A delimiter makes Scanner return the whole asset as one token.
        String html = new Scanner(page.getAssets().open(content.substring(ASSETS.length()))).useDelimiter("\\A").next();
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        int links = 0;
        while (link.find()) {
            links++;
            String url = link.group(1);
            if (url.startsWith(ASSETS)) {
                // Asset links stay in the WebView, and the file each one names must exist, or open
                // throws.
                assertFalse(url, client.shouldOverrideUrlLoading(web, url));
                page.getAssets().open(url.substring(ASSETS.length())).close();
            } else {
                // Any other link is taken over and must launch something.
                assertTrue(url, client.shouldOverrideUrlLoading(web, url));
                assertNotNull(url, nextStarted());
            }
        }
        // The content page holds eight links; a different count means the loop checked the wrong
        // set.
        assertEquals(8, links);
    }

    @Test
    public void navigationPageExtraAndRotationRestoreHistory() {
        ActivityController<Custompage600197> controller = Robolectric.buildActivity(Custompage600197.class,
                new Intent().putExtra("com.mivorio.dev712582.app767614.NAVIGATION_PAGE", "/page2.html")).setup();
        WebView first = controller.get().findViewById(R.id.webView1);
        assertEquals(ASSETS + "Custompage600197/page2.html", shadowOf(first).getLastLoadedUrl());

        controller = Robolectric.buildActivity(Custompage600197.class).setup();
        first = controller.get().findViewById(R.id.webView1);
        // Two history entries, so a restored list of size 2 shows the history went through the
        // saved state.
        shadowOf(first).pushEntryToHistory(ASSETS + "Custompage600197/index.html");
        shadowOf(first).pushEntryToHistory(ASSETS + "Custompage600197/page2.html");
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Saved state must include the view hierarchy part that recreate hands back to the
        // WebView.
        assertNotNull(saved.getBundle("android:viewHierarchyState"));
        controller.recreate();
        WebView restored = controller.get().findViewById(R.id.webView1);
        assertEquals(2, restored.copyBackForwardList().getSize());
        assertEquals(ASSETS + "Custompage600197/page2.html", restored.getOriginalUrl());
    }

    @Test
    public void backRefreshAndLoadingIndicator() {
        open(new Intent());
        // A page start expands the refresh item's action view as the loading indicator; the finish
        // collapses it again.
        client.onPageStarted(web, "x", null);
        assertTrue(page.refreshItem.isActionViewExpanded());
        assertTrue(page.refreshItem.getActionView().isShown());
        client.onPageFinished(web, "x");
        assertFalse(page.refreshItem.isActionViewExpanded());

        shadowOf(page).clickMenuItem(R.id.refresh);
        assertEquals(1, shadowOf(web).getReloadInvocations());

        shadowOf(web).setCanGoBack(true);
        // With history, back goes back a page and the screen stays open.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        // With no history, the down and up pair finishes the screen.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadGoesToViewerElseOpenUrl() {
        open(new Intent());
        String url = "https://example.com/a.pdf";
        // The PDF is first offered to a viewer by its MIME type.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
        assertEquals("application/pdf", nextStarted().getType());

        // Now nothing resolves the typed intent, only a browser registered for https views, so the
        // download falls back to opening the bare URL with no type.
        noApps();
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(browser, links);
        shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
        Intent opened = nextStarted();
        assertEquals(Uri.parse(url), opened.getData());
        assertEquals(null, opened.getType());
    }

    @Test
    public void locationIsRefused() {
        open(new Intent());
        final boolean[] allowed = { true };
        // The flag starts true, so only the screen's refusal can make it false.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
    }

    /** Each scheme goes to its app with the link rebuilt, or toasts its own message with none. */
    @Test
    public void schemesOpenTheirAppsOrToast() {
        open(new Intent());
        // Each row holds the link clicked, the action expected and the data expected. tel drops
        // escaped spaces (+1%20555%20123 becomes +1555123), geo decodes its query, market drops
        // its fragment, and https keeps it.
        String[][] cases = {
                { "tel:+1%20555%20123", Intent.ACTION_DIAL, "tel:+1555123" },
                { "mailto:a@example.com?subject=Hi", Intent.ACTION_VIEW, "mailto:a@example.com?subject=Hi" },
                { "geo:0,0?q=Jakarta%20Pusat", Intent.ACTION_VIEW, "geo:0,0?q=Jakarta Pusat" },
                { "market://details?id=x#top", Intent.ACTION_VIEW, "market://details?id=x" },
                { "vnd.youtube:abc", Intent.ACTION_VIEW, "vnd.youtube:abc" },
                { "https://example.com/?q=1#a", Intent.ACTION_VIEW, "https://example.com/?q=1#a" } };
        // The toast expected for each case row when no app can take it, in the same order as the
        // rows.
        int[] toasts = { R.string.dialer_not_available, R.string.no_email_clients_configured,
                R.string.no_app_found_to_open_map_location, R.string.no_app_found_to_open_market_link,
                R.string.no_app_found_to_open_url, R.string.no_app_found_to_open_url };
        for (String[] c : cases) {
            assertTrue(client.shouldOverrideUrlLoading(web, c[0]));
            Intent started = nextStarted();
            assertEquals(c[1], started.getAction());
            assertEquals(c[2], started.getDataString());
        }
        // From here every launch fails, so each link must toast its own message and still report
        // itself handled.
        noApps();
        for (int i = 0; i < cases.length; i++) {
            assertTrue(client.shouldOverrideUrlLoading(web, cases[i][0]));
            assertEquals(page.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // Asset pages are never taken over.
        assertFalse(client.shouldOverrideUrlLoading(web, ASSETS + "Custompage600197/page2.html"));
    }

    @Test
    public void inAppLinkOpensNamedScreenOrToasts() {
        open(new Intent());
        // The host of a mivorio link names the app's activity to start.
        assertTrue(client.shouldOverrideUrlLoading(web, "mivorio://Gallery135194"));
        assertEquals(Gallery135194.class.getName(), nextStarted().getComponent().getClassName());

        // An unknown name starts nothing and toasts the failure with the URL filled in.
        assertTrue(client.shouldOverrideUrlLoading(web, "mivorio://Nowhere"));
        assertEquals(null, nextStarted());
        assertEquals(page.getString(R.string.failed_to_open_url, "mivorio://Nowhere"), ShadowToast.getTextOfLatestToast());
    }

    /** With links left to the WebView (handleUrlsInternally off), about:blank retries the last link. */
    @Test
    public void aboutBlankRetriesLastLink() throws Exception {
        open(new Intent());
        // The field is private, so it is switched off by reflection.
        java.lang.reflect.Field internally = Custompage600197.class.getDeclaredField("handleUrlsInternally");
        internally.setAccessible(true);
        internally.set(page, false);

        client.shouldOverrideUrlLoading(web, "tel:123");
        // Drains the first dial, so the next assertion sees only the one the retry started.
        nextStarted();
        assertTrue(client.shouldOverrideUrlLoading(web, "about:blank"));
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());

        // In this mode an https link is left to the WebView yet still remembered, so about:blank
        // reloads it into the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/"));
        assertTrue(client.shouldOverrideUrlLoading(web, "about:blank"));
        assertEquals("https://example.com/", shadowOf(web).getLastLoadedUrl());
    }
}
