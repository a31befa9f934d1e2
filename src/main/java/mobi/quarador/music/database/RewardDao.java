/*
 * Singleton data access for rewardTable. insertRewards writes a batch of maps in one transaction,
 * updateDownloadState rewrites one row's isdownload value by id, and queryAll reads every row back
 * into RewardItem objects through fromCursor. Each method gets the database from RewardDbHelper
 * again and stores it in the shared database field.
 */
package mobi.quarador.music.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.database.model.RewardItem;

public class RewardDao {
	private static final String TAG = RewardDao.class.getSimpleName();
	
	private static RewardDao instance;
	
	private RewardDao(Context context) {
		this.openHelper = new RewardDbHelper(context);	
	}
	
	public static RewardDao getInstance(Context context) {
		if(instance == null) {
			instance = new RewardDao(context);
		}
		return instance;
	}
	
	/** 本地数据库连接 */
	public SQLiteDatabase database;
	
	/** SQLite帮助器 */
	public RewardDbHelper openHelper;
	
	/** 对外暴露字段 */
	public String[] columns = {
			"_id",
			"rewardtitle", 
			"rewardinfo",
			"photopath",
			"itemdetail",
			"rewardheart",
			"isdownload"};
	
	public void insertRewards(List<Map<String, Object>> rewards) {
		database = openHelper.getWritableDatabase();
		try{
			// All inserts share one transaction. If any map lacks a key or holds a non-numeric
			// item_heart, the exception is logged and endTransaction rolls back the whole batch,
			// because setTransactionSuccessful was never reached.
			database.beginTransaction();  //手动设置开始事务
	        for(int i=0; i<rewards.size(); i++){
	        	Map<String, Object> m = rewards.get(i);
	        	ContentValues cv = new ContentValues();
	        	cv.put("rewardtitle", m.get("item_name").toString());
	        	cv.put("rewardinfo", m.get("item_info").toString());
	        	cv.put("photopath", m.get("reward_link").toString());
	        	cv.put("itemdetail", m.get("item_detail").toString());
	        	// item_heart is parsed as a double and truncated to int, so "12.0" and "12.7" both
	        	// store 12.
	        	cv.put("rewardheart", Double.valueOf(m.get("item_heart").toString()).intValue());
	        	// New rewards start with isdownload 0.
	        	cv.put("isdownload", 0);
	        	database.insert("rewardTable", null, cv);
	        }
	        database.setTransactionSuccessful();  //设置事务执行成功
        }catch(Exception ex){
        	Log.e(TAG, "Exception: "+ex.toString());        
        }finally{
		    database.endTransaction();  //结束事务 
        }
	}
	
	public void updateDownloadState(RewardItem item) {
		database = openHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isdownload", item.downloadState);
		// The where clause is built from item.id, so only the row with that _id changes.
		database.update("rewardTable", values, BaseColumns._ID + "=" + item.id, null);
	}
	
	public List<RewardItem> queryAll() {
		database = openHelper.getReadableDatabase();
		List<RewardItem> rewardItemList = new ArrayList<RewardItem>();
		Cursor cursor = database.query("rewardTable", columns, null, null, null, null, null);
		// An empty table gives an empty list, since isAfterLast is already true after moveToFirst.
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			rewardItemList.add(fromCursor(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return rewardItemList;
	}
	
	/**
	 * Reads by column position, so the cursor must come from a query using the columns order: _id,
	 * rewardtitle, rewardinfo, photopath, itemdetail, rewardheart, isdownload.
	 */
	public static RewardItem fromCursor(Cursor cursor) {
		RewardItem item = new RewardItem();
		item.id = cursor.getLong(0);
		item.name = cursor.getString(1);
		item.info = cursor.getString(2);
		item.link = cursor.getString(3);
		item.detail = cursor.getString(4);
		item.heart = cursor.getInt(5);
		item.downloadState = cursor.getInt(6);
		return item;
	}
}
