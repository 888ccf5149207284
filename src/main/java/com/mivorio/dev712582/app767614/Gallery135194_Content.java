/*
 * Shows a swipeable gallery of photos bundled as assets, with actions to toggle captions, share a
 * photo and set it as wallpaper. onCreate wires a PhotoPagerAdapter into the pager. The adapter
 * builds one PhotoViewerFragment per entry of the photo file array and keeps weak references to
 * live fragments, so the caption toggle can reach pages that are off screen. A wallpaper request
 * first passes a storage permission check; applyWallpaper then either streams the asset into
 * WallpaperManager or exports it to public storage and hands a MediaStore URI to a set-as chooser.
 * A receiver registered in onCreate and removed in onDestroy shows a success toast when a
 * wallpaper change follows a request made here.
 */
package com.mivorio.dev712582.app767614;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery135194_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Holds the request code 2 for the storage permission; the rationale dialog's listener reads
	 * it, and onRequestPermissionsResult matches the same literal.
	 */
	private int permissionRequestCode;

	private Uri exportPhotoToStorage(int index, boolean forWallpaper) {
		String assetPath = getPhotoPath(index);

		if (assetPath != "") {
			Uri source = Uri.parse(assetPath);

			if (source == null) {
				return null;
			}

			String filename = source.getLastPathSegment();
			String ext = filename.substring(filename.lastIndexOf("."));
			String title;

			// Wallpaper exports are always titled "wallpaper" with the source extension, e.g.
			// "sunset.png" becomes "wallpaper.png", or "wallpaper1.png" if that name is already
			// taken.
			if (forWallpaper) {
				if (filename == null || "".equals(filename)) {
					title = "wallpaper";
					ext = ".jpg";
				} else {
					title = "wallpaper";
					ext = filename.substring(filename.lastIndexOf("."));
				}
			} else {
				if (filename == null || "".equals(filename)) {
					title = "image";
					ext = ".jpg";
				} else {
					title = filename;
				}
			}

			File dir;
			// From API 8 the platform is asked for the public Pictures directory; older releases
			// build the same Pictures path under the external storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				dir = new File(
						Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator + "KATA BIJAK DALAM HIDUP");
			} else {
				dir = new File(
						Environment.getExternalStorageDirectory()
								+ File.separator + "Pictures"
								+ File.separator + "KATA BIJAK DALAM HIDUP");
			}
			// Creates the subfolder on the first export so the name probe and the copy have a
			// parent directory.
			if (!dir.exists()) {
				dir.mkdirs();
			}

			String fileUri = dir.getAbsolutePath();

			if (fileUri != null) {
				fileUri = uniqueFileUrl(fileUri, title, ext);
			}

			Uri dest = null;
			File file = null;
			if (fileUri != null) {
				dest = Uri.parse(fileUri);
				if (dest != null) {
					file = new File(dest.getPath());
				}
			}

			if (file != null) {
				try {
					// openFd reads the asset through a file descriptor, and copyAssetToFile then
					// streams it into file.
					copyAssetToFile(getResources().getAssets()
							.openFd(assetPath), file);
					// The scan runs asynchronously, so applyWallpaper may not find a MediaStore
					// row yet; in that case it inserts one itself.
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest));
					return dest;
				} catch (IOException e) {
					e.printStackTrace();
					// A partial copy is removed, so the caller finds no file to offer.
					file.delete();
				}
			}
			return dest;
		}
		return null;
	}

	private static String uniqueFileUrl(String path, String title,
			String extension) {
		String filename = title + extension;
		File file = new File(path, filename);
		int appendix = 0;

		while (file.exists()) {
			appendix++;

			filename = title + appendix + extension;
			file = new File(path, filename);
		}

		return "file://" + path + File.separator + filename;
	}

	/**
	 * Applies the wallpaper to the current page at once when write access to external storage is
	 * already granted. Otherwise it requests the permission, first showing an explanatory dialog
	 * when the platform asks for a rationale. If the user grants it, the wallpaper is then set
	 * from onRequestPermissionsResult.
	 */
	private void ensureStoragePermissionThenSetWallpaper() {
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);

				DialogInterface.OnClickListener requestPermissions = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(final DialogInterface dialog,
							final int which) {
						// Only the OK button requests the permission; Cancel falls to default and
						// nothing is set.
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(
									Gallery135194_Content.this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									permissionRequestCode);
							break;
						default:
							break;
						}
					}
				};
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						this);
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, requestPermissions);
				builder.setNegativeButton(android.R.string.cancel, requestPermissions);
				builder.create().show();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						2);
			}
		} else {
			applyWallpaper(pager.getCurrentItem());
		}

	}

	/**
	 * Out-of-range indexes are ignored, which covers position + 1 on the last page during a
	 * scroll. instantiateItem hands back the fragment the adapter already holds for a page, so
	 * captions change on the shown page rather than on a new copy.
	 */
	private void updatePageCaptions(int index, boolean visible, boolean anim) {
		if (index >= 0 && index < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
					.instantiateItem(pager, index);
			if (fragment != null) {
				fragment.setCaptionsVisible(visible, anim);
			}
		}
	}

	/**
	 * Copies the asset in 8 KB chunks. Streams are closed and set to null on success, so the
	 * finally block only closes those an exception left open; every IOException is logged and
	 * rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor source, File dest)
			throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			int read;
			byte[] buffer = new byte[8 * 1024];
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;
			out.close();
			out = null;
		} catch (IOException e) {
			e.printStackTrace();
			throw (e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw (e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw (e);
				}
			}
		}
	}

	int pendingPosition = -1;

	private Intent createShareIntent(int position) {
		if (!shareEnabled)
			return null;

		Intent shareIntent = null;
		if (shareEnabled) {
			Uri uri;
			final String authority = "com.mivorio.dev712582.app767614.provider.FileAssetProvider";

			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");

			String assetPath = getPhotoPath(position);
			if (assetPath != "") {
				uri = Uri.parse("content://" + authority + "/" + assetPath);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			} else {
				shareIntent = null;
			}
		}

		if (shareIntent != null) {
			shareIntent = Intent.createChooser(shareIntent,
					getString(R.string.share_using));
		}
		return shareIntent;
	}

	/**
	 * Maps a pager position to an asset path by prefixing the gallery folder to the matching entry
	 * of the photo file array. Positions outside the array yield the empty string, which callers
	 * treat as no photo.
	 */
	private String getPhotoPath(int position) {
		String assetPath = "";
		String[] assets;
		assets = getResources().getStringArray(
				R.array.Gallery135194_photo_files);
		if ((position >= 0 && position < assets.length)
				&& (assets[position] != "")) {
			assetPath = "Gallery135194/gallery_767614_712582_135194/"
					+ assets[position];
		}
		return assetPath;
	}

	/**
	 * Both fields are assigned in onCreate; menu, scroll and permission callbacks read them and
	 * rely on that having run.
	 */
	PhotoPagerAdapter pagerAdapter;

	/* package */PhotoViewPager pager;

	/**
	 * Supplies one PhotoViewerFragment per photo file entry. fragmentRefs maps each position to a
	 * weak reference to the fragment last instantiated there, letting the caption toggle reach
	 * live pages without holding on to destroyed ones.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
			// Only the reference is cleared; the map entry stays, so later lookups get a reference
			// whose get returns null.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public final int getCount() {
			String[] images;
			// The count is read from the resource array on each call, so it always equals the
			// number of photo file entries.
			images = getResources().getStringArray(
					R.array.Gallery135194_photo_files);
			return images.length;
		}

		@Override
		public final Fragment getItem(int position) {
			Resources res = getResources();
			String assetPath;
			PhotoViewerFragment result = null;
			if (res != null) {
				String[] images;
				String[] photoTitles = null;
				String[] photoCaptions = null;
				images = res.getStringArray(R.array.Gallery135194_photo_files);
				photoTitles = res
						.getStringArray(R.array.Gallery135194_photo_titles);
				photoCaptions = res
						.getStringArray(R.array.Gallery135194_photo_captions);
				if ((images != null) && (photoTitles != null)
						&& (photoCaptions != null)) {
					assetPath = "Gallery135194/gallery_767614_712582_135194/";
					result = PhotoViewerFragment.newInstance(
							assetPath + images[position],
							photoTitles[position], photoCaptions[position],
							(captionsVisible), imageLoader);
				}
			}
			return result;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// Records whatever fragment the superclass returns for the position, clearing and
			// replacing any older reference. The cast holds because getItem only creates
			// PhotoViewerFragment instances.
			Object result = super.instantiateItem(container, position);
			if (result != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) result;
				WeakReference<Fragment> fragmentRef = fragmentRefs
						.get(position);
				if (fragmentRef != null) {
					fragmentRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return result;
		}
	}

	/**
	 * Runs on each wallpaper-changed broadcast but only shows a toast when this activity set
	 * wallpaperPending, so wallpaper changes made elsewhere stay silent. Clearing the flag limits
	 * it to one toast per request.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Static, so one checker serves every instance of this activity.
	 */
	private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();
	private boolean restoreIndexFromIntent = true;
	/**
	 * Read once when the activity is constructed; it gates both menus and applyWallpaper.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabledByDefault = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager write, and cleared on failure or by the receiver.
	 */
	private boolean wallpaperPending = false;
	private boolean captionsVisible = captionsEnabledByDefault;
	/**
	 * Created in onCreate and handed to each fragment the adapter builds.
	 */
	private ImageLoader imageLoader = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * Dispatches on the group ids given in onCreateContextMenu: 1 sets the wallpaper, 3 shares the
	 * current photo, 2 is consumed without action, and any other id goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		boolean handled = true;
		final int position = pager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					ensureStoragePermissionThenSetWallpaper();
				}
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					final Intent shareIntent = createShareIntent(position);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				handled = super.onContextItemSelected(item);
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery135194_activity_title);

		// The caption state is settled before the adapter exists, so the first fragments it builds
		// get the right value; without saved state the default applies.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState",
					true);
		} else {
			captionsVisible = captionsEnabledByDefault;
		}

		imageLoader = ImageLoader.create(this);

		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = ((PhotoViewPager) findViewById(R.id.pager));
		// Converts a 16 dp gap between pages to pixels, e.g. 32 px at density 2.0.
		pager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
						.getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// An index_position extra opens the gallery at that page without animation; when the extra
		// is absent the pager stays on page 0.
		if (restoreIndexFromIntent) {
			int pos = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				pos = extras.getInt("index_position", -1);
			}
			if (pos != -1) {
				pager.setCurrentItem(pos, false);
			}
		}

		AdBannerHelper.displayAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
				AdConfig.AdSize.UP);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// The group ids 1 and 3 are what onContextItemSelected switches on; the item ids are all
		// 0.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		// Items the flags turn off are removed from the inflated menu.
		if (menu != null) {
			if (!captionsEnabledByDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// Share is added in code under R.id.share, so onOptionsItemSelected handles it, and it is
		// always shown as an action.
		if (shareEnabled) {
			MenuItem item = menu.add(0, R.id.share, 0,
					R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.set_as_wallpaper:
			ensureStoragePermissionThenSetWallpaper();
			break;
		case R.id.captions:
			// Flips the shared flag, animates the change on the visible page and applies it
			// instantly to every other live fragment reached through the adapter's weak
			// references. Pages built later pick the flag up in getItem.
			captionsVisible = !captionsVisible;
			int currentPage = pager.getCurrentItem();
			updatePageCaptions(currentPage, captionsVisible, true);
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
				PhotoViewerFragment fragment = (PhotoViewerFragment) (ref != null ? ref
						.get() : null);
				if (i != currentPage) {
					if (fragment != null) {
						fragment.setCaptionsVisible(captionsVisible, false);
					}
				}
			}
			break;
		case R.id.share:
			startActivity(createShareIntent(pager.getCurrentItem()));
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Code 2 matches both permission requests above; the wallpaper goes to whatever page is
		// current when the result arrives.
		switch (requestCode) {
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				int page = pager.getCurrentItem();
				applyWallpaper(page);
			}
			return;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		// Defaults to captions shown when the saved state lacks the key.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState",
					true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			// Saved under CaptionState, which onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * Sets the photo at position as wallpaper along one of two paths. Before API 9, when
	 * WallpaperFallbackHelper reports no chooser support, the asset stream goes straight to
	 * WallpaperManager. Otherwise the photo is exported to public storage, a MediaStore content
	 * URI is found or created for it, and an ACTION_ATTACH_DATA chooser lets another app set it.
	 */
	private void applyWallpaper(int position) {

		if (wallpaperEnabled) {

			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
					&& (!WallpaperFallbackHelper.isChooserSupported())) {

				String assetPath = getPhotoPath(position);
				if (assetPath != "") {
					try {
						// Set before writing so the wallpaper-changed broadcast this causes shows
						// the success toast; reset when the write fails.
						wallpaperPending = true;
						InputStream source = getResources().getAssets().open(
								assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(source);
						} finally {
							source.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}

				}

			} else {

				if (wallpaperEnabled) {

					String assetPath = getPhotoPath(position);
					if (assetPath != "") {
						Uri assetUri;
						Uri contentUri = null;
						assetUri = exportPhotoToStorage(position,
								wallpaperEnabled);
						File f = new File(assetUri.getPath());
						String photoPath = f.getAbsolutePath();

						// Looks up an existing MediaStore row by its file path so its id can be
						// reused, e.g. id 42 gives the images content URI with /42 appended.
						Cursor cur = getContentResolver()
								.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										new String[] { MediaStore.Images.Media._ID },
										MediaStore.Images.Media.DATA + "=? ",
										new String[] { photoPath }, null);
						if (cur != null && cur.moveToFirst()) {
							int id = cur.getInt(cur
									.getColumnIndex(MediaStore.MediaColumns._ID));
							contentUri = Uri
									.withAppendedPath(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											String.valueOf(id));
						} else if (f.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, photoPath);
							contentUri = getContentResolver()
									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											values);
						}
						if (cur != null) {
							cur.close();
						}

						if (contentUri != null) {

							Intent intent = new Intent(
									Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(contentUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Grants the chosen app access to the content URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent
									.createChooser(
											intent,
											getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								// When no app can handle the chooser, either the fallback helper
								// takes over or the asset is streamed straight into
								// WallpaperManager, as on older releases.
								if (WallpaperFallbackHelper.isFallbackEnabled()) {
									WallpaperFallbackHelper
											.handleMissingChooser(Gallery135194_Content.this);
								} else {
									try {
										if (assetPath != "") {
											try {
												wallpaperPending = true;
												InputStream source = getResources()
														.getAssets()
														.open(assetPath);
												try {
													WallpaperManager.getInstance(
															this).setStream(source);
												} finally {
													source.close();
												}
											} catch (IOException ex) {
												wallpaperPending = false;
												Toast.makeText(
														this,
														R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG)
														.show();
											}

										}
									} catch (NullPointerException ex) {
									}
								}
							}
						}

					}

				}

			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		// While dragging, the current page and the one to its right are both on screen, so both
		// are updated; an index past the last page is dropped by updatePageCaptions.
		updatePageCaptions(position, captionsVisible, false);

		updatePageCaptions(position + 1, captionsVisible, false);

	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageSelected(int index) {

		// Refreshes captions on the selected page; the pager keeps calling this screen on later
		// page changes.
		updatePageCaptions(index, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Gallery135194_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		// Fixed type label reported alongside the activity title.
		return "Photo";
	}

	@Override
	protected int getDetailOverridesResId() {
		int retVal = super.getDetailOverridesResId();
		// Use the pinned variant of an unpinned detail style.
		if (R.style.DetailOverrides_UnpinnedWithBackgroundImage == retVal) {
			retVal = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (R.style.DetailOverrides_UnpinnedNoImage == retVal) {
			retVal = R.style.DetailOverrides_PinnedNoImage;
		}
		return retVal;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static checker with the "material" key.
		return reachabilityChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}


}
