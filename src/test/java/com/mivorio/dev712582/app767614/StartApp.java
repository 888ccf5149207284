/*
 * Runs the app once off a device. The launcher activity is resolved from the application's own
 * package name, built, and logged with its list rows. It is then drawn at a fixed size into a PNG
 * and used as the context for one YouTubeService sync against a local server. Native graphics mode
 * is what lets the drawing produce real pixels.
 */
package com.mivorio.dev712582.app767614;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (README): opens the screen that the launcher intent names,
 * prints the entries it shows and writes a screenshot of it to target/home-screen.png; then syncs the
 * YouTube feed from the stand-in of the YouTube Data API into the feed provider.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();

        System.out.println("Started " + launcher.getComponent().getClassName() + ": " + home.getTitle());
        ListView list = home.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + list.getAdapter().getItem(i));
        }

        View decor = home.getWindow().getDecorView();
        // Measure and layout are forced to exactly the bitmap's 480 by 800, so the drawing fills
        // the image whatever the emulated screen size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap screenshot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        // The path is relative to the working directory; if target does not exist, the stream
        // constructor throws.
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        String feed = home.getString(R.string.Youtube167615_youtube_feed_url);
        YouTubeStandInServer youTube = new YouTubeStandInServer(YouTubeStandInServer.DATA);
        // Keeps the request part after /youtube/v3/ and puts it on the server's base URL: a feed
        // ending in /youtube/v3/playlistItems?a=1 becomes baseUrl() + playlistItems?a=1.
        Intent sync = new Intent(home, YouTubeService.class).putExtra("URL",
                youTube.baseUrl() + feed.substring(feed.indexOf("/youtube/v3/") + "/youtube/v3/".length()));
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // onHandleIntent is called directly, so the sync finishes on this thread before the
        // provider is queried.
        Robolectric.buildService(YouTubeService.class, sync).create().get().onHandleIntent(sync);
        youTube.stop();
        // There is no selection, so this counts entry rows of every channel, not only this feed's.
        try (Cursor videos = home.getContentResolver().query(YouTubeFeedConstants.EntryUris.CONTENT_URI, null, null, null, null)) {
            System.out.println("YouTube feed synced from " + sync.getStringExtra("URL") + ": " + videos.getCount() + " videos");
        }
    }
}
