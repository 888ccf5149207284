/*
 * Tests YouTubeService syncing from a YouTubeStandInServer into the feed provider, and the
 * provider's own insert rules. Setup starts a fresh server from its DATA set, inserts one channel,
 * resets ConnectionChecker.checked and grants the network-state permission. The sync helper runs
 * onHandleIntent on the test thread, then idles the main looper so that toasts and broadcasts
 * posted there are delivered. videoIds reads this channel's entries back as a comma-joined list in
 * the provider's default order.
 */
package com.mivorio.dev712582.app767614;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YouTubeServiceTest {
    private static final Uri ENTRIES = YouTubeFeedConstants.EntryUris.CONTENT_URI;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private YouTubeStandInServer server;
    private long channelId;

    @Before
    public void setUp() throws Exception {
        server = new YouTubeStandInServer(YouTubeStandInServer.DATA);
        ContentValues channel = new ContentValues();
        channel.put("title", "Test");
        channel.put("link", "test");
        channelId = ContentUris.parseId(resolver.insert(YouTubeFeedConstants.ChannelUris.CONTENT_URI, channel));
        // A static field keeps its value between tests, so it is set to false before each one.
        ConnectionChecker.checked = false;
        // a normal permission of the manifest, granted on install
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void sync(String feed, boolean removeItemsNotInFeed) {
        Intent intent = new Intent(app, YouTubeService.class).putExtra("URL", server.baseUrl() + feed)
                .putExtra("CHANNEL_ID", channelId).putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
        Robolectric.buildService(YouTubeService.class, intent).create().get().onHandleIntent(intent);
        // Results posted to the main thread, such as toasts, appear only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String videoIds() {
        StringBuilder ids = new StringBuilder();
        // No sort order is passed, so the orders asserted below are the provider's default.
        try (Cursor c = resolver.query(ENTRIES, null, "channel_id=?", new String[] { "" + channelId }, null)) {
            while (c.moveToNext()) {
                // A comma goes only before the second and later ids: a then b gives a,b.
                ids.append(ids.length() > 0 ? "," : "").append(c.getString(c.getColumnIndex("video_id")));
            }
        }
        return ids.toString();
    }

    private void insertEntry(String videoId, String title, String lastUpdate) {
        ContentValues entry = new ContentValues();
        entry.put("channel_id", channelId);
        entry.put("video_id", videoId);
        entry.put("title", title);
        entry.put("pubdate", "2020-01-01T00:00:00Z");
        // last_update is given by the caller; an old stamp makes an entry stale for the removal
        // test.
        entry.put("last_update", lastUpdate);
        resolver.insert(ENTRIES, entry);
    }

    @Test
    public void syncsPlaylistFeedIntoProvider() {
        sync("playlistItems?part=snippet&maxResults=25&playlistId=UUmivorio712582", true);

        assertEquals("kb0003,kb0002,kb0001", videoIds());
        // The service stores each channel's sync start in this file under the channel id. Every
        // entry it writes must have a last_update that does not sort before that value as text.
        String syncStart = app.getSharedPreferences("com.mivorio.dev712582.app767614.YouTubeRefreshDates", 0)
                .getString("" + channelId, null);
        try (Cursor c = resolver.query(ENTRIES, null, "video_id=?", new String[] { "kb0003" }, null)) {
            c.moveToFirst();
            assertEquals("Sabar dan syukur", c.getString(c.getColumnIndex("title")));
            assertEquals("2024-03-15T08:00:00Z", c.getString(c.getColumnIndex("pubdate")));
            assertEquals("https://i.ytimg.com/vi/kb0003/hqdefault.jpg", c.getString(c.getColumnIndex("thumb")));
            assertTrue(c.getString(c.getColumnIndex("last_update")).compareTo(syncStart) >= 0);
        }
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Two broadcasts in order, starting then processed, the latter with the full requested
        // URL.
        assertEquals(YouTubeActivityBase.FEED_STARTING, broadcasts.get(0).getAction());
        assertEquals(YouTubeActivityBase.FEED_PROCESSED, broadcasts.get(1).getAction());
        assertEquals(server.baseUrl() + "playlistItems?part=snippet&maxResults=25&playlistId=UUmivorio712582",
                broadcasts.get(1).getStringExtra("URL"));
    }

    @Test
    public void readsUploadsOfChannelAndVideosOfSearch() {
        sync("channels?part=contentDetails&maxResults=1&id=UCmivorio712582", false);
        // A channel request yields that channel's uploads, here one video.
        assertEquals("kb0001", videoIds());

        resolver.delete(ENTRIES, null, null);
        // "kata" also finds the channel "Kata Bijak", which is no video
        sync("search?part=snippet&q=kata", false);
        // Two videos are stored; the channel result is skipped.
        assertEquals("kb0002,kb0001", videoIds());
    }

    @Test
    public void removesEntriesNoLongerInFeedOnlyWhenAsked() {
        insertEntry("gone", "Gone", "2000-01-01T00:00:00.000Z");
        sync("playlistItems?part=snippet&playlistId=PLsabar", false);
        // Removal is off, so the older gone entry stays beside the two playlist videos.
        assertEquals("kb0003,kb0001,gone", videoIds());
        sync("playlistItems?part=snippet", true); // fails: no playlist id
        // A failed fetch deletes nothing, even with removal asked for.
        assertEquals("kb0003,kb0001,gone", videoIds());

        sync("playlistItems?part=snippet&playlistId=PLsabar", true);
        // A good sync with removal drops gone, whose last_update is older than the sync.
        assertEquals("kb0003,kb0001", videoIds());
    }

    @Test
    public void providerFindsChannelAndEntryAgainAndRejectsUnknownUri() {
        ContentValues renamed = new ContentValues();
        renamed.put("title", "Renamed");
        renamed.put("link", "test");
        // The same link with a new title returns the existing channel id, not a new row.
        assertEquals(channelId, ContentUris.parseId(resolver.insert(YouTubeFeedConstants.ChannelUris.CONTENT_URI, renamed)));

        insertEntry("v1", "Old", "");
        // The same video id twice leaves one row holding the later title.
        insertEntry("v1", "New", "");
        try (Cursor c = resolver.query(ENTRIES, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("New", c.getString(c.getColumnIndex("title")));
        }
        try {
            // An icon path under a channel is no URI the provider inserts into, so it throws
            // IllegalArgumentException.
            resolver.insert(Uri.withAppendedPath(YouTubeFeedConstants.ChannelUris.CONTENT_URI, channelId + "/icon"),
                    new ContentValues());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void stoppingTheServiceEndsItsWorkerThread() throws Exception {
        ServiceController<YouTubeService> service = Robolectric.buildService(YouTubeService.class).create();
        // mServiceLooper is IntentService's private worker looper, read by reflection.
        Looper worker = ReflectionHelpers.getField(service.get(), "mServiceLooper");
        service.destroy();
        // Waits up to five seconds for the thread to end after destroy quits the looper.
        worker.getThread().join(5000);
        assertFalse(worker.getThread().isAlive());
    }

    @Test
    public void toastsWhySyncFailed() {
        sync("videos?id=kb0001", false);
        // A videos request is not a feed type the service reads, so the unknown-type message is
        // toasted.
        assertEquals(app.getString(R.string.feed_error_unknown_type, 51), ShadowToast.getTextOfLatestToast());

        sync("playlistItems?part=snippet", false);
        // Without playlistId the server answers HTTP 400, and that status appears in the fetch
        // error text.
        assertEquals(app.getString(R.string.feed_error_fetch, "HTTP 400"), ShadowToast.getTextOfLatestToast());

        // With no active network, the no-connection message is toasted even for a valid playlist.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sync("playlistItems?part=snippet&playlistId=PLsabar", false);
        assertEquals(app.getString(R.string.no_data_connection), ShadowToast.getTextOfLatestToast());
    }
}
