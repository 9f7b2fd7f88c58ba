/*
 * Records nearby-search history strings: save appends a row, findAll lists the rows with the
 * highest _id first, del removes rows by their text and delAll clears the table.
 */
package net.dravator.temp.db.impl;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;

import java.util.List;

import net.dravator.temp.bean.NearbyHistoryModel;

/**
 * 附近搜索历史数据库操作
 */
public class NearbyHistoryDao extends AbDBDaoImpl<NearbyHistoryModel>{

	public NearbyHistoryDao(Context context) {
		super(new DbHelper(context));
	}
	
	public boolean save(NearbyHistoryModel newsEntity){
		startWritableDatabase(false);
		long i = insert(newsEntity);
		closeDatabase(true);
		return i > 0;
	}


	public List<NearbyHistoryModel> findAll(){
		startReadableDatabase(false);
		// Only the _id and history columns are requested, and "_id desc" puts the highest _id
		// first.
		List<NearbyHistoryModel> arlNearbyHistory = queryList(new String[]{"_id","history"}, null, null, null, null, "_id desc",null);
		closeDatabase(false);
		return arlNearbyHistory;
	}

	public boolean del(String history) {
		startWritableDatabase(false);
		// Removes every row whose history text equals the argument.
		long i = delete("history = ?",new String[]{history});
		setTransactionSuccessful();
		closeDatabase(true);
		return i > 0;
	}
	
	public boolean delAll() {
		startWritableDatabase(false);
		// Returns false when the table was already empty, since no row was deleted.
		long i = deleteAll();
		setTransactionSuccessful();
		closeDatabase(true);
		return i > 0;
	}

}
