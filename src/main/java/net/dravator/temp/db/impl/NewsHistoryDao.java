/*
 * Keeps the news search history in the same shape as the nearby history: one history string per
 * row, listed with the highest _id first, and removable by exact text or all at once.
 */
package net.dravator.temp.db.impl;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;

import java.util.List;

import net.dravator.temp.bean.NewsHistoryModel;

/**
 * 搜索历史数据库操作
 */
public class NewsHistoryDao extends AbDBDaoImpl<NewsHistoryModel>{

	public NewsHistoryDao(Context context) {
		super(new DbHelper(context));
	}
	
	public boolean save(NewsHistoryModel newsEntity){
		startWritableDatabase(false);
		long i = insert(newsEntity);
		closeDatabase(true);
		return i > 0;
	}


	public List<NewsHistoryModel> findAll(){
		startReadableDatabase(false);
		List<NewsHistoryModel> arlNewsHistory = queryList(new String[]{"_id","history"}, null, null, null, null, "_id desc",null);
		closeDatabase(false);
		return arlNewsHistory;
	}

	public boolean del(String history) {
		startWritableDatabase(false);
		// Matches on the whole history text, so duplicate entries all go in one call.
		long i = delete("history = ?",new String[]{history});
		setTransactionSuccessful();
		closeDatabase(true);
		return i > 0;
	}
	
	public boolean delAll() {
		startWritableDatabase(false);
		// A zero count from an empty table gives false.
		long i = deleteAll();
		setTransactionSuccessful();
		closeDatabase(true);
		return i > 0;
	}

}
