/*
 * Creates GooglePlayDownloadDB.db with one table of download URLs, each with an integer checked
 * flag. At version 1; any upgrade drops the table and recreates it without its rows.
 */
package mobi.quarador.music.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class GooglePlayDownloadDbHelper extends SQLiteOpenHelper{
	/**
	 * ischecked uses 1 for checked, the value GooglePlayDownloadDao.countChecked matches.
	 */
	private static final String DATABASE_CREATE="CREATE TABLE googlePlayDownloadTable ("
          + "_id INTEGER PRIMARY KEY,"
          + "downloadurl TEXT,"
          + "ischecked INTEGER " 
          + " )";
	
	public GooglePlayDownloadDbHelper(Context context) {
		//CursorFactory设置为null,使用默认值
		super(context, "GooglePlayDownloadDB.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS googlePlayDownloadTable");
	    onCreate(db);
	}
}
