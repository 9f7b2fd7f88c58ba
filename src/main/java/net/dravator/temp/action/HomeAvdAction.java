/*
 * Fetches a list of link ads in the background with parameters supplied by the caller. It keeps
 * the list in advLists and sends it through update. setRequestParams must come before execute,
 * because doInbackground reads the parameters.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 
 * 此类描述的是：获取接口中展示链接广告
 */
public class HomeAvdAction extends BaseAction {
	private HashMap<String, Object> requestParams;
	private List<ShowLinkedModel> advLists;

	public HomeAvdAction(Context context) {
		super(context);
	}

	/**
	 * 设置参数
	 * 
	 * @param requestParams
	 */
	public void setRequestParams(HashMap<String, Object> requestParams) {
		this.requestParams = requestParams;
	}

	@Override
	public void doInbackground() {
		List<ShowLinkedModel> advEntities = HttpRequestHelper
				.getShowLinkedModelList(requestParams);
		setAdvLists(advEntities);
		update(advEntities);
	}

	public List<ShowLinkedModel> getAdvLists() {
		return advLists;
	}

	public void setAdvLists(List<ShowLinkedModel> advLists) {
		this.advLists = advLists;
	}

}
