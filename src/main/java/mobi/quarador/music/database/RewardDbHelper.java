/*
 * Creates RewardDB.db holding rewardTable, with one row per reward: title, info, photo path,
 * detail, heart count and download state. At version 1; an upgrade drops the table and recreates
 * it empty.
 */
package mobi.quarador.music.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class RewardDbHelper extends SQLiteOpenHelper{
	/**
	 * _id INTEGER PRIMARY KEY aliases the SQLite rowid, so insert returns it and
	 * updateDownloadState can match on it.
	 */
	private static final String DATABASE_CREATE="CREATE TABLE rewardTable ("
          + "_id INTEGER PRIMARY KEY,"
          + "rewardtitle TEXT,"
          + "rewardinfo TEXT,"
          + "photopath TEXT,"
          + "itemdetail TEXT,"
          + "rewardheart INTEGER ,"
          + "isdownload INTEGER " 
          + " )";
	
	public RewardDbHelper(Context context) {
		//CursorFactory设置为null,使用默认值
		super(context, "RewardDB.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS rewardTable");
	    onCreate(db);
	}
}
