/*
 * Fetches one page of news models with caller-supplied parameters: doInbackground writes the
 * current page as "pageNo" into the map, then passes the returned list to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.data.HttpRequestHelper;

public class NewsModelAction extends BaseAction {

	private HashMap<String, Object> requestParams;
	
	public NewsModelAction(Context context) {
		super(context);
	}
	

	public void setRequestParams(HashMap<String, Object> requestParams) {
		this.requestParams = requestParams;
	}


	@Override
	public void doInbackground() {
		// A null map is sent as is, without a page number.
		if(requestParams!=null){
			requestParams.put("pageNo", getCurrentPage());
		}
		List<NewsModel> models=HttpRequestHelper.getNewsModleList(requestParams);
		update(models);
	}
	
}
