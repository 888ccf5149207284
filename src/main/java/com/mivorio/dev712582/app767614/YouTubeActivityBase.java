/*
 * Keeps a list of one feed's entries bound to the feed provider and in step with YouTubeService's
 * syncs. onCreate first resolves the channel's row id, which every later query and sync request
 * carries. A broadcast receiver then toggles the subclass's refresh indicator and requeries the
 * list once a sync for this feed's URL ends. Tapping a row marks it read through the provider,
 * requeries so the row redraws, and hands the video to another app. Subclasses supply the feed
 * URL, the indicator, the row size and the row binding.
 */
package com.mivorio.dev712582.app767614;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;

/**
 * A screen that lists a YouTube feed's videos from the feed provider, newest first, and has
 * YouTubeService sync the feed when it opens and when the user asks.
 */
public abstract class YouTubeActivityBase extends MivorioActivity {
    /**
     * Both actions reach the same receiver, which tells a start from an end by the STARTING extra,
     * not by which action arrived.
     */
    static final String FEED_STARTING = "com.mivorio.dev712582.app767614.intent.action.FEED_STARTING";
    static final String FEED_PROCESSED = "com.mivorio.dev712582.app767614.intent.action.FEED_PROCESSED";

    /**
     * Row id of this feed's channel in the provider; set in onCreate before any query or sync
     * request reads it.
     */
    private long channelId;
    private CursorAdapter adapter;

    private final BroadcastReceiver feedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts naming another feed's URL are ignored.
            if (getFeedUrl().equals(intent.getStringExtra("URL"))) {
                // A broadcast without the STARTING extra counts as an end, so the indicator is
                // hidden and the list requeried.
                if (intent.getBooleanExtra("STARTING", false)) {
                    showRefreshIndicator();
                } else {
                    hideRefreshIndicator();
                    showEntries();
                }
            }
        }
    };

    protected abstract String getFeedUrl();

    protected abstract void showRefreshIndicator();

    protected abstract void hideRefreshIndicator();

    protected abstract AspectRatioConfig createAspectRatioConfig();

    public abstract ItemBindingUtils getItemBindingUtils();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The feed's channel row: found again by its title and link, else made.
        ContentValues channel = new ContentValues();
        channel.put("title", getActivityTitleForAnalytics());
        channel.put("link", getFeedUrl());
        // The id is the last path segment of the row URI the insert returns, so a returned
        // .../channels/7 gives 7.
        channelId = ContentUris.parseId(getContentResolver().insert(YouTubeFeedConstants.ChannelUris.CONTENT_URI, channel));

        final AspectRatioConfig aspectRatio = createAspectRatioConfig();
        // Flags 0 register no content observer and no auto-requery, so the list changes only when
        // showEntries swaps in a new cursor.
        adapter = new CursorAdapter(this, null, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.feed_row, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                // The aspect ratio is built once in onCreate and shared by every row bound.
                getItemBindingUtils().bindView(view, cursor, aspectRatio);
            }
        };
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id passed on is the row's _id column, which CursorAdapter requires; the
                // video id is read from the same row.
                Cursor entry = (Cursor) adapter.getItem(position);
                openVideo(id, entry.getString(entry.getColumnIndexOrThrow("video_id")));
            }
        });

        IntentFilter filter = new IntentFilter(FEED_STARTING);
        filter.addAction(FEED_PROCESSED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered only after the adapter exists, because a processed broadcast calls
        // showEntries, which uses it; not exported, so only broadcasts sent by this app arrive.
        registerReceiver(feedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        // Shows what is already stored at once, before the sync started next can finish.
        showEntries();
        refreshFeed(false);
    }

    /** Has YouTubeService sync the feed, dropping the entries it no longer holds. */
    protected void refreshFeed(boolean userInitiated) {
        Intent sync = new Intent(this, YouTubeService.class);
        sync.putExtra("URL", getFeedUrl());
        sync.putExtra("CHANNEL_ID", channelId);
        sync.putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
        startService(sync);
    }

    private void showEntries() {
        // changeCursor closes the previous cursor; no sort order is passed, so the provider's
        // default order applies.
        adapter.changeCursor(getContentResolver().query(YouTubeFeedConstants.EntryUris.CONTENT_URI, null,
                "channel_id=?", new String[] { String.valueOf(channelId) }, null));
    }

    /** Marks the entry read and plays its video in a YouTube app, or on the web when there is none. */
    private void openVideo(long entryId, String videoId) {
        ContentValues read = new ContentValues();
        read.put("has_been_read", true);
        // Updates the single entry addressed by appending its id to the entries URI, such as
        // entries/42.
        getContentResolver().update(ContentUris.withAppendedId(YouTubeFeedConstants.EntryUris.CONTENT_URI, entryId),
                read, null, null);
        // Requeries so the row loses its bold title, since the adapter watches for no changes
        // itself.
        showEntries();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh item is consumed here; any other item falls through to the parent.
        if (item.getItemId() == R.id.refresh) {
            refreshFeed(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no broadcast reaches a destroyed screen.
        unregisterReceiver(feedReceiver);
        // Closes the last cursor the adapter held.
        adapter.changeCursor(null);
    }
}
