/*
 * Serves a SQLite store of feed channels and their video entries through content URIs. The static
 * UriMatcher turns each URI into a code, and every CRUD method switches on it: list codes act on a
 * whole table, item codes add an "_id=" filter taken from the path. Insert looks up a row first,
 * returning an existing channel as is and rewriting an existing entry only when its stored values
 * differ. The database helper trims each channel to its newest entries when it is built, evicting
 * their thumbnails from the Picasso cache before it deletes the rows.
 */
package com.mivorio.dev712582.app767614;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouTubeFeedProvider extends ContentProvider {

	/**
	 * Maps each supported URI pattern to the code that every method below switches on; a URI that
	 * matches nothing gives NO_MATCH.
	 */
	private static final UriMatcher uriMatcher;

	/**
	 * Column whitelists for the list queries; with a projection map set, SQLiteQueryBuilder
	 * accepts only the mapped column names.
	 */
	private static HashMap<String, String> channelProjectionMap;

	private static HashMap<String, String> entryProjectionMap;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.mivorio.dev712582.app767614.provider.YouTubeFeed",
				"channels", 1);
		uriMatcher.addURI("com.mivorio.dev712582.app767614.provider.YouTubeFeed",
				"channels/#", 2);
		uriMatcher.addURI("com.mivorio.dev712582.app767614.provider.YouTubeFeed",
				"channels/#/icon", 7);

		uriMatcher.addURI("com.mivorio.dev712582.app767614.provider.YouTubeFeed",
				"entries", 3);
		uriMatcher.addURI("com.mivorio.dev712582.app767614.provider.YouTubeFeed",
				"entries/#", 4);
		uriMatcher.addURI("com.mivorio.dev712582.app767614.provider.YouTubeFeed",
				"entrieslist/#", 5);

		channelProjectionMap = new HashMap<String, String>();
		channelProjectionMap.put("_id", "_id");
		channelProjectionMap.put("title", "title");
		channelProjectionMap.put("last_update", "last_update");
		channelProjectionMap.put("link", "link");

		entryProjectionMap = new HashMap<String, String>();
		entryProjectionMap.put("_id", "_id");
		entryProjectionMap.put("channel_id", "channel_id");
		entryProjectionMap.put("title", "title");
		entryProjectionMap.put("video_id", "video_id");
		entryProjectionMap.put("description", "description");
		entryProjectionMap.put("pubdate", "pubdate");
		entryProjectionMap.put("thumb", "thumb");
		entryProjectionMap.put("has_been_read", "has_been_read");
		entryProjectionMap.put("last_update", "last_update");
	}

	private DatabaseHelper dbHelper;

	/**
	 * Returns the _id of the first channel matching the title or the link exactly, as each is unique
	 * in the table, or null when none does; column 0 is _id because it is the first column created.
	 */
	private static Long findChannelId(SQLiteDatabase db, String title, String link)
	{
		Cursor c = null;
		Long retVal = null;

		try
		{
			c = db.rawQuery("SELECT * FROM youtubefeed_channel WHERE title=? OR link=?",
					new String[] { title, link });
			if (c.moveToFirst())
			{
				retVal = c.getLong(0);
			}
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}

		return retVal;
	}

	/**
	 * Returns the entry with this video id in this channel as a column-name-to-string map, keyed
	 * "_id" for column 0, or null when no row matches. An empty or null video id skips the query
	 * and returns null, so such entries are never matched and always insert a new row.
	 */
	private static Map<String, String> findEntryValues(SQLiteDatabase db,
													   long channelId,
													   String videoId)
	{
		Cursor c = null;
		Map<String, String> retVal = null;

		if ((videoId != null) && (videoId.length() > 0))
		{
			try
			{
				List<String> params = new ArrayList<String>();
				params.add(videoId);
				params.add(Long.toString(channelId));
				c = db.rawQuery("SELECT * FROM youtubefeed_entry WHERE video_id=? AND channel_id=?",
						params.toArray(new String[params.size()]));
				if (c.moveToFirst())
				{
					Long id = c.getLong(0);
					retVal = new HashMap<String, String>();
					retVal.put("_id", Long.toString(id));
					int colCount = c.getColumnCount();
					for (int index = 1; index < colCount; ++index)
					{
						String colName = c.getColumnName(index);
						retVal.put(colName, c.getString(index));
					}
				}
			}
			finally
			{
				if (c != null)
				{
					c.close();
				}
			}
		}

		return retVal;
	}

	/**
	 * Reports whether any listed key differs between the stored strings and the new values. A key
	 * null on both sides counts as unchanged, null on only one side counts as changed, and
	 * otherwise equals() decides.
	 */
	private static boolean hasChangedValues(Map<String, String> oldValues,
											ContentValues values,
											List<String> toCompare)
	{
		boolean retVal = false;

		for (String key : toCompare)
		{
			// Get the old value (database)
			Object oldValue = oldValues.get(key);

			// Get the new value
			Object value = values.get(key);

			// Check to see if either value is null
			if ((oldValue == null) || (value == null))
			{
				// Check to see if both value are null
				if (oldValue != value)
				{
					retVal = true;
				}
			} else if (!oldValue.equals(value)) // No null values exist, compare
												// the values
			{
				retVal = true;
			}
		}

		return retVal;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;

		SQLiteDatabase db = this.dbHelper.getWritableDatabase();

		switch (uriMatcher.match(uri)) {
			case 1:
				count = db.delete("youtubefeed_channel", selection, selectionArgs);
				break;

			case 2:
				// For an item URI the id in path segment 1 is ANDed with the caller's selection,
				// which is wrapped in parentheses: "entries/7" with "has_been_read=0" deletes
				// where "_id=7 AND (has_been_read=0)".
				count =
						db.delete("youtubefeed_channel",
								"_id="
										+ uri.getPathSegments().get(1)
										+ (!TextUtils.isEmpty(selection) ? " AND ("
										+ selection + ')' : ""), selectionArgs);
				break;

			case 3:
				count =
						db.delete("youtubefeed_entry", selection, selectionArgs);
				break;

			case 4:
				count =
						db.delete("youtubefeed_entry",
								"_id="
										+ uri.getPathSegments().get(1)
										+ (!TextUtils.isEmpty(selection) ? " AND ("
										+ selection + ')' : ""), selectionArgs);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers of this URI are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
			case 1:
				return "vnd.android.cursor.dir/vnd.mivorio.youtubefeed.channel";

			case 2:
				return "vnd.android.cursor.item/vnd.mivorio.youtubefeed.channel";

			case 3:
			case 5:
				return "vnd.android.cursor.dir/vnd.mivorio.youtubefeed.entry";

			case 4:
				return "vnd.android.cursor.item/vnd.mivorio.youtubefeed.entry";
		}

		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		ContentValues values;
		
		if (initialValues != null) {
			// Works on a copy so that the defaults added below do not change the caller's object.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		Uri retUri;

		int code = uriMatcher.match(uri);
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		switch (code) {
			case 1: {
				// Insert into channel table.
				if (!values.containsKey("title")) {
					values.put("title",
							Resources.getSystem().getString(android.R.string.untitled));
				}

				if (!values.containsKey("link")) {
					values.put("link", "");
				}

				if (!values.containsKey("last_update")) {
					values.put("last_update",
							"");
				}

				// title and link are each UNIQUE in the schema, so a channel matching either one
				// is treated as already present; its URI is returned with no write and no
				// notification.
				Long id = findChannelId(db,
						(String) values.get("title"),
						(String) values.get("link"));

				if (id == null)
				{
					long rowId = db.insert("youtubefeed_channel",
							"title", values);
					// db.insert returns -1 when the row cannot be written.
					if (rowId >= 0) {
						retUri = ContentUris.withAppendedId(
								YouTubeFeedConstants.ChannelUris.CONTENT_URI, rowId);
						assert retUri != null;

						getContext().getContentResolver().notifyChange(retUri, null);
					} else {
						throw new IllegalStateException("could not insert content values: "
								+ values);
					}
				}
				else
				{
					retUri = ContentUris.withAppendedId(
							YouTubeFeedConstants.ChannelUris.CONTENT_URI, id);
				}
			}
			break;

			case 3:
			{
				// Insert into entry table.

				if (!values.containsKey("channel_id")) {
					values.put("channel_id", 0L);
				}

				if (!values.containsKey("title")) {
					values.put("title",
							Resources.getSystem().getString(android.R.string.untitled));
				}

				if (!values.containsKey("video_id"))
				{
					values.put("video_id", "");
				}

				if (!values.containsKey("description"))
				{
					values.put("description", "");
				}

				if (!values.containsKey("pubdate"))
				{
					values.put("pubdate",
							TimeUtils.now());
				}

				if (!values.containsKey("thumb"))
				{
					values.put("thumb", "");
				}

				if (!values.containsKey("has_been_read"))
				{
					values.put("has_been_read",
							false);
				}

				// An empty last_update is treated like a missing one and replaced with the current
				// time.
				if (!values.containsKey("last_update")
						|| values.get("last_update").equals(""))
				{
					values.put("last_update",
							TimeUtils.now());
				}

				Long id = null;
				// The existing row is looked up by both channel and video id, so the same video
				// under two channels gives two rows.
				Long channelId = (Long)values.get("channel_id");
				String videoId = (String)values.get("video_id");
				Map<String, String> oldValues = findEntryValues(db,
						channelId,
						videoId);

				if (oldValues == null) {
					try
					{
						long rowId = db.insert("youtubefeed_entry",
								"title", values);
						if (rowId >= 0) {
							retUri = ContentUris.withAppendedId(
									YouTubeFeedConstants.EntryUris.CONTENT_URI, rowId);

							db.update("youtubefeed_entry",
									values,
									"_id=?",
									new String[]
											{String.valueOf(rowId)});


							assert retUri != null;

							getContext().getContentResolver().notifyChange(retUri, null);
						} else {
							throw new IllegalStateException(
									"could not insert content values: " + values);
						}
					}
					catch(Exception ex)
					{
						// Any failure while inserting, including the one thrown just above,
						// reaches the caller as an IllegalStateException that keeps the original
						// cause.
						throw new IllegalStateException(ex.getMessage(), ex);
					}
				}
				else
				{
					String oldId = oldValues.get("_id");
					if (oldId != null) {
						id = Long.parseLong(oldId);
					}

					List<String> fields = Arrays.asList(
							"title",
							"video_id",
							"pubdate",
							"thumb");
					// Checks the main fields first and falls back to description and last_update
					// only when none of them changed; any difference rewrites the whole row.
					boolean changed = hasChangedValues(oldValues, values, fields);

					if (!changed)
					{
						// Check lower importance fields
						fields = Arrays.asList(
								"description",
								"last_update");
						changed = hasChangedValues(oldValues, values, fields);
					}

					if (changed) {
						retUri = ContentUris.withAppendedId(
								YouTubeFeedConstants.EntryUris.CONTENT_URI, id);

						db.update("youtubefeed_entry",
								values,
								"_id=?",
								new String[] { String.valueOf(id)});


						assert retUri != null;

						// Only notify changes based on important fields
						fields = Arrays.asList(
								"title",
								"video_id",
								"pubdate",
								"thumb");
						// Re-checked so that a change limited to description or last_update is
						// stored without notifying observers.
						changed = hasChangedValues(oldValues, values, fields);

						if (changed) {
							getContext().getContentResolver().notifyChange(retUri, null);
						}
					} else {
						retUri = ContentUris.withAppendedId(
								YouTubeFeedConstants.EntryUris.CONTENT_URI, id);
					}
				}
			}
			break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return retUri;
	}

	@Override
	public boolean onCreate() {
		this.dbHelper = new DatabaseHelper(getContext());

		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		int code = uriMatcher.match(uri);
		// Only single-entry URIs ("entries/#") may be opened as files.
		if (code != 4) {
			throw new IllegalArgumentException("openFile only supported for entry id");
		}

		try {
			return openFileHelper(uri, mode);
		}
		catch(FileNotFoundException ex)
		{	
			// The rethrown exception carries no message or cause.
			throw new FileNotFoundException();
		}
	}
	
	@Override
	public Cursor query(Uri uri,
			String[] projection,
			String selection,
			String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		String defaultOrderBy = null;

		switch (uriMatcher.match(uri)) {
			case 1:
				qb.setTables("youtubefeed_channel");
				// Item URIs (codes 2 and 4) set no projection map, so their projections are not
				// limited to the mapped columns.
				qb.setProjectionMap(channelProjectionMap);
				break;

			case 2:
				qb.setTables("youtubefeed_channel");
				qb.appendWhere("_id="
						+ uri.getPathSegments().get(1));
				break;

			case 3:
				qb.setTables("youtubefeed_entry");
				qb.setProjectionMap(entryProjectionMap);
				// Entry lists default to newest first; a non-empty sortOrder from the caller
				// replaces this default.
				defaultOrderBy = "pubdate DESC";
				break;

			case 5:
				qb.setTables("youtubefeed_entry");
				qb.appendWhere("channel_id="
						+ uri.getPathSegments().get(1));
				qb.setProjectionMap(entryProjectionMap);
				defaultOrderBy = "pubdate DESC";
				break;

			case 4:
				qb.setTables("youtubefeed_entry");
				qb.appendWhere("_id="
						+ uri.getPathSegments().get(1));
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = defaultOrderBy;
		} else {
			orderBy = sortOrder;
		}

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);

		// Ties the cursor to this URI so that the notifyChange calls in insert, update and delete
		// reach it.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();

		int count=0;

		switch (uriMatcher.match(uri)) {
			case 1:
				count = db.update("youtubefeed_channel", values,
						selection, selectionArgs);
				break;

			case 2:
				count =
						db.update("youtubefeed_channel",
								values,
								"_id" + '='
										+ uri.getPathSegments().get(1)
										+ (!TextUtils.isEmpty(selection) ? " AND ("
										+ selection + ')' : ""), selectionArgs);
				break;

			case 3:
				count = db.update("youtubefeed_entry", values,
						selection, selectionArgs);
				break;

			case 4:
				count =
						db.update("youtubefeed_entry",
								values,
								"_id" + '='
										+ uri.getPathSegments().get(1)
										+ (!TextUtils.isEmpty(selection) ? " AND ("
										+ selection + ')' : ""), selectionArgs);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// As in delete, observers are notified whatever the row count.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	private static final class DatabaseHelper extends SQLiteOpenHelper {
		
		Context context;
		
		DatabaseHelper(Context context) {
			super(context, "youtubefeed.db", null, 1);
			// Runs before this.context is assigned. Its getWritableDatabase() call opens the
			// database and runs onCreate or onUpgrade when needed, before any trimming.
			trimOldEntries(context);
			this.context = context;
		}
		
		private void trimOldEntries(Context context) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			Cursor cursorChannel = 
					db.rawQuery("SELECT * FROM youtubefeed_channel", null);
			if (cursorChannel != null) {
				if (cursorChannel.moveToFirst()) {
					do {
						long channelId = cursorChannel.getLong(0);
						int maxItems = 200;   // trimming starts above this count
						int keptItems = 100;  // newest entries kept after trimming
						String query = "SELECT COUNT(*) FROM youtubefeed_entry WHERE channel_id=" +
								channelId;
						SQLiteStatement statement = db.compileStatement(query);
						long recCount = statement.simpleQueryForLong();
						statement.close();
						if (recCount > maxItems) {
							// LIMIT -1 OFFSET 100 selects every entry after the newest 100 by
							// pubdate. For a channel with 250 entries this selects 150 rows and
							// the newest 100 are kept.
							query = "SELECT * FROM youtubefeed_entry" +
									" WHERE _id in( SELECT _id FROM youtubefeed_entry" +
									" WHERE channel_id=" +
									channelId +
									" ORDER BY pubdate DESC LIMIT -1 OFFSET "
									+
									keptItems +
									")";
							if (cursor != null) {
								cursor.close();
							}
							cursor =
									db.rawQuery(query, null);
							// We need to remove thumbs from cache before trimming in sql
							if (cursor.moveToFirst()) {
								do {
									int thumbNailIndex = cursor.getColumnIndex("thumb");
									if (thumbNailIndex != -1) {
										Picasso.with(context).invalidate(cursor.getString(thumbNailIndex));
									}
								} while (cursor.moveToNext());
							}
							query = "DELETE FROM youtubefeed_entry" +
									" WHERE _id in( SELECT _id FROM youtubefeed_entry" +
									" WHERE channel_id=" +
									channelId +
									" ORDER BY pubdate DESC LIMIT -1 OFFSET "
									+
									keptItems +
									")";
							// Deletes the same rows whose thumbnails were just evicted; the
							// subquery matches the select above.
							db.execSQL(query);
						}
					} while (cursorChannel.moveToNext());
				}
			}
			if (cursorChannel != null) {
				cursorChannel.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " +
					"youtubefeed_channel" + " (" +
					"_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"title" + " TEXT UNIQUE," +
					"link" + " TEXT UNIQUE," +
					"last_update" + " TEXT" +
					");");

			db.execSQL("CREATE TABLE " +
					"youtubefeed_entry" + " (" +
					"_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"channel_id" + " INTEGER," +
					"title" + " TEXT," +
					"video_id" + " TEXT," +
					"description" + " TEXT," +
					"pubdate" + " TEXT," +
					"thumb" + " TEXT," +
					"has_been_read" + " boolean," +
					"last_update" + " TEXT" +
					");");
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			assert newVersion == 1;	// code in here depends on version 1...

			// Tables are dropped and recreated, and the Picasso cache is cleared, unless both the
			// old and the new version are 1.
			if ((newVersion != 1) || (oldVersion <= 0) || (oldVersion > 1))
			{
				db.execSQL("DROP TABLE IF EXISTS " +
						"youtubefeed_channel");
				db.execSQL("DROP TABLE IF EXISTS " +
						"youtubefeed_entry");

				PicassoTools.clearCache(Picasso.with(context));
				onCreate(db);
			}
		}
	}
}
