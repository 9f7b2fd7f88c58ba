// Replacement for the AndBase library's AbDBDaoImpl, written from its callers: stores @Column fields of beans in their table.
package com.ab.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.AbDBHelper;
import com.ab.db.orm.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * A DAO for one bean class. Calls run between startWritableDatabase/startReadableDatabase and
 * closeDatabase; start with true begins a transaction, which setTransactionSuccessful marks and
 * closeDatabase(true) ends. The table's "_id" column fills a bean field annotated
 * {@code @Column(name = "_id")} when there is one; insert leaves "_id" to the database.
 */
public class AbDBDaoImpl<T> {

	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;
	private SQLiteDatabase db;

	/** The bean class is the type argument of the subclass, e.g. {@code extends AbDBDaoImpl<Bean>}. */
	@SuppressWarnings("unchecked")
	public AbDBDaoImpl(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
	}

	public void startWritableDatabase(boolean transaction) {
		db = dbHelper.getWritableDatabase();
		if (transaction) {
			db.beginTransaction();
		}
	}

	public void startReadableDatabase(boolean transaction) {
		db = dbHelper.getReadableDatabase();
		if (transaction) {
			db.beginTransaction();
		}
	}

	/** Marks the open transaction, if any, to be committed when it ends. */
	public void setTransactionSuccessful() {
		if (db.inTransaction()) {
			db.setTransactionSuccessful();
		}
	}

	/** Ends the open transaction when endTransaction is true, then closes the database. */
	public void closeDatabase(boolean endTransaction) {
		if (endTransaction && db.inTransaction()) {
			db.endTransaction();
		}
		db.close();
	}

	/** Returns the new row id, or -1 on failure. */
	public long insert(T entity) {
		return db.insert(AbDBHelper.tableName(clazz), null, toValues(entity));
	}

	/**
	 * Inserts every bean and returns how many rows were added. flag is AndBase's "with related
	 * objects" switch; these beans have no relations.
	 */
	public long insertList(List<T> entityList, boolean flag) {
		long count = 0;
		for (T entity : entityList) {
			if (insert(entity) != -1) {
				count++;
			}
		}
		return count;
	}

	public List<T> queryList() {
		return queryList(null, null, null, null, null, null, null);
	}

	public List<T> queryList(String selection, String[] selectionArgs) {
		return queryList(null, selection, selectionArgs, null, null, null, null);
	}

	public List<T> queryList(String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(AbDBHelper.tableName(clazz), columns, selection, selectionArgs, groupBy, having,
				orderBy, limit);
		try {
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Returns the number of rows deleted. */
	public int delete(String whereClause, String[] whereArgs) {
		return db.delete(AbDBHelper.tableName(clazz), whereClause, whereArgs);
	}

	public int deleteAll() {
		// "1" makes SQLite report the number of rows removed
		return db.delete(AbDBHelper.tableName(clazz), "1", null);
	}

	/** Updates the row whose _id is the bean's "_id" field; returns the number of rows changed. */
	public int update(T entity) {
		Field idField = null;
		for (Field field : AbDBHelper.columnFields(clazz)) {
			if (AbDBHelper.ID_COLUMN.equals(field.getAnnotation(Column.class).name())) {
				idField = field;
			}
		}
		if (idField == null) {
			throw new IllegalArgumentException(clazz.getName() + " has no @Column(name = \"_id\") field");
		}
		return db.update(AbDBHelper.tableName(clazz), toValues(entity), AbDBHelper.ID_COLUMN + " = ?",
				new String[] { String.valueOf(get(idField, entity)) });
	}

	private ContentValues toValues(T entity) {
		ContentValues values = new ContentValues();
		for (Field field : AbDBHelper.columnFields(clazz)) {
			String column = field.getAnnotation(Column.class).name();
			if (AbDBHelper.ID_COLUMN.equals(column)) {
				continue;
			}
			Object value = get(field, entity);
			if (value == null) {
				values.putNull(column);
			} else if (value instanceof Boolean) {
				values.put(column, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Integer || value instanceof Short) {
				values.put(column, ((Number) value).intValue());
			} else if (value instanceof Long) {
				values.put(column, (Long) value);
			} else if (value instanceof Float || value instanceof Double) {
				values.put(column, ((Number) value).doubleValue());
			} else {
				values.put(column, value.toString());
			}
		}
		return values;
	}

	private T fromCursor(Cursor cursor) {
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			T entity = constructor.newInstance();
			for (Field field : AbDBHelper.columnFields(clazz)) {
				int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
				if (index < 0 || cursor.isNull(index)) {
					continue;
				}
				Class<?> type = field.getType();
				if (type == int.class || type == Integer.class) {
					field.set(entity, cursor.getInt(index));
				} else if (type == long.class || type == Long.class) {
					field.set(entity, cursor.getLong(index));
				} else if (type == short.class || type == Short.class) {
					field.set(entity, cursor.getShort(index));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(entity, cursor.getInt(index) != 0);
				} else if (type == float.class || type == Float.class) {
					field.set(entity, cursor.getFloat(index));
				} else if (type == double.class || type == Double.class) {
					field.set(entity, cursor.getDouble(index));
				} else {
					field.set(entity, cursor.getString(index));
				}
			}
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
