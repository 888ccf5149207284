/*
 * Tests the YouTube list screen against the feed content provider. Each test inserts one channel,
 * whose link is the configured feed URL, and two entries before the activity is built, so the
 * screen has rows at once. The tests cover row order and layout and the sync started on open. They
 * also cover pull or menu refresh with the indicator driven by FEED_STARTING and FEED_PROCESSED
 * broadcasts, and opening a tapped video while marking it read.
 */
package com.mivorio.dev712582.app767614;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YouTubeFeedTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used both as the channel's link and as the URL that the sync intent and the broadcasts
     * carry.
     */
    private final String feedUrl = app.getString(R.string.Youtube167615_youtube_feed_url);
    private long channelId;

    @Before
    public void setUp() {
        ContentValues channel = new ContentValues();
        channel.put("title", app.getString(R.string.Youtube167615_activity_title));
        channel.put("link", feedUrl);
        // insert returns a URI ending in the new row id; the entries below point at it.
        channelId = ContentUris.parseId(app.getContentResolver().insert(YouTubeFeedConstants.ChannelUris.CONTENT_URI, channel));
        // Inserted oldest first, so the newer entry at position 0 shows sorting, not insert order.
        insertEntry("old1", "Lama", "2024-01-05T10:00:00Z");
        insertEntry("new1", "Baru", "2024-02-06T10:00:00Z");
    }

    private void insertEntry(String videoId, String title, String pubdate) {
        ContentValues entry = new ContentValues();
        entry.put("channel_id", channelId);
        entry.put("video_id", videoId);
        entry.put("title", title);
        entry.put("pubdate", pubdate);
        entry.put("thumb", "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg");
        app.getContentResolver().insert(YouTubeFeedConstants.EntryUris.CONTENT_URI, entry);
    }

    private void click(ListView list, int position) {
        // A real row view is built for the click, so listeners that read the clicked view still
        // work.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void openingListsEntriesNewestFirstAndStartsSync() {
        Youtube167615 screen = Robolectric.buildActivity(Youtube167615.class).setup().get();

        ListView list = screen.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView title = row.findViewById(R.id.title);
        assertEquals("Baru", title.getText().toString());
        // Neither entry has been read yet, and unread titles are expected in bold.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        // Only the date part of the pubdate is shown.
        assertEquals("2024-02-06", ((TextView) row.findViewById(R.id.date)).getText().toString());
        View thumbnail = row.findViewById(R.id.thumbnail);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, thumbnail.getLayoutParams().width);
        // Full screen width at 16:9: a width of 320 px gives 320*9/16 = 180 px, with integer
        // division rounding down.
        assertEquals(width * 9 / 16, thumbnail.getLayoutParams().height);

        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(YouTubeService.class.getName(), sync.getComponent().getClassName());
        assertEquals(feedUrl, sync.getStringExtra("URL"));
        assertEquals(channelId, sync.getLongExtra("CHANNEL_ID", -1));
        // Opening must start a sync of this channel that drops entries missing from the feed.
        assertTrue(sync.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false));
    }

    @Test
    public void pullOrMenuSyncsAndIndicatorFollowsTheSync() {
        Youtube167615 screen = Robolectric.buildActivity(Youtube167615.class).setup().get();
        // Clears the sync started on open, so the next service found comes from the pull.
        shadowOf(app).clearStartedServices();
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);

        float pull = 100 * app.getResources().getDisplayMetrics().density;
        long time = SystemClock.uptimeMillis();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < actions.length; i++) {
            // The y offset goes 0, pull/2, pull, pull through min(i, 2)/2, a drag of 100 dp scaled
            // by density; each event is 1 ms after the last.
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + i, actions[i], 20, 20 + pull * Math.min(i, 2) / 2, 0));
        }
        assertTrue(swipe.getChildAt(1).isShown());
        assertEquals(feedUrl, shadowOf(app).getNextStartedService().getStringExtra("URL"));

        // Inserted before the broadcast, so the reload it triggers must show three rows.
        insertEntry("new2", "Terbaru", "2024-03-07T10:00:00Z");
        app.sendBroadcast(new Intent(YouTubeActivityBase.FEED_PROCESSED).putExtra("URL", feedUrl));
        // Idling the main looper delivers the broadcast and whatever it posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swipe.getChildAt(1).isShown());
        assertEquals(3, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());

        shadowOf(screen).clickMenuItem(R.id.refresh);
        assertEquals(feedUrl, shadowOf(app).getNextStartedService().getStringExtra("URL"));
        // FEED_STARTING with STARTING true, as a sync sends when it begins, turns the indicator
        // back on.
        app.sendBroadcast(new Intent(YouTubeActivityBase.FEED_STARTING).putExtra("URL", feedUrl).putExtra("STARTING", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(swipe.getChildAt(1).isShown());
    }

    @Test
    public void tappingEntryOpensVideoInYouTubeAppElseOnWebAndMarksItRead() {
        Youtube167615 screen = Robolectric.buildActivity(Youtube167615.class).setup().get();
        ListView list = screen.findViewById(R.id.list);

        // Activity checking is off here, so the vnd.youtube intent is recorded even though nothing
        // handles it.
        click(list, 0);
        assertEquals("vnd.youtube:new1", shadowOf(screen).getNextStartedActivity().getDataString());
        try (Cursor c = app.getContentResolver().query(YouTubeFeedConstants.EntryUris.CONTENT_URI, null,
                "video_id=?", new String[] { "new1" }, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndex("has_been_read")));
        }

        // no YouTube app: only a browser opens the video
        shadowOf(app).checkActivities(true);
        // Now only the web watch page resolves, so tapping the older entry must fall back to it.
        Uri web = Uri.parse("https://www.youtube.com/watch?v=old1");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        click(list, 1);
        assertEquals(web, shadowOf(screen).getNextStartedActivity().getData());
    }
}
