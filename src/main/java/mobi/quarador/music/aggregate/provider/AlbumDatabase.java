package mobi.quarador.music.aggregate.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public final class AlbumDatabase {
	
	/**
	 * Album database helper class.
	 */
	private final AlbumDbHelper helper;
	
	/**
	 * Application context. Used for database initialization.
	 */
	private final Context context;
	
	/**
	 * Database instance.
	 */
	public SQLiteDatabase database;
	
	/**
	 * Constructor of {@link AlbumDatabase}.
	 * 
	 * @param context
	 *            The application context.
	 */
	public AlbumDatabase(Context context) {
		// open() must run before insertAlbum or queryAlbums; until then database is null.
		this.context = context;
		helper = new AlbumDbHelper(this.context, "album_database");
	}
	
	/**
	 * Open the SQLite database used by the application.
	 */
	public void open() {
		// Falls back to a read-only handle when the writable one fails. Inserts then fail and
		// return -1.
		try {
			database = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			Log.e("AlbumDB", e.getMessage());
			database = helper.getReadableDatabase();
		}
	}
	
	/**
	 * Insert an album song into the database.
	 * 
	 * @param albumName
	 * @param albumSongName
	 * @param albumSongPath
	 * @param albumSongId
	 * @param albumLyricId
	 * @return The row id.
	 */
	public long insertAlbum(String albumName, String albumSongName,
	        String albumSongPath, int albumSongId, int albumLyricId) {
		// Stays -1 when the insert fails or throws SQLiteException, because the exception is only
		// logged.
		long rowId = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("album_name", albumName);
			values.put("album_song_name", albumSongName);
			values.put("album_song_path", albumSongPath);
			// Rows inserted here are always marked as not coming from my music.
			values.put("album_is_from_my_music", false);
			values.put("album_song_id", albumSongId);
			values.put("album_lyric_id", albumLyricId);
			rowId = database.insert("album_table", null,
			        values);
		} catch (SQLiteException e) {
			Log.e("AlbumDB", e.getMessage());
		}
		return rowId;
	}
	
	/**
	 * Get all album songs from database.
	 * 
	 * @return Album cursor.
	 */
	public Cursor queryAlbums() {
		// Returns every column of every row. The caller owns the cursor and must close it.
		return database.query("album_table", null, null,
		        null, null, null, null);
	}
	
}
