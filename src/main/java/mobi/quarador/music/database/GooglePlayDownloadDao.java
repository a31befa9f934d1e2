/*
 * Singleton over googlePlayDownloadTable that counts rows whose ischecked column is 1. getInstance
 * keeps the first instance it creates, and countChecked gets a readable database from
 * GooglePlayDownloadDbHelper on each call.
 */
package mobi.quarador.music.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GooglePlayDownloadDao {
	private static final String TAG = GooglePlayDownloadDao.class.getSimpleName();
	
	private static GooglePlayDownloadDao instance;
	
	private GooglePlayDownloadDao(Context context) {
		this.helper = new GooglePlayDownloadDbHelper(context);	
	}
	
	public static GooglePlayDownloadDao getInstance(Context context) {
		if(instance == null) {
			instance = new GooglePlayDownloadDao(context);
		}
		return instance;
	}
	
	/** 本地数据库连接 */
	private SQLiteDatabase database;
	
	/** SQLite帮助器 */
	private GooglePlayDownloadDbHelper helper;
	
	/** 对外暴露字段 */
	private String[] columns = {
			"_id",
			"downloadurl", 
			"ischecked"};
	
	public int countChecked() {
		int checkNumber = 0;
		database = helper.getReadableDatabase();
		// Only rows with ischecked exactly 1 match, and the cursor's row count is the result;
		// three checked URLs give 3.
		Cursor cursor = database.query("googlePlayDownloadTable", columns, "ischecked=1", null, null, null, null);
		checkNumber = cursor.getCount();
		cursor.close();
		return checkNumber;
	}
}
