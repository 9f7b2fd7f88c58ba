/*
 * Runs a paged news search. doInbackground adds "pageNo" from the current page and a fixed
 * "pageSize" of "15" to the caller's map, then passes the result list to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.data.HttpRequestHelper;

public class NewsSearchAction extends BaseAction {


	private HashMap<String, Object> requestParams=null;
	
	
	public NewsSearchAction(Context context) {
		super(context);
	}


	public void setRequestParams(HashMap<String, Object> requestParams) {
		this.requestParams = requestParams;
	}


	@Override
	protected void doInbackground() {
		// setRequestParams must have been given a non-null map first, because the map is written
		// without a null check.
		requestParams.put("pageNo",getCurrentPage());
		requestParams.put("pageSize","15");
		List<NewsModel> searchResults=HttpRequestHelper.getSearchResult(requestParams);
		update(searchResults);
	}

}
