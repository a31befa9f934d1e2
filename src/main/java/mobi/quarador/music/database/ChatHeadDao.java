/*
 * Singleton that reads saved positions from the chatheadTable built by ChatHeadDbHelper.
 * loadPositions gets a readable database on each call and turns every row into a map entry from
 * package name to a two-element list holding x and then y.
 */
package mobi.quarador.music.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatHeadDao {
	private static ChatHeadDao instance;
	private ChatHeadDao(Context context) {
		this.helper = new ChatHeadDbHelper(context);	
	}
	
	/**
	 * Synchronized, so concurrent first calls create one instance; later calls ignore their
	 * context and return that first instance.
	 */
	public synchronized static ChatHeadDao getInstance(Context context) {
		if(instance == null) {
			instance = new ChatHeadDao(context);
		}
		return instance;
	}
	
	/** 本地数据库连接 */
	public SQLiteDatabase database;
	
	/** SQLite帮助器 */
	public ChatHeadDbHelper helper;
	
	/** 对外暴露字段 */
	public String[] columns = {
			"_id",
			"packagename", 
			"x",
			"y"};
	
	public Map<String, List<Integer>> loadPositions() {
		Map<String, List<Integer>> positionMap = new HashMap<String, List<Integer>>();
		database = helper.getReadableDatabase();
		Cursor cursor = database.query("chatheadTable", columns, null, null, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			List<Integer> xyList = new ArrayList<Integer>();
			// Each list holds x at index 0 and y at index 1; if a package name repeats, the row
			// read last wins.
			xyList.add(cursor.getInt(cursor.getColumnIndex("x")));
			xyList.add(cursor.getInt(cursor.getColumnIndex("y")));
			positionMap.put(cursor.getString(cursor.getColumnIndex("packagename")), xyList);
			cursor.moveToNext();
		}
		cursor.close();
		return positionMap;
	}
}
