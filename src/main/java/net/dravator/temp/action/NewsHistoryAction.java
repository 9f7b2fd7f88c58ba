/*
 * Keeps a short most-recent list of history keys in a local DAO. Each public method records its
 * operation in doType and calls execute(true), and doInbackground switches on that code. A save
 * drops any existing copy of the key and trims the oldest entry when the list is full, then stores
 * the key and reports the refreshed list.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.List;

import net.dravator.temp.bean.NewsHistoryModel;
import net.dravator.temp.db.impl.NewsHistoryDao;

/**
 * @description 历史新闻存储类
 */
public class NewsHistoryAction extends BaseAction {

	private String historyKey;
	
	/**
	 * Maximum number of entries kept; default 5.
	 */
	private int historySize=5;
	
	public final static int CODE_SAVE_HISTORY=1;
	
	public final static int CODE_QUERY_HISTORY=2;
	
	public final static int CODE_DELETE_HISTORY=3;
	
	private int doType;

	public NewsHistoryAction(Context context) {
		super(context);
	}
	
	public void saveNewsHistory(String key){
		this.doType=CODE_SAVE_HISTORY;
		this.historyKey=key;
		execute(true);
	}
	
	public void findNewsHistory(){
		this.doType=CODE_QUERY_HISTORY;
		execute(true);
	}
	
	public void delAllNewsHistory(){
		this.doType=CODE_DELETE_HISTORY;
		execute(true);
	}
	
	public void setHistorySize(int historySize) {
		this.historySize = historySize;
	}

	@Override
	protected void doInbackground() {
		List<NewsHistoryModel> alHistoryEntities=null;
		NewsHistoryDao newsHistoryDao=new NewsHistoryDao(context);
		switch(doType){
			case CODE_SAVE_HISTORY:{
				try{
					// Deleting the key first means saving an existing key re-adds it instead of
					// storing a duplicate.
					newsHistoryDao.del(historyKey);
					//如果历史数据已达到historySize条，则删除列表中的最后一条
					alHistoryEntities=newsHistoryDao.findAll();
					if(alHistoryEntities!=null){
						int size=alHistoryEntities.size();
						// Example: with historySize 5 and five stored entries, the last entry in
						// findAll order is deleted, so after the save there are five again.
						if(size>=historySize){
							newsHistoryDao.del(alHistoryEntities.get(size-1).getHistory());
						}
					}
					
					NewsHistoryModel newsHistoryEntity=new NewsHistoryModel();
					newsHistoryEntity.setHistory(historyKey);
					newsHistoryDao.save(newsHistoryEntity);
					alHistoryEntities=newsHistoryDao.findAll();
				}catch(Exception e){
					e.printStackTrace();
				}
				update(alHistoryEntities);
			}
			break;
			case CODE_QUERY_HISTORY:
				alHistoryEntities=newsHistoryDao.findAll();
				update(alHistoryEntities);
			break;
			case CODE_DELETE_HISTORY:
				newsHistoryDao.delAll();
				// A deletion reports true instead of a list.
				update(true);
			break;
		}
	}

	public int getDoType() {
		return doType;
	}
	
	

}
