/*
 * Stand-in for the YouTube Data API v3 (www.googleapis.com/youtube/v3), which cannot be reached
 * here: a small HTTP server on 127.0.0.1 (the JDK's own) that answers the three feeds the app
 * reads, channels (id=), playlistItems (playlistId=) and search (channelId= and/or q=), in the
 * API's JSON shape. Its answers are worked out from a data file of channels and videos
 * (stubs/youtube-videos.json); a channel's uploads playlist holds all of its videos.
 */
package com.mivorio.dev712582.app767614;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class YouTubeStandInServer {
    public static final File DATA = new File("stubs/youtube-videos.json");

    private final HttpServer server;
    private final JSONArray channels;
    private final JSONArray videos;

    /** Starts serving the data file on a free port. */
    public YouTubeStandInServer(File data) throws IOException, JSONException {
        JSONObject root = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        channels = root.getJSONArray("channels");
        videos = root.getJSONArray("videos");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/youtube/v3/", this::answer);
        server.start();
    }

    /** The API's base address, to which a feed type and its query are added. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        // Only the feed type, its filters, type and maxResults are read: key and part are ignored,
        // though the real API rejects a request without them.
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameAndValue = pair.split("=", 2);
                query.put(URLDecoder.decode(nameAndValue[0], "UTF-8"),
                        nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], "UTF-8") : "");
            }
        }
        String feedType = exchange.getRequestURI().getPath().substring("/youtube/v3/".length());
        int status = 200;
        JSONObject body;
        try {
            JSONArray items;
            if (feedType.equals("channels") && query.containsKey("id")) {
                items = channelItems(query.get("id"));
            } else if (feedType.equals("playlistItems") && query.containsKey("playlistId")) {
                items = playlistItems(query.get("playlistId"));
            } else if (feedType.equals("search") && (query.containsKey("channelId") || query.containsKey("q"))) {
                items = searchItems(query.get("channelId"), query.get("q"), query.get("type"));
            } else {
                status = feedType.matches("channels|playlistItems|search") ? 400 : 404;
                items = null;
            }
            if (items == null) {
                body = new JSONObject().put("error", new JSONObject().put("code", status)
                        .put("message", status == 400 ? "No filter given for " + feedType : "Not found: " + feedType));
            } else {
                // There is no upper bound and a value that is not a number throws, while the real
                // API accepts only 0 to 50 and answers anything else with 400.
                int maxResults = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
                JSONArray page = new JSONArray();
                for (int i = 0; i < items.length() && i < maxResults; i++) {
                    page.put(items.get(i));
                }
                // No nextPageToken is sent and pageToken is ignored, so only the first page can be
                // fetched, where the real API pages through all results.
                body = new JSONObject()
                        .put("kind", "youtube#" + feedType.replaceFirst("s$", "") + "ListResponse")
                        .put("pageInfo", new JSONObject().put("totalResults", items.length()).put("resultsPerPage", maxResults))
                        .put("items", page);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONArray channelItems(String ids) throws JSONException {
        JSONArray items = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject channel = channel(id);
            if (channel != null) {
                items.put(new JSONObject().put("kind", "youtube#channel").put("id", id)
                        .put("snippet", new JSONObject().put("title", channel.getString("title")))
                        .put("contentDetails", new JSONObject().put("relatedPlaylists",
                                new JSONObject().put("uploads", channel.getString("uploads")))));
            }
        }
        return items;
    }

    private JSONArray playlistItems(String playlistId) throws JSONException {
        // An unknown playlist gives an empty list with status 200, where the real API answers 404.
        JSONArray items = new JSONArray();
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if (playlistId.equals(channel(video.getString("channelId")).getString("uploads"))
                    || inPlaylist(video, playlistId)) {
                JSONObject snippet = snippet(video).put("playlistId", playlistId).put("position", items.length())
                        .put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id")));
                items.put(new JSONObject().put("kind", "youtube#playlistItem")
                        .put("id", playlistId + "." + video.getString("id")).put("snippet", snippet));
            }
        }
        return items;
    }

    /** Videos, and channels unless only videos are asked for, whose title or description holds every word of q. */
    private JSONArray searchItems(String channelId, String q, String type) throws JSONException {
        String[] words = q == null ? new String[0] : q.toLowerCase(Locale.ROOT).trim().split("\\s+");
        JSONArray items = new JSONArray();
        // Playlists never appear among the results, though the real search returns them too unless
        // type limits it.
        if (!"video".equals(type)) {
            for (int i = 0; i < channels.length(); i++) {
                JSONObject channel = channels.getJSONObject(i);
                if ((channelId == null || channelId.equals(channel.getString("id")))
                        && matches(channel.getString("title"), words)) {
                    items.put(new JSONObject().put("kind", "youtube#searchResult")
                            .put("id", new JSONObject().put("kind", "youtube#channel").put("channelId", channel.getString("id")))
                            .put("snippet", new JSONObject().put("channelId", channel.getString("id"))
                                    .put("title", channel.getString("title")).put("description", "")));
                }
            }
        }
        // Results come in the data file's order; the real search ranks them by relevance unless
        // order says otherwise.
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if ((channelId == null || channelId.equals(video.getString("channelId")))
                    && matches(video.getString("title") + " " + video.getString("description"), words)) {
                items.put(new JSONObject().put("kind", "youtube#searchResult")
                        .put("id", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id")))
                        .put("snippet", snippet(video)));
            }
        }
        return items;
    }

    private static boolean inPlaylist(JSONObject video, String playlistId) throws JSONException {
        JSONArray playlists = video.getJSONArray("playlists");
        for (int i = 0; i < playlists.length(); i++) {
            if (playlists.getString(i).equals(playlistId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String text, String[] words) {
        String lowerCase = text.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!lowerCase.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private JSONObject channel(String id) throws JSONException {
        for (int i = 0; i < channels.length(); i++) {
            if (channels.getJSONObject(i).getString("id").equals(id)) {
                return channels.getJSONObject(i);
            }
        }
        return null;
    }

    /** A video's snippet, with the thumbnails YouTube keeps for every video. */
    private JSONObject snippet(JSONObject video) throws JSONException {
        String id = video.getString("id");
        JSONObject thumbnails = new JSONObject();
        String[][] sizes = { { "default", "default", "120", "90" }, { "medium", "mqdefault", "320", "180" },
                { "high", "hqdefault", "480", "360" } };
        for (String[] size : sizes) {
            thumbnails.put(size[0], new JSONObject().put("url", "https://i.ytimg.com/vi/" + id + "/" + size[1] + ".jpg")
                    .put("width", Integer.parseInt(size[2])).put("height", Integer.parseInt(size[3])));
        }
        return new JSONObject().put("publishedAt", video.getString("publishedAt"))
                .put("channelId", video.getString("channelId")).put("title", video.getString("title"))
                .put("description", video.getString("description")).put("thumbnails", thumbnails)
                .put("channelTitle", channel(video.getString("channelId")).getString("title"));
    }
}
