/*
 * SQLiteOpenHelper for chathead.db, kept in a hidden .interchan folder under external storage
 * instead of the app's private database directory. At version 1; an upgrade drops chatheadTable
 * and recreates it empty, losing the saved positions.
 */
package mobi.quarador.music.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public final class ChatHeadDbHelper extends SQLiteOpenHelper{
	/**
	 * Stores one integer x and y per package name; _id is the rowid alias.
	 */
	private static final String DATABASE_CREATE="CREATE TABLE chatheadTable ("
          + "_id INTEGER PRIMARY KEY,"
          + "packagename TEXT,"
          + "x INTEGER ,"
          + "y INTEGER " 
          + " )";
	
	public ChatHeadDbHelper(Context context) {
		//CursorFactory设置为null,使用默认值
		super(context, Environment.getExternalStorageDirectory() + File.separator + ".interchan" + File.separator + "chathead.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS chatheadTable");
	    onCreate(db);
	}
}
