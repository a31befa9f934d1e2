package mobi.quarador.music.standard.history;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// class: HistoryUrlEntry
public final class HistoryUrlEntry
{
	/**
	 * Shared counter that names new screenshot files. The four-arg constructor resets it to each
	 * loaded entry's index.
	 */
	public static int shotCounter;

	public  String domain;
	public  String shotName;
	public  String url;
	public  boolean hasShot;
	/**
	 * Absolute file path. It stays null for a web view entry whose capture failed.
	 */
	String shotPath;

	// new HistoryUrlEntry for a visited web page, capturing a snapshot of the WebView
	public HistoryUrlEntry(WebView webView, String url)
	{
		this.url = url;
		domain = extractDomain(url);
		hasShot = captureShot(webView);
	}

	// new HistoryUrlEntry (called from HistoryUrlManager when reading from DB or defaults)
	public HistoryUrlEntry(int index, String domain, String url, String shotName)
	{
		HistoryUrlEntry.shotCounter = index;
		this.domain = domain;
		this.url = url;
		this.shotName = shotName;
		
		this.shotPath = Environment.getExternalStorageDirectory().getPath() + "/.interchan/urlShot/" + shotName;
		
		// Set without checking that the file exists.
		this.hasShot = true;
	}

	public final void deleteShot()
	{
		if (this.shotPath != null)
		{
			new File(this.shotPath).delete();
		}
	}
	
	/**
	 * Extracts domain from URL.
	 * 
	 * @param url URL to extract domain from.
	 * @return the domain without a leading "www" label.
	 */
	public static String extractDomain(String url)
	{
		int schemeIndex = url.indexOf("://");

		if (schemeIndex != -1)
		{
			url = url.substring(schemeIndex + 3);
		}
		
		String domain = url;
		
		int slashIndex = url.indexOf('/');
		
		if (slashIndex != -1)
		{
			domain = url.substring(0, slashIndex);
		}
	 
		domain = domain.replaceFirst("^www.*?\\.","");
		
		return domain;
	}
	
	/**
	 * Saves a snap shot of the WebView.
	 * 
	 * @param webView WebView
	 */
	private boolean captureShot(WebView webView)
	{
		boolean success = false;
		Picture picture = webView.capturePicture();
		Bitmap historyBM = null;
		int width = picture.getWidth();

		if (width > 0)
		{
			// The bitmap is square, so a page 480 px wide is drawn into 480x480.
			int height = width;
			historyBM = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			picture.draw(new Canvas(historyBM));
		}
		
		if (historyBM == null)
		{
			success = false;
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

			// Example: counter 5 gives urlShot_5.png and leaves the counter at 6.
			this.shotName = "urlShot_" + HistoryUrlEntry.shotCounter + ".png";
			HistoryUrlEntry.shotCounter++;
			
			// full path
			File file = new File(shotDir, this.shotName); 
			this.shotPath = file.getPath();
			
			FileOutputStream outputStream = null;

			try
			{
				outputStream = new FileOutputStream(file);
				// PNG is lossless, so the quality argument has no effect.
				historyBM.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
				outputStream.flush();
				outputStream.close();
			}
			catch (FileNotFoundException e)
			{
				Log.e("HistoryUrl", "FileNotFoundException - e: " + e);
			}
			catch (IOException e)
			{
				Log.e("HistoryUrl", "IOException - e: " + e);
			}
			finally
			{
				if (outputStream != null)
				{
					try
					{
						outputStream.close();
					}
					catch (IOException e)
					{
						Log.e("HistoryUrl", "IOException - e: " + e);
					}
				}
				// Recycled whether or not the write succeeded.
				historyBM.recycle();
			}
			
			// This reflects only that a bitmap was drawn; write errors are only logged.
			success = true;
		}
		
		return success;
	}
}
