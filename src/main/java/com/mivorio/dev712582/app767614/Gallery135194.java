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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery135194 extends MivorioActivity
{
	private static ReachabilityChecker reachabilityChecker = new ReachabilityChecker();
	
	// theme id, resolved on create
	int themeId = -1;
	
	protected RecyclerView	recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter	adapter;

	private int selectedIndex = -1;

	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	private int thumbnailSize = 0;
	private int spanCount = 0;
	private int layoutType = 1;

	int permissionRequestCode;
	private int pendingItemId;

    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// register for wallpaper intent broadcasts (for setting wallpaper)
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This registration is paired with unregisterReceiver in onDestroy. Registering twice or
		// skipping the unregister would break that pairing.
		registerReceiver(wallpaperReceiver, intentFilter);

		if (themeId == -1)
		{
			this.themeId = ThemeHelper.getThemeId(this);
		}

        // set the title
        setToolbarTitle(R.string.Gallery135194_activity_title);

		// create the recycler view for thumbnails
		this.recyclerView = (RecyclerView)findViewById(R.id.recycler);

		// check that the recycler view was created ok
		if (this.recyclerView != null)
		{
			// get the display dimensions
	        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// calculate the thumbnail sizes and the number of columns based on columns desired and screen dimensions
			this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Thumbnails start at a third of the shorter screen side, and the column count is
			// rounded up so the columns cover the full width. For a 1000x1920 display: min(333,
			// 640) = 333, 1000/333 = 3, and 1000/333.0 = 3.003 > 3, so spanCount becomes 4 and
			// thumbnailSize becomes 1000/4 = 250. For 1080x1920 it stays at 3 columns of 360.
			this.spanCount = display.getWidth() / this.thumbnailSize;

			// check that column count will produce enough to fill screen width
			if (this.spanCount < (display.getWidth() / (double)this.thumbnailSize))
			{
				// increase column count
				this.spanCount++;
			}

			// recalculate thumbnail size to evenly fill screen width
			this.thumbnailSize = display.getWidth() / this.spanCount;

			// fixed size
			this.recyclerView.setHasFixedSize(true);

			// based on the layout type, create the corresponding layout manager
			switch (this.layoutType)
			{
			case 0:	// LinearLayout

				this.layoutManager = new LinearLayoutManager(this);

				break;

			case 1:	// GridLayout

				this.layoutManager = new GridLayoutManager(this, spanCount);

				break;

			default:	// default to LinearLayout

				this.layoutManager = new LinearLayoutManager(this);

				break;
			}

			// set the layout manager and create a custom adapter to provide rows for the recycler view
			this.recyclerView.setLayoutManager(this.layoutManager);

			// The adapter must be created after thumbnailSize is computed, because every
			// ThumbnailHolder reads it to size its square thumbnail.
			this.adapter = new PhotoAdapter(this);

			// add a decoration to the grid
			if (this.layoutType == 1)
			{
				this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			// configure the recycler view
			this.recyclerView.setAdapter(this.adapter);
		}
		
		// load the ad banner for the activity
		AdBannerHelper.displayAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdSize.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// just pass result from base class - no menu in this class
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) 
	{
	    // just pass result from base class - no menu in this class
	    return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean returnCode = true;
		// The item id carries the adapter position that onCreateContextMenu passed to menu.add, so
		// it is used directly as the photo index. A value of -1 has no position and goes to the
		// base class.
		int itemIndex = item.getItemId();
		final int groupId = item.getGroupId();

		// check if the item id valid
		if (itemIndex != -1)
		{
			// based on the group, handle item selection
			switch (groupId)
			{
			// Group 1 is the wallpaper entry and group 3 the share entry. They must match the
			// group ids used in onCreateContextMenu.
			case 1:	// photo wallpaper

				// if setting wallpaper is enabled
				if (this.wallpaperEnabled)
				{
					// Request code 2 must match the case in onRequestPermissionsResult. The index
					// is stored so the wallpaper can still be applied after the asynchronous
					// permission reply.
					permissionRequestCode = 2;
					pendingItemId = itemIndex;

					if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED)
					{
						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							// Show an explanation to the user *asynchronously* -- don't block
							// this thread waiting for the user's response! After the user
							// sees the explanation, try again to request the permission.
							// Display message
							String message = this.getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									switch (which)
									{
									case DialogInterface.BUTTON_POSITIVE:

										ActivityCompat.requestPermissions(Gallery135194.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);

										break;

									case DialogInterface.BUTTON_NEGATIVE:

										break;
									}
								}
							};
							new AlertDialog.Builder(Gallery135194.this)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, onClickListener)
							.setNegativeButton(android.R.string.cancel, onClickListener)
							.create()
							.show();
						}
						else
						{
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}
					}
					else
					{
						// The permission is already held, so the wallpaper is applied right away.
						applyWallpaper(pendingItemId);
					}
				}

				break;

			case 2:	// not handled

				break;

			case 3:	// photo share

				// if sharing is enabled
				if (this.shareEnabled)
				{
					Intent intent = getPhotoShareIntent(itemIndex);

					// check if share intent created ok
					if (intent != null)
					{
						startActivity(intent);
					}
				}

				break;

			default:	// group required to select item - pass to parent

				returnCode = super.onContextItemSelected(item);

				break;
			}
		}
		else
		{
			// just use result from base class
			returnCode = super.onContextItemSelected(item);
		}

		return returnCode;
	}

	private Intent getPhotoShareIntent(int itemIndex)
	{
		Intent intent = null;

		// if sharing is enabled
		if (this.shareEnabled)
		{
			// create an intent to share content
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");

			// get the asset path to the photo
			String assetFile = this.getAssetPath(itemIndex);

			// check for valid file
			if (assetFile != "")
			{
				// create intent to share photo file
				Uri contentUri = Uri.parse("content://com.mivorio.dev712582.app767614.provider.FileAssetProvider/" + assetFile);

				intent.putExtra(Intent.EXTRA_STREAM, contentUri);

				// create a share intent
				intent = Intent.createChooser(intent, getString(R.string.share_using));
			}
			else
			{
				// ensure that intent is null if photo file invalid
				intent = null;
			}
		}

		return intent;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
		// A grant is accepted only when the result array is non-empty, since an interrupted
		// request can return no results. A denial leaves pendingItemId unused.
		case 2:

			// if the permission was granted, apply the pending wallpaper
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
			{
				applyWallpaper(pendingItemId);
			}

			break;

		default:

			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	/**
	 * The receiver registered in onCreate is released here, so it is not left registered after the
	 * activity is gone.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// forget the wallpaper broadcast receiver
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery135194_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return reachabilityChecker.isReachable(this, "material");
	}

	@Override
	protected void setContentView()
	{
		// use the main layout for photo index
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// check if we earlier tried to set the wallpaper directly
			if (wallpaperSetPending)
			{
				// ACTION_WALLPAPER_CHANGED is sent for any wallpaper change. The toast is shown
				// only when applyWallpaperFallback raised the flag, and the flag is then cleared
				// so later changes stay silent.
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	// Uses the Android system 'set as' chooser to set the wallpaper
	private void applyWallpaper(int itemIndex)
	{
		// check if feature is enabled
		if (wallpaperEnabled)
		{
			// on old API versions (< 9) without chooser support, set the wallpaper directly
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperFallbackHelper.isChooserSupported()))
			{
				applyWallpaperFallback(itemIndex);
			}
			else
			{
				// get the asset path to the photo
				String assetFile = this.getAssetPath(itemIndex);

				// check for valid asset
				if (assetFile != "")
				{
					Uri wallpaperAssetUri = null;

					// COPY PHOTO TO PICTURES SO THAT WE KNOW THE ACTUAL PATH TO THE FILE
					// THIS WILL BE REQUIRED SO THAT WE CAN RETRIEVE THE IMAGE URI
					Uri copiedPhotoUri = copyPhotoToPictures(itemIndex, true);

					// create a java File object based on the copied photo Uri
					File wallpaperAssetFile = new File(copiedPhotoUri.getPath());

					// GET ABSOLUTE PATH TO WALLPAPER ASSET IMAGE
					String wallpaperFilePath = wallpaperAssetFile.getAbsolutePath();

					// use media to lookup the wallpaper image and get the image id
					int imageId;
					Cursor cursor = getContentResolver().query(
					    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					    new String[] { MediaStore.Images.Media._ID },
					    MediaStore.Images.Media.DATA + "=? ",
					    new String[] { wallpaperFilePath }, null);

					// A missing cursor or an empty result means the media store has not indexed
					// the copied file yet, so the else branch inserts a row for it.
					if (cursor != null && cursor.moveToFirst())
					{
						int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
						imageId = cursor.getInt(columnIndex);

						wallpaperAssetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
					}
					else
					{
						// IF WE REACH THIS BLOCK OF CODE THEN THE IMAGE WAS ONLY ADDED TO THE FILE SYSTEM,
						// BUT WAS NOT FOUND IN THE MEDIA GALLERY

						// if the wallpaper asset exists as a file
						if (wallpaperAssetFile.exists()) 
						{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, wallpaperFilePath);

							// try inserting it into the gallery now
							wallpaperAssetUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
					}
					if (cursor != null)
					{
						cursor.close();
					}

					// if we have a valid wallpaper uri
					if (wallpaperAssetUri != null)
					{
						// create an intent for attaching the wallpaper image file
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(wallpaperAssetUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// The read and write grants let the activity picked in the chooser open
						// the media Uri.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						// create a chooser
						intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// NEW_TASK lets the chooser start as its own task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try
						{
							startActivity(intent);
						}
						catch(ActivityNotFoundException e)
						{
							// no activity can handle the chooser
							if (WallpaperFallbackHelper.isFallbackEnabled())
							{
								WallpaperFallbackHelper.handleMissingChooser(this);
							}
							else
							{
								// set the wallpaper directly instead
								try
								{
									applyWallpaperFallback(itemIndex);
								}
								catch (NullPointerException npe)
								{
									// ignored
								}
							}
						}
					} 
				}
			}
		}
	}

	// set the wallpaper directly from the photo asset stream
	private void applyWallpaperFallback(int itemIndex) 
	{
		// get the asset path to the photo
		String assetFile = this.getAssetPath(itemIndex);

		// check for valid file
		if (assetFile != "")
		{
			try
			{
				// set wallpaper pending flag to indicate we tried to set the wallpaper
				wallpaperSetPending = true;

				// get an input stream to the photo image file
				InputStream imageFileInputStream = this.getResources().getAssets().open(assetFile);

				// set wallpaper from input stream
				try
				{
					WallpaperManager.getInstance(this).setStream(imageFileInputStream);
				}
				finally
				{
					imageFileInputStream.close();
				}
			}
			catch (IOException e1)
			{
				// clear wallpaper pending flag in case we failed to set the wallpaper
				wallpaperSetPending = false;

				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			} 
		}
	}

	private Uri copyPhotoToPictures(int itemIndex, boolean isWallpaper)
	{
		Uri photoUri = null;

		// get the asset path to the photo
		String assetFile = this.getAssetPath(itemIndex);

		// check for valid asset file
		if (assetFile != "")
		{
			// get the name of the photo file
			photoUri = Uri.parse(assetFile);

			// check for valid photo uri
			if (photoUri != null)
			{
				// get the filename from the Uri
				String filename = photoUri.getLastPathSegment();
				// The extension keeps its leading dot, for example ".jpg", so uniqueFilePath can
				// append it directly.
				String extension = filename.substring(filename.lastIndexOf("."));

				// check for custom filename
				if (isWallpaper)
				{
					// check for valid source filename
					if ((filename != null) && (!"".equals(filename)))
					{
						// get the file extension from the filename (need to keep the extension the same)
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
					else
					{
						filename = "wallpaper";
						extension = ".jpg";
					}
				}
				else if ((filename == null) || ("".equals(filename)))
				{
					filename = "image";
					extension = ".jpg";
				}

				// save it to the public Pictures directory
				File applicationDirectory;

				// check for version of the API 
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					// create image folder in Pictures directory
					applicationDirectory = new File(
							android.os.Environment.getExternalStoragePublicDirectory(
									android.os.Environment.DIRECTORY_PICTURES), 
									File.separator + "KATA BIJAK DALAM HIDUP");
				}
				else 
				{ 
					// Below API 8 there is no public-directory call, so the Pictures path is built
					// by hand under external storage.
					applicationDirectory = new File(
							android.os.Environment.getExternalStorageDirectory() + 
							File.separator + "Pictures" + File.separator + "KATA BIJAK DALAM HIDUP");
				}

				// if the image directory does not exist
				if (!applicationDirectory.exists())
				{
					// create it
					applicationDirectory.mkdirs();
				}

				// get the absolute filepath to the directory
				String destinationFilePath = applicationDirectory.getAbsolutePath();

				// check for valid destination directory
				if (destinationFilePath != null)
				{
					// create a unique image filename
					destinationFilePath = uniqueFilePath(destinationFilePath, filename, extension);
				}

				// file for writing photo to
				File photoFile = null;

				// check for valid file path
				if (destinationFilePath != null)
				{
					photoUri = Uri.parse(destinationFilePath);

					// check for valid uri
					if (photoUri != null)
					{
						photoFile = new File(photoUri.getPath());
					}
				}
				else
				{
					photoUri = null;
				}

				// check for valid photo file for writing to destination file path
				if (photoFile != null)
				{
					try
					{
						// copy the photo to the phone
						copyAsset(this.getResources().getAssets().openFd(assetFile), photoFile);

						// notify the media scanner that the new photo exists
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// remove a partial copy, so that no caller offers it
						photoFile.delete();
					}
				}
			}
		}

		return photoUri;
	}

	// get the asset path for a photo referenced by index (photo index position)
	private String getAssetPath(int itemIndex)
	{
		// assume failure
		String photoAssetPath = "";

		// get the names of all photo files
		String[] photoFilenames = this.getResources().getStringArray(R.array.Gallery135194_photo_files);

		// make sure the photo filename is not empty
		if (photoFilenames[itemIndex] != "")
		{
			// set path to the photo's location within the assets
			photoAssetPath = "Gallery135194/gallery_767614_712582_135194/" + photoFilenames[itemIndex];
		}

		return photoAssetPath;
	}

	// return a unique image filename using supplied base name
	private static String uniqueFilePath(String path, String baseFilename, String extension)
	{
		// set the filename to use as base name
		String filename = baseFilename + extension;
		// The counter is appended before the extension until no file exists. For example:
		// wallpaper.jpg, then wallpaper1.jpg, then wallpaper2.jpg.
		int counter = 0;

		// file to check for existence so we can build a unique filename
		File file = new File(path, filename);

		// search until we find a unique filename
		while (file.exists())
		{
			// increment counter and add it to the filename
			counter++;
			filename = baseFilename + counter + extension;

			// create a new file with the new filename
			file = new File(path, filename);
		}

		// build and return the full path
		return "file://" + path + File.separator + filename;
	}
	
	// copy an asset (described by an AssetFileDescriptor) to a specified location
	private static void copyAsset(AssetFileDescriptor src, File dstFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			// Data is copied in 8 KB chunks, and only the bytes actually read are written on each
			// pass.
			byte[] buffer = new byte[8 * 1024];     // 8K buff
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dstFile));
			int read;
			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
		}
		catch (IOException e)
		{
			// just report the error and pass on the exception
			e.printStackTrace();

			// The exception is rethrown after logging so the caller's catch still sees the
			// failure.
			throw e;
		}
		finally
		{
			// close the streams
			try
			{
				// Both streams are closed in finally whether or not the copy succeeded. A failure
				// while closing is also rethrown.
				if (in != null)
				{
					in.close();
				}

				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();

				throw e;
			}
		}
	}
	
	// PhotoAdapter created for this gallery
	public final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		/**
		 * The grid shows the thumbnail file list, while sharing and wallpaper use the full photo
		 * file list. Both lists are addressed by the same position.
		 */
		int arrayId = R.array.Gallery135194_photo_index_files;
		Resources resources = getResources();
		String[] values = resources.getStringArray(arrayId);
		private Context context;

		public PhotoAdapter(Context context) {
			this.context =  context;
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.create(context);
		}

		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {
			ImageView     thumbnail = null;

			public ThumbnailHolder(View itemView) {

				super(itemView);

				// set the event handler for when the item is selected
				itemView.setOnClickListener(this);

				// if appropriate, add a context menu with options for the photo
				if (wallpaperEnabled || shareEnabled) {
					// set the event handler to create the context menu
					itemView.setOnCreateContextMenuListener(this);
				}

				// get their thumbnail
				this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

				// resize the thumbnail
				if (this.thumbnail != null) {
					// set the size of the thumbnail
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}


			@Override
			public final void onClick(View self) {
				// The adapter position becomes the "index_position" extra. CLEAR_TOP reuses an
				// existing detail activity instead of stacking another copy.
				int position = getAdapterPosition();

				// create an explicit intent to go to the detail activity
				try {
					Intent intent = new Intent(Gallery135194.this, Class.forName("com.mivorio.dev712582.app767614.Gallery135194_Content"));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					ActivityLauncher.launch(Gallery135194.this, intent);
				}
				catch (ClassNotFoundException e) {
				}
			}

			// handle creating context menu
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// The position is stored as each entry's item id so onContextItemSelected knows
				// which photo was chosen.
				int itemIndex = getAdapterPosition();

				// set the context menu's title
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				// if setting wallpaper is enabled
				if (wallpaperEnabled) {
					menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
				}

				// if sharing is enabled
				if (shareEnabled) {
					menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
			}
			}
		}

		@Override
		public final int getItemCount() {
			// The grid size comes only from the thumbnail list.
			return values.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailHolder(view);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder view, int row) {
			ThumbnailHolder holder = (ThumbnailHolder)view;

			// if we have a valid holder
			if ((holder != null) && (holder.thumbnail != null)) {
				// build the asset path to the thumbnail
				String assetPath = "Gallery135194/gallery_767614_712582_135194/" + this.values[row];
				ImageLoadTask task = new ImageLoadTask(holder.thumbnail, assetPath);

				// The tag records which asset the view currently expects. When the loader already
				// has the drawable, it is applied at once and the tag is cleared.
				holder.thumbnail.setTag(assetPath);
				BitmapDrawable cachedImage = imageLoader.load(assetPath, task);

				if (cachedImage != null) {
					holder.thumbnail.setImageDrawable(cachedImage);
					holder.thumbnail.setTag(null);
				}
			}
		}
	}
}
