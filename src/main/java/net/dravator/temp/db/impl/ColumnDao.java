/*
 * Keeps the channel columns in the database built by DbHelper: it can add one, insert many, read
 * them all, replace the whole set or update one row.
 */
package net.dravator.temp.db.impl;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;

import java.util.List;

import net.dravator.temp.bean.ColumnEntity;

/**
 * 频道数据库
 */
public class ColumnDao extends AbDBDaoImpl<ColumnEntity>{

	public ColumnDao(Context context) {
		super(new DbHelper(context),ColumnEntity.class);
	}

	public boolean insertAll(List<ColumnEntity> columnEntities){
		startWritableDatabase(true);
		long i = insertList(columnEntities,true);
		setTransactionSuccessful();
		closeDatabase(true);
		return i > 0;

	}
	
	public boolean add(ColumnEntity columnEntities){
		startWritableDatabase(true);
		long i = insert(columnEntities);
		setTransactionSuccessful();
		closeDatabase(true);
		return i > 0;
	}
	
	public List<ColumnEntity> findAll(){
		startReadableDatabase(false);
		List<ColumnEntity> columnEntities = queryList();
		closeDatabase(false);
		return columnEntities;
	}
	
	/**
	 * Replaces the table's contents in one open session, with deleteAll run before insertList.
	 * Success needs both counts above zero, so saving into an empty table returns false even when
	 * the insert worked.
	 */
	public boolean saveEditAll(List<ColumnEntity> columnEntities){
		startWritableDatabase(true);
		long del = deleteAll();
		long insert = insertList(columnEntities,true);
		setTransactionSuccessful();
		closeDatabase(true);
		return del > 0 && insert >0 ;
	}
	
	/**
	 * Any exception is swallowed and reported as false.
	 */
	public boolean updateColumn(ColumnEntity columnEntity){
		boolean isSuccess = false;
		try {
			startWritableDatabase(false);
			long i = update(columnEntity);
			closeDatabase(false);
			isSuccess = i > 0;
		} catch (Exception e) {
		}
		return isSuccess;
	}

}
