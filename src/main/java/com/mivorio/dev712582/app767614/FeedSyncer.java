/*
 * Each sync method downloads JSON through Client, walks its items array and passes every video's
 * id and snippet to store, which inserts one row into the feed provider under the given channel
 * id. syncChannels makes two requests: it reads the channel's uploads playlist id, then rewrites
 * the URI into a playlistItems request and hands it to syncPlaylistItems. Any IOException or
 * JSONException ends a sync with false and sets errorMessage through failed; rows inserted before
 * the failure stay.
 */
package com.mivorio.dev712582.app767614;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a YouTube Data API v3 feed and stores each of its videos in the feed provider; on a
 * failure errorMessage tells what went wrong.
 */
final class FeedSyncer {

    /** Reads a feed's JSON over HTTP. */
    static final class Client {
        private static final int TIMEOUT_MILLIS = 15000;

        JSONObject get(Uri uri) throws IOException, JSONException {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try {
                // Any status other than 200 becomes an IOException whose message, such as "HTTP
                // 404", ends up in errorMessage.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                in.close();
                // The body is decoded as UTF-8 whatever charset the server names, then parsed as
                // one JSON object.
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                // Runs on success and on every throw, so the connection is released either way.
                connection.disconnect();
            }
        }
    }

    private final Context context;
    final Client client = new Client();
    /**
     * Empty until a failure; a later successful sync does not clear it.
     */
    String errorMessage = "";

    FeedSyncer(Context context) {
        this.context = context;
    }

    void setErrorCode(int code) {
        // The code is formatted into the feed_error_unknown_type string.
        errorMessage = context.getString(R.string.feed_error_unknown_type, code);
    }

    /** A channels feed: the videos of the channel's uploads playlist. */
    boolean syncChannels(Uri uri, long channelId, ContentResolver resolver) {
        try {
            // An empty items array makes getJSONObject(0) throw, so an unknown channel ends as a
            // failure.
            JSONObject channel = client.get(uri).getJSONArray("items").getJSONObject(0);
            String uploads = channel.getJSONObject("contentDetails").getJSONObject("relatedPlaylists")
                    .getString("uploads");
            // "channels$" matches only at the end, so a path like /youtube/v3/channels becomes
            // /youtube/v3/playlistItems; clearQuery drops the channel request's own parameters.
            Uri.Builder playlist = uri.buildUpon()
                    .path(uri.getPath().replaceFirst("channels$", "playlistItems"))
                    .clearQuery()
                    .appendQueryParameter("part", "snippet")
                    .appendQueryParameter("playlistId", uploads);
            // Only the page size and the API key carry over from the channel request.
            for (String name : new String[] { "maxResults", "key" }) {
                if (uri.getQueryParameter(name) != null) {
                    playlist.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }
            return syncPlaylistItems(playlist.build(), channelId, resolver);
        } catch (IOException | JSONException e) {
            return failed(e);
        }
    }

    boolean syncPlaylistItems(Uri uri, long channelId, ContentResolver resolver) {
        try {
            JSONArray items = client.get(uri).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                // A snippet without resourceId.videoId throws and stops the loop, skipping the
                // remaining items.
                store(resolver, channelId, snippet.getJSONObject("resourceId").getString("videoId"), snippet);
            }
            return true;
        } catch (IOException | JSONException e) {
            return failed(e);
        }
    }

    /** A search feed; results that are not videos (channels, playlists) are left out. */
    boolean syncSearch(Uri uri, long channelId, ContentResolver resolver) {
        try {
            JSONArray items = client.get(uri).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Channel and playlist results have no videoId, so optString gives an empty string
                // and they are skipped.
                String videoId = item.getJSONObject("id").optString("videoId");
                if (videoId.length() > 0) {
                    store(resolver, channelId, videoId, item.getJSONObject("snippet"));
                }
            }
            return true;
        } catch (IOException | JSONException e) {
            return failed(e);
        }
    }

    private boolean failed(Exception e) {
        errorMessage = context.getString(R.string.feed_error_fetch, e.getMessage());
        return false;
    }

    /** Stores or updates one video; the provider stamps it with a new last_update. */
    private static void store(ContentResolver resolver, long channelId, String videoId, JSONObject snippet)
            throws JSONException {
        ContentValues values = new ContentValues();
        values.put("channel_id", channelId);
        values.put("video_id", videoId);
        values.put("title", snippet.optString("title"));
        values.put("description", snippet.optString("description"));
        // publishedAt is required: a snippet without it throws, unlike the optional title and
        // description.
        values.put("pubdate", snippet.getString("publishedAt"));
        JSONObject thumbnails = snippet.optJSONObject("thumbnails");
        if (thumbnails != null) {
            // The first size present wins, in the order high, medium, default; with none, the row
            // has no thumb value.
            for (String size : new String[] { "high", "medium", "default" }) {
                if (thumbnails.has(size)) {
                    values.put("thumb", thumbnails.getJSONObject(size).getString("url"));
                    break;
                }
            }
        }
        resolver.insert(YouTubeFeedConstants.EntryUris.CONTENT_URI, values);
    }
}
