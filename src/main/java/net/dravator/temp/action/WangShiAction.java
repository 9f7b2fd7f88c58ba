/*
 * Fetches a list of NewsModel categories with HttpRequestHelper.getWangShiTypes on a background
 * task and passes it to update. The map from setRequestParams is sent as is, with no page number
 * added.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.data.HttpRequestHelper;

/***
 * 网络问政分类类
 *
 *
 */
public class WangShiAction extends BaseAction {
	private HashMap<String, Object> requestParams;

	public WangShiAction(Context context) {
		super(context);
	}

	public void setRequestParams(HashMap<String, Object> requestParams) {
		this.requestParams = requestParams;
	}

	@Override
	public void doInbackground() {
		List<NewsModel> newsList = HttpRequestHelper.getWangShiTypes(requestParams);
		update(newsList);
	}

}
