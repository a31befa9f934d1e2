package mobi.quarador.music.standard.history;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.domain.BrowserSession;

/**
 * Singleton holding the in-memory history list, the SQLite handle and a lock file. context, dbPath
 * and lockPath must be set before the methods that use them are called.
 */
public class HistoryUrlManager
{
	// class members
	private static final String TAG = HistoryUrlManager.class.getSimpleName();

	private static HistoryUrlManager instance;

	public List<HistoryUrlEntry> history;

	public  boolean defaultsLoaded;

	public  Context context;
	public  SQLiteDatabase database;
	public  String dbPath;
	public  String backupDbPath;
	public  String historyDir;

	public  String lockPath;

	// Constructor for the class:
	private HistoryUrlManager()
	{
		history = new ArrayList<HistoryUrlEntry>();
	}

	public static HistoryUrlManager getInstance()
	{
		if (instance == null)
		{
			instance = new HistoryUrlManager();
		}
		return instance;
	}

	/**
	 * Returns null until getInstance has been called once.
	 */
	public static HistoryUrlManager peekInstance()
	{
		return instance;
	}
	
	/**
	 * Copies a stream from one place to another
	 * 
	 * @param inputStream
	 *            Input stream
	 * @param output
	 *            Output stream
	 * 
	 * @throws IOException
	 *             if reading or writing fail
	 */
	private static void copyStream(InputStream inputStream, OutputStream output) throws IOException
	{
		// declare vars
		int numBytes = 0;
		// Copies in 1 KB chunks until read returns -1. Neither stream is closed here; the caller
		// closes both.
		byte[] buffer = new byte[1024];

		// copy the stream
		while ((numBytes = inputStream.read(buffer)) != -1)
		{
			output.write(buffer, 0, numBytes);
		}
	}
	
	/**
	 * Loads default history.
	 */
	public final void loadDefaults()
	{
		// pull urls from strings
		String[] urls = context.getResources().getStringArray(R.array.def_history_url_array);
		// urls and assetFiles are paired by index, so assetFiles needs at least as many entries as
		// urls or the loop below throws ArrayIndexOutOfBoundsException.
		String[] assetFiles = context.getResources().getStringArray(R.array.def_history_png_array);

		// copy pngs to urlShot dir
		AssetManager assetManager = context.getAssets();
		String[] files = null;

		try
		{
			files = assetManager.list("history_url_default");
		}
		catch (IOException e)
		{
			Log.e("HistoryUrl", "copyAssets - IOException: ", e);
		}

		// If listing fails, no PNGs are copied, but the URL entries are still added below.
		if (files == null)
		{
			Log.e("HistoryUrl", "copyAssets - files is null");
		}
		else
		{
			String urlShotPath = Environment.getExternalStorageDirectory().getPath() + "/.interchan/urlShot/";

			// check for existence of urlShot dir - create if need
			File shotDir = new File(urlShotPath);

			if (shotDir.exists() == false)
			{
				shotDir.mkdirs();
			}

			// Each asset is copied under its own name into urlShot, overwriting any existing file.
			// A failed copy is logged and the rest still run.
			for (String filename : files)
			{
				InputStream inputStream = null;
				OutputStream outputStream = null;

				try
				{
					inputStream = assetManager.open("history_url_default/" + filename);
					String outFile = urlShotPath + filename;
					outputStream = new FileOutputStream(new File(outFile));
					copyStream(inputStream, outputStream);
				}
				catch (IOException e)
				{
					Log.e("HistoryUrl", "Failed to copy asset file: " + filename, e);
				}
				finally
				{

					if (inputStream != null)
					{
						try
						{
							inputStream.close();
						}
						catch (IOException e)
						{
							// do nothing
						}
					}

					if (outputStream != null)
					{
						try
						{
							outputStream.close();
						}
						catch (IOException e)
						{
							// do nothing
						}
					}

				}
			}
		}

		// update history list
		int urlsLength = urls.length;

		// Entries get index 0..n-1. Each constructor call resets HistoryUrlEntry.shotCounter, so
		// it ends at urls.length - 1.
		for (int i = 0; i < urlsLength; i++)
		{
			String domain = HistoryUrlEntry.extractDomain(urls[i]);

			history.add(new HistoryUrlEntry(i, domain, urls[i], assetFiles[i]));
		}

		defaultsLoaded = true;
	}

	/**
	 * Create/open the DB at dbPath and create the history table.
	 * 
	 * @return boolean to indicate success/fail.
	 */
	public final boolean createDb()
	{
		boolean success = true;

		// try to open/create DB
		try
		{
			// With CREATE_IF_NECESSARY, a missing file is created. The create statement has no
			// existence check, so on an existing DB it throws and this returns false while
			// database stays open.
			database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			database.execSQL("create table historyurl_table (historyurl_index integer, historyurl_domain text not null,"
					+ " historyurl_url text not null, historyurl_shotpath text not null);");
		}
		catch (SQLiteException e)
		{
			Log.e("HistoryUrl", "createDB - e: " + e);
			success = false;
		}

		return success;
	}

	/**
	 * Fills the new DB from the backup DB at backupDbPath when there is one, then loads the history.
	 */
	public final void restoreFromBackup()
	{
		if (new File(backupDbPath).exists())
		{
			try
			{
				database.execSQL("attach database ? as backup", new Object[] { backupDbPath });
				database.execSQL("insert into historyurl_table select * from backup.historyurl_table");
				database.execSQL("detach database backup");
			}
			catch (SQLiteException e)
			{
				Log.e("HistoryUrl", "restoreFromBackup - e: " + e);
			}
		}
		loadHistory();
	}

	/**
	 * Close the DB. This method should only be used if the SQLite DB is
	 * present/initialized.
	 */
	public final void closeDb()
	{
		// close the DB (if open)
		if (database != null)
		{
			database.close();
		}
	}

	/**
	 * Load history URL entries from the database, loading defaults if none were found.
	 */
	public final void loadHistory()
	{
		// get all history entries in DB

		history.clear();

		try
		{
			// Column positions 0-3 read below follow the creation order: index, domain, url,
			// shotpath.
			Cursor cursor = database.query("historyurl_table", null, null, null, null, null, null);

			if (cursor == null)
			{
				Log.e("HistoryUrl", "readDBData - cursor is null");
				return;
			}
			else
			{
				int index = 0;
				String url = null;
				String domain = null;
				String shotPath = null;

				if (cursor.moveToFirst())
				{
					do
					{
						index = cursor.getInt(0);
						domain = cursor.getString(1);
						url = cursor.getString(2);
						// Stored as a file name; the entry constructor prefixes the urlShot
						// directory.
						shotPath = cursor.getString(3);
						
						history.add(new HistoryUrlEntry(index, domain, url, shotPath));
					}
					while (cursor.moveToNext());
				}

				cursor.close();
				// Cleared whenever the query succeeds, even with zero rows; loadDefaults below
				// sets it again.
				defaultsLoaded = false;
			}
		}
		catch (SQLiteException e)
		{
			Log.e("HistoryUrl", "readDBData - SQLiteException");
		}

		// Reached both for an empty table and after a query failure.
		if (history.size() == 0)
		{
			loadDefaults();
		}
	}

	/**
	 * Acquires a lock by creating the lock file.
	 * 
	 * @return boolean to indicate success/fail.
	 */
	public final boolean acquireLock()
	{
		boolean success = false;

		File file = new File(lockPath);

		try
		{
			// createNewFile returns false if the file already exists, so a second acquire fails
			// until releaseLock deletes it.
			success = file.createNewFile();
		}
		catch (IOException e)
		{
			Log.e("HistoryUrl", "acquireDBLock - IOException");
		}

		return success;
	}

	/**
	 * Releases the lock by deleting the lock file.
	 * 
	 * @return boolean to indicate success/fail.
	 */
	public final boolean releaseLock()
	{
		// try to delete lock file and store resulting boolean
		boolean success = new File(lockPath).delete();

		// False when no lock file existed.
		return success;
	}

	/**
	 * Populate History Layout
	 * @param layout table holding the history text views
	 * @param browser session whose web view loads a clicked history URL
	 */
	public final void populateTable(final TableLayout layout, final BrowserSession browser)
	{
		// text views for up to six history entries
		int[] TVViews = { R.id.table_tv1, R.id.table_tv2, R.id.table_tv3, R.id.table_tv4, R.id.table_tv5, R.id.table_tv6 };

		// get device density multiplier
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Scales the thumbnail size by density, e.g. density 2.0 gives 220x200 px.
		float dpi = metrics.density;
		// set picture width & height
		int pictureWidth = (int)(110.0f * dpi);
		int pictureHeight = (int)(100.0f * dpi);

		final List<HistoryUrlEntry> histories = HistoryUrlManager.peekInstance().history;
		if (histories == null)
		{
			return;
		}

		Bitmap historyBitmap = null;

		int tvCnt = 0;

		// newest entries first
		for (int i = histories.size() - 1; i >= 0; i--)
		{
			// At most six entries are shown; older ones are ignored.
			if (tvCnt >= TVViews.length)
			{
				break;
			}
		
			HistoryUrlEntry entry = histories.get(i);

			if (entry == null)
			{
				continue;
			}

			historyBitmap = BitmapFactory.decodeFile(entry.shotPath);

			// An entry whose screenshot cannot be decoded is skipped without using a text view, so
			// the next entry takes that slot.
			if (historyBitmap == null)
			{
				continue;
			}

			// get dynamic textview
			TextView textView = (TextView) layout.findViewById(TVViews[tvCnt]);
			tvCnt++;

			// set domain
			String domain = entry.domain;

			// Domains over 18 chars become 17 chars plus "...", e.g. a 25-char domain shows as 20.
			if (domain.length() > 18)
			{
				domain = domain.substring(0, 17) + "...";
			}

			textView.setText(domain);
			textView.setTextColor(context.getResources().getColor(R.color.color_search_history_url_text));

			Bitmap newBitmap = historyBitmap;

			// Scales only on a size mismatch. The original is recycled only when a scaled copy
			// replaces it.
			if ((historyBitmap.getWidth() != pictureWidth) || (historyBitmap.getHeight() != pictureHeight))
			{
				// create scaled version of bitmap
				newBitmap = Bitmap.createScaledBitmap(historyBitmap, pictureWidth, pictureHeight, true);

				// release memory for original bitmap
				historyBitmap.recycle();
			}

			Drawable drawable = new BitmapDrawable(context.getResources(), newBitmap);
			textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

			// create current index for history entry
			final int currentIndex = i;

			// set onClick method for textView
			textView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					layout.setVisibility(View.GONE);
					// Looks up the list at click time with the index captured here. If the list
					// changed in between, this loads whatever entry is now at that index.
					browser.webView.loadUrl(histories.get(currentIndex).url);
				}
			});
		}
	}

}
