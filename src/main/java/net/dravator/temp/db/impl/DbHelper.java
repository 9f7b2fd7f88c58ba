/*
 * Builds the database helper that every DAO here creates, with tables for the four bean classes in
 * clazz and a name taken from TempHttpParams.appConfing.
 */
package net.dravator.temp.db.impl;

import android.content.Context;

import com.ab.db.orm.AbDBHelper;

import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.bean.ColumnEntity;
import net.dravator.temp.bean.NearbyHistoryModel;
import net.dravator.temp.bean.NewsHistoryModel;
import net.dravator.temp.data.TempHttpParams;

public class DbHelper extends AbDBHelper {
	/**
	 * Schema version handed to the base helper.
	 */
	private static final int DBVERSION = 4;
	private static final Class<?>[] clazz = {
		CollectionNewsModel.class,
		ColumnEntity.class,
		NearbyHistoryModel.class,
		NewsHistoryModel.class
	};
	public DbHelper(Context context) {
		super(context, TempHttpParams.appConfing[6], null, DBVERSION, clazz);
	}
	
}
