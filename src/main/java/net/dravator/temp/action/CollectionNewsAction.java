/*
 * Runs favourite-news database operations in the background through a CollecitonDao. Each public
 * method stores its arguments and an operation code in fields, then calls execute(true).
 * doInbackground switches on that code and sends a list or a boolean through update. getDoType
 * tells the caller which operation the result belongs to.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.List;

import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.db.impl.CollecitonDao;

/**
 * 
 * 此类描述的是：我的收藏处理类 
 */
public class CollectionNewsAction extends BaseAction {
	private CollecitonDao collecitonDao;
	/**
	 * 0 matches no code, so doInbackground does nothing until a public method sets it.
	 */
	private int doType = 0;
	private String newsId;
	private String newsType;
	private CollectionNewsModel collectionNewsEntity;
	private boolean result = false;
	public static final int FINDALL_CODE = 1;
	public static final int DEL_CODE = 2;
	public static final int INSERT_CODE = 3;
	public static final int FIND_ID_CODE = 4;

	public void findByAllNews() {
		doType = FINDALL_CODE;
		execute(true);
	}

	public void del(String newsId, String type) {
		this.newsId = newsId;
		this.newsType = type;
		doType = DEL_CODE;
		execute(true);
	}

	public void save(CollectionNewsModel collectionNewsEntity) {
		this.collectionNewsEntity = collectionNewsEntity;
		doType = INSERT_CODE;
		execute(true);
	}

	public void findById(String newsId, String newsType) {
		this.newsId = newsId;
		this.newsType = newsType;
		doType = FIND_ID_CODE;
		execute(true);

	}

	public CollectionNewsAction(Context context) {
		super(context);
		collecitonDao = new CollecitonDao(context);
	}

	@Override
	public void doInbackground() {
		switch (doType) {
		case FINDALL_CODE:
			List<CollectionNewsModel> arrayList = collecitonDao.findAll();
			update(arrayList);
			break;
		case DEL_CODE:
			// Delete, save and findById all report a boolean result, while findAll reports a list.
			result = collecitonDao.del(newsId, newsType);
			update(result);
			break;
		case INSERT_CODE:
			result = collecitonDao.save(collectionNewsEntity);
			update(result);
			break;
		case FIND_ID_CODE:
			result = collecitonDao.findById(newsId, newsType);
			update(result);
			break;
		default:
			break;
		}
	}

	public int getDoType() {
		return doType;
	}
}
