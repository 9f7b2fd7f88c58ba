/*
 * Stores collected news items in the database built by DbHelper, keyed by the pair newsId and
 * newsType. Each method opens the database, runs one insert, query or delete, closes it again, and
 * turns the row count or list into its return value.
 */
package net.dravator.temp.db.impl;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;

import java.util.List;

import net.dravator.temp.bean.CollectionNewsModel;

/**
 * 收藏数据库
 */
public class CollecitonDao extends AbDBDaoImpl<CollectionNewsModel>{

	public CollecitonDao(Context context) {
		super(new DbHelper(context));
	}
	
	public boolean save(CollectionNewsModel newsEntity){
		startWritableDatabase(false);
		long i = insert(newsEntity);
		closeDatabase(true);
		return i > 0;
	}


	/**
	 * Only reports whether at least one row matches both newsId and newsType; a null or empty list
	 * counts as not found.
	 */
	public boolean findById(String newsId,String newsType) {
		startWritableDatabase(false);
		List<CollectionNewsModel> alNewsEntity = queryList("newsId = ? and newsType = ?",new String[]{newsId, newsType});
		closeDatabase(true);
		return alNewsEntity != null && alNewsEntity.size() > 0;
	}
	
	public List<CollectionNewsModel> findAll(){
		startReadableDatabase(false);
		List<CollectionNewsModel> collectionNewsEntities = queryList(null, null, null, null, null, "_id desc",null);
		closeDatabase(false);
		return collectionNewsEntities;
	}

	public boolean del(String newsId,String newsType) {
		startWritableDatabase(false);
		long i = delete("newsId = ? and newsType = ?",new String[]{newsId,newsType});
		setTransactionSuccessful();
		closeDatabase(true);
		return i > 0;
	}

}
