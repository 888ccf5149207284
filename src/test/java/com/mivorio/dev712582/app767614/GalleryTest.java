/*
 * Exercises the photo gallery and its full-screen viewer under Robolectric. The tests cover the
 * grid's columns and thumbnails, paging by swipe, the caption toggle across recreation, sharing,
 * and setting a wallpaper with and without storage permission. Helpers open the gallery through
 * the home list, tap or long-press cells and pick from the dialog that appears. They then check
 * started intents against the bundled photo bytes. A media-store provider registered before each
 * test accepts rows with file paths, so a wallpaper copy can be filed and offered by its content
 * URI. Colour tells the three photos apart: red, green, blue.
 */
package com.mivorio.dev712582.app767614;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The write permission the wallpaper copy needs; the tests grant, request and refuse it like
     * any runtime permission.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Folder the wallpaper copies are written to and checked in.
     */
    private final File pictures = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "KATA BIJAK DALAM HIDUP");
    /**
     * Kept so a test can recreate the viewer it opened.
     */
    private ActivityController<Gallery135194_Content> viewerController;

    /** A media store that takes a row with a file path, as before scoped storage (Robolectric's refuses it). */
    public static class MediaStoreProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        /**
         * Every insert answers row 1, which is why an offered wallpaper carries media/1.
         */
        public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        public String getType(Uri uri) { return null; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        public int delete(Uri u, String s, String[] a) { return 0; }
    }

    @Before
    public void mediaStore() {
        // Registered under the media authority before each test, so the app's media-store inserts
        // reach it.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
    }

    private static void idle() {
        // Runs the main looper's pending tasks, such as posted image loads and dialog callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Gallery135194 openGallery() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 1, 1);
        return Robolectric.buildActivity(Gallery135194.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private Gallery135194_Content openViewer(int position) {
        Gallery135194 gallery = openGallery();
        cell(gallery, position).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        // The tap must open the viewer with the tapped position in index_position.
        assertEquals(".Gallery135194_Content", opened.getComponent().getShortClassName());
        assertEquals(position, opened.getIntExtra("index_position", -1));
        viewerController = Robolectric.buildActivity(Gallery135194_Content.class, opened).setup();
        return viewerController.get();
    }

    /** 0 red, 1 green, 2 blue, in the photos' order (waits for the loader's thread). */
    private static int colourOf(ImageView view) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart (about two seconds), running main-thread work each
        // round so the loader's result gets applied.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // Both grid thumbnails and viewer photos must end up as a BitmapDrawable for a pixel to be
        // read.
        return colourOf(((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(4, 4));
    }

    private static int colourOf(int pixel) {
        int red = Color.red(pixel), green = Color.green(pixel), blue = Color.blue(pixel);
        // The strictly largest channel wins: (200, 30, 30) gives 0 and (30, 200, 30) gives 1,
        // while ties such as (0, 0, 0) fall to 2.
        return red > green && red > blue ? 0 : green > blue ? 1 : 2;
    }

    private static View currentPage(PhotoViewPager pager) {
        idle();
        int i = 0;
        // Pages sit side by side, so the one shown is the child whose left edge equals the pager's
        // scroll offset.
        while (pager.getChildAt(i).getLeft() != pager.getScrollX()) {
            i++;
        }
        return pager.getChildAt(i);
    }

    private static View cell(Activity gallery, int position) {
        // Child index equals adapter position only while the grid sits at its top, as it does with
        // these three cells.
        return ((GridView) gallery.findViewById(R.id.recycler)).getChildAt(position);
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    private static void swipe(View pager, float fromX, float toX) {
        for (int step = 0; step <= 5; step++) {
            // Six events 10 ms apart: a down at fromX, four moves ending at toX, then an up at
            // toX; 300 to 40 gives x = 300, 235, 170, 105, 40, 40.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = fromX + (toX - fromX) * Math.min(step, 4) / 4;
            pager.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, action, x, 100, 0));
        }
    }

    private static void longPressAndChoose(View view, int item) {
        // In the long-press menu, item 0 sets the wallpaper and item 1 shares, as the tests below
        // use them.
        view.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    private static byte[] asset(String photo) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("Gallery135194/gallery_767614_712582_135194/" + photo)) {
            return in.readAllBytes();
        }
    }

    private static Intent offered(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real intent is wrapped in the chooser's EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void assertShares(Activity screen, String photo) throws Exception {
        Intent send = offered(shadowOf(screen).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Shared as a content URI, whose bytes must match the bundled asset exactly.
        assertEquals("content", uri.getScheme());
        try (InputStream in = screen.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(asset(photo), in.readAllBytes());
        }
    }

    /** The photo was copied under that name, filed in the media store and offered to "set as" apps. */
    private void assertOffersAsWallpaper(Activity screen, String photo, String copy) throws Exception {
        assertArrayEquals(asset(photo), Files.readAllBytes(new File(pictures, copy).toPath()));
        Intent attach = offered(shadowOf(screen).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content://media/external/images/media/1", attach.getData().toString());
        // The first insert's _data column holds the copy's absolute path, as media rows did before
        // scoped storage.
        assertEquals(new File(pictures, copy).getAbsolutePath(), shadowOf(screen.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString("_data"));
    }

    @Test
    public void gridShowsEveryThumbnailInColumnsFillingTheWidth() throws Exception {
        GridView grid = openGallery().findViewById(R.id.recycler);
        // Four 80-pixel columns, each with a 2-pixel left padding, and each cell's thumbnail in
        // photo order.
        assertEquals(4, grid.getNumColumns());
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(i * 80, cell.getLeft());
            assertEquals(80, cell.getWidth());
            assertEquals(2, cell.getPaddingLeft());
            assertEquals(i, colourOf((ImageView) cell.findViewById(R.id.thumbnail)));
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhotoAndSwipesTurnPages() throws Exception {
        PhotoViewPager pager = openViewer(1).findViewById(R.id.pager);
        View page = currentPage(pager);
        assertEquals("Green", ((TextView) page.findViewById(R.id.photo_title)).getText());
        assertEquals("A green placeholder photo", ((TextView) page.findViewById(R.id.photo_caption)).getText());
        assertEquals(1, colourOf((ImageView) page.findViewById(R.id.photo)));

        // A right-to-left drag turns to the next page; the reverse drag turns back.
        swipe(pager, 300, 40);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, colourOf((ImageView) currentPage(pager).findViewById(R.id.photo)));
        swipe(pager, 40, 300);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void captionsToggleFromTheMenuAndStayHiddenAfterRotation() {
        Gallery135194_Content viewer = openViewer(1);
        PhotoViewPager pager = viewer.findViewById(R.id.pager);
        swipe(pager, 300, 40);
        // The viewer itself is the pager's page-change listener.
        assertSame(viewer, pager.pageChangeListener);
        View panel = currentPage(pager).findViewById(R.id.caption_panel);
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, panel.getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        idle();
        // Showing the captions again fades the panel in with an AlphaAnimation.
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(shadowOf(panel).getAnimations().get(0) instanceof AlphaAnimation);

        // Hidden before recreate; afterwards both the page and the hidden state survive, on every
        // page.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        viewerController.recreate();
        pager = viewerController.get().findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.caption_panel).getVisibility());
        }
    }

    @Test
    public void shareSendsThePhotoAsJpegThroughTheAssetProvider() throws Exception {
        Gallery135194 gallery = openGallery();
        // Long-pressing the blue cell and choosing the second item shares that photo.
        longPressAndChoose(cell(gallery, 2), 1);
        assertShares(gallery, "photo_blue.jpg");

        Gallery135194_Content viewer = openViewer(1);
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertShares(viewer, "photo_green.jpg");
        // The viewer's share menu item and a long press on its photo both send the same photo.
        longPressAndChoose(currentPage((PhotoViewPager) viewer.findViewById(R.id.pager)).findViewById(R.id.photo), 1);
        assertShares(viewer, "photo_green.jpg");
    }

    @Test
    public void wallpaperWithStoragePermissionCopiesThePhotoAndOffersIt() throws Exception {
        grantStorage();
        Gallery135194 gallery = openGallery();
        // With permission granted, the first item copies the red photo to wallpaper.jpg and offers
        // it.
        longPressAndChoose(cell(gallery, 0), 0);
        assertOffersAsWallpaper(gallery, "photo_red.jpg", "wallpaper.jpg");
    }

    @Test
    public void wallpaperWithoutAnAppForTheChooserIsSetDirectly() throws Exception {
        grantStorage();
        // With no app to take the chooser, the viewer sets the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery135194_Content viewer = openViewer(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        WallpaperManager wallpaper = WallpaperManager.getInstance(viewer);
        assertEquals(1, colourOf(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(4, 4)));
        // Success is toasted only once the WALLPAPER_CHANGED broadcast arrives.
        assertNull(ShadowToast.getTextOfLatestToast());
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void columnsThatDivideTheWidthEvenlyAreNotAddedTo() {
        GridView grid = openGallery().findViewById(R.id.recycler);
        // At 1080 dp the width splits into three 360-wide columns with nothing left over to
        // spread.
        assertEquals(3, grid.getNumColumns());
        assertEquals(360, grid.getChildAt(1).getLeft());
    }

    @Test
    public void wallpaperCopiesNeverOverwriteEarlierOnes() throws Exception {
        grantStorage();
        // An existing empty wallpaper.jpg forces the copy onto the next name.
        assertTrue(pictures.mkdirs() && new File(pictures, "wallpaper.jpg").createNewFile());
        Gallery135194_Content viewer = openViewer(2);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertOffersAsWallpaper(viewer, "photo_blue.jpg", "wallpaper1.jpg");
        // The earlier file keeps its zero length, so it was not overwritten.
        assertEquals(0, new File(pictures, "wallpaper.jpg").length());
    }

    @Test
    public void withoutPermissionTheGridAsksAndAGrantSetsThePressedPhoto() throws Exception {
        Gallery135194 gallery = openGallery();
        longPressAndChoose(cell(gallery, 2), 0);
        // The request uses code 2, and the pressed cell is remembered while it is out: after the
        // grant, the blue photo is offered rather than the first one.
        assertEquals(STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Drops anything started earlier, so the check sees only the launch the grant caused.
        shadowOf(gallery).clearNextStartedActivities();
        grantStorage();
        // A result of 0 is PERMISSION_GRANTED.
        gallery.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { 0 });
        assertOffersAsWallpaper(gallery, "photo_blue.jpg", "wallpaper.jpg");
    }

    @Test
    public void theViewerExplainsBeforeAskingAndARefusalDoesNothing() {
        Gallery135194_Content viewer = openViewer(0);
        // With the rationale flag set, the viewer explains in a dialog before asking.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals(viewer.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage());
        // Declining the explanation requests nothing.
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer).clearNextStartedActivities();
        // A result of -1 is PERMISSION_DENIED: nothing starts and the pictures folder is never
        // created.
        viewer.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { -1 });
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(pictures.exists());
    }
}
