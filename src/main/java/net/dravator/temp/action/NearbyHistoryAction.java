/*
 * Keeps the nearby-search history in a database, capped at five entries, with save, query and
 * clear-all operations run in the background. Each public method sets doType and calls
 * execute(true). doInbackground creates a fresh NearbyHistoryDao on each run and sends a list or
 * true through update.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.List;

import net.dravator.temp.bean.NearbyHistoryModel;
import net.dravator.temp.db.impl.NearbyHistoryDao;

/**
 * 周边搜索 历史记录
 */
public class NearbyHistoryAction extends BaseAction {

	private int doType;
	public static final int CODE_SAVE_HISTORY = 1;
	public static final int CODE_QUERY_HISTORY = 2;
	public static final int CODE_DELETE_HISTORY = 3;
	private String historyKey;

	public NearbyHistoryAction(Context context) {
		super(context);
	}

	public void saveNearbyHistory(String history) {
		doType = CODE_SAVE_HISTORY;
		historyKey = history;
		execute(true);
	}

	public void findNearbyHistory() {
		doType = CODE_QUERY_HISTORY;
		execute(true);
	}

	public void delAllNearbyHistory() {
		doType = CODE_DELETE_HISTORY;
		execute(true);
	}

	@Override
	protected void doInbackground() {
		NearbyHistoryDao nearbyHistoryDao = new NearbyHistoryDao(context);
		List<NearbyHistoryModel> alHistoryEntities = null;
		switch (doType) {
		case CODE_SAVE_HISTORY:
			try {
				// Deleting the same key first means a repeated search is stored only once, as a
				// new entry.
				nearbyHistoryDao.del(historyKey);
				alHistoryEntities = nearbyHistoryDao.findAll();
				int size = 0;
				if (alHistoryEntities != null) {
					size = alHistoryEntities.size();
					// Example: with five entries stored, the last one returned by findAll (index
					// 4) is deleted before the new one is saved, which leaves five.
					if (size >= 5) {
						// 超过五条
						nearbyHistoryDao.del(alHistoryEntities.get(size - 1).getHistory());
					}
				}
				// 只保留五条
				NearbyHistoryModel nearbyHistoryEntity = new NearbyHistoryModel();
				nearbyHistoryEntity.setHistory(historyKey);
				nearbyHistoryDao.save(nearbyHistoryEntity);
				alHistoryEntities = nearbyHistoryDao.findAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
			update(alHistoryEntities);
			break;
		case CODE_QUERY_HISTORY:
			alHistoryEntities = nearbyHistoryDao.findAll();
			update(alHistoryEntities);
			break;
		case CODE_DELETE_HISTORY:
			nearbyHistoryDao.delAll();
			update(true);
			break;
		default:
			break;
		}
	}

	public int getDoType() {
		return doType;
	}
}
