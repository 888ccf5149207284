/*
 * Runs one feed refresh for each intent on the IntentService worker thread. It records the refresh
 * time for the channel and checks connectivity. It then picks a sync routine from the URL's last
 * path segment and, after a success, can delete entries that the refresh did not update.
 * Broadcasts bracket the work: FEED_STARTING for each handled intent, and FEED_PROCESSED only when
 * the static activeSyncCount falls back to zero.
 */
package com.mivorio.dev712582.app767614;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class YouTubeService extends IntentService
{
    /**
     * Created in onCreate on the thread that creates the service, so that toasts can be posted
     * there from the worker thread.
     */
    private Handler handler = null;
    private String feedUrl = "";
    /**
     * Static, so the count is shared by all instances of the service; the end broadcast is sent
     * only when it returns to zero.
     */
    private static int activeSyncCount = 0;
    private long channelId = -1;

    private static final class ToastRunnable implements Runnable {
        private final String message;
        private final Context context;

        public ToastRunnable(String message, Context context) {
            this.message = message;
            // Keeps only the application context, not the service that may be destroyed before the
            // toast runs.
            this.context = context.getApplicationContext();
        }
        public final void run() {
            if (null != this.context) {
                Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showToast(String message)
    {
        if (handler != null) {
            handler.post(new ToastRunnable(message, getApplicationContext()));
        }
    }

    public YouTubeService() {
        super("YouTubeService");
    }

    public void onCreate() {
        super.onCreate();

        handler = new Handler();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Bundle extras = intent.getExtras();
        feedUrl = "";
        // An intent without extras does nothing: no broadcast, no sync.
        if (extras != null) {
            // Bundle.getLong gives 0 when CHANNEL_ID is absent.
            channelId = extras.getLong("CHANNEL_ID");
            feedUrl = extras.getString("URL");

            Intent startIntent = new Intent();
            startIntent.setAction("com.mivorio.dev712582.app767614.intent.action.FEED_STARTING");
            startIntent.addCategory(Intent.CATEGORY_DEFAULT);
            startIntent.putExtra("URL", feedUrl);
            startIntent.putExtra("STARTING", true);	// feed started
            sendBroadcast(startIntent);

            activeSyncCount++;
            
            // Taken before the sync runs; the removal step below deletes this channel's entries
            // whose last_update is older than this value.
            String refreshDate = TimeUtils.now();

            String channelIdAsString = String.valueOf(channelId);

            SharedPreferences sharedPreferences = getSharedPreferences("com.mivorio.dev712582.app767614.YouTubeRefreshDates", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                if (preferencesEditor != null) {
                    preferencesEditor.putString(channelIdAsString, refreshDate);
                    preferencesEditor.commit();
                }
            }

            ContentResolver resolver = getContentResolver();

            // Check for data connection
            boolean hasDataConnection = true;
            // Check for reachable host
            if (!ConnectionChecker.isReachable("http://www.youtube.com/"))
            {
                hasDataConnection = false;

                // Retrieve permission if necessary
                if (!ConnectionChecker.checked)
                {
                    Context applicationContext = getApplicationContext();
                    int permission = applicationContext.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE);

                    ConnectionChecker.hasNetworkPermission = (permission == PackageManager.PERMISSION_GRANTED);
                    ConnectionChecker.checked = true;
                }

                if (ConnectionChecker.hasNetworkPermission)
                {
                    ConnectivityManager cm =
                            (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni != null) {
                        hasDataConnection = ni.isConnected();
                    }
                }
            }

            boolean succeeded = false;
            if (hasDataConnection) {
                FeedSyncer syncer = new FeedSyncer(this);
                if ((feedUrl != null) && !feedUrl.equals("") && (syncer.client != null)) {
                    Uri uri = Uri.parse(feedUrl);
                    if (uri != null) {
                        // Pick the feed type from the last path segment
                        int feedType;
                        // For example, a URL ending in "/playlistItems?part=snippet" has the last
                        // segment "playlistItems", which selects feed type 1 and
                        // syncPlaylistItems; the query string is not part of the segment.
                        String lastPathSegment = uri.getLastPathSegment();
                        if ((lastPathSegment != null) && !lastPathSegment.equals("")) {
                            if (lastPathSegment.equals("channels")) {
                                feedType = 0;
                            } else if (lastPathSegment.equals("playlistItems")) {
                                feedType = 1;
                            } else if (lastPathSegment.equals("search")) {
                                feedType = 2;
                            } else {
                                feedType = -1;
                            }
                        } else {
                            feedType = -1;
                        }

                        switch (feedType) {
                            case 0:
                                succeeded = syncer.syncChannels(uri, channelId, resolver);
                                break;
                            case 1:
                                succeeded = syncer.syncPlaylistItems(uri, channelId, resolver);
                                break;
                            case 2:
                                succeeded = syncer.syncSearch(uri, channelId, resolver);
                                break;
                            default:
                                // An unknown endpoint fails the sync and sets error code 51 on the
                                // syncer.
                                syncer.setErrorCode(51);
                                succeeded = false;
                                break;
                        }
                    } else {
                        succeeded = false;
                    }
                } else {
                    succeeded = false;
                }
                if (!succeeded) {
                    showToast(syncer.errorMessage);
                }
            } else {
                showToast(getString(R.string.no_data_connection));
            }

            activeSyncCount--;

            // Remove entries not updated since this refresh started
            // *if* the sync succeeded and the remove items not in feed flag is set.
            if (succeeded && extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false)) {
                String[] whereArgs = new String[] { String.valueOf(channelId), refreshDate };
                resolver.delete(YouTubeFeedConstants.EntryUris.CONTENT_URI,
                        "channel_id" +
                                "= ?" +
                                " AND " +
                                "last_update" +
                                " < ?",
                        whereArgs);
            }

            if (activeSyncCount == 0)
            {
                Intent endIntent = new Intent();
                endIntent.setAction("com.mivorio.dev712582.app767614.intent.action.FEED_PROCESSED");
                endIntent.addCategory(Intent.CATEGORY_DEFAULT);
                endIntent.putExtra("URL", feedUrl);
                endIntent.putExtra("STARTING", false);	// feed processed
                sendBroadcast(endIntent);
            }
        }
    }
}
