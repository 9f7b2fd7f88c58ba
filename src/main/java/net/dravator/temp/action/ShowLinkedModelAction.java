/*
 * Fetches a list of linked models with the caller's map unchanged, adding no page number, and
 * passes the list to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HttpRequestHelper;

public class ShowLinkedModelAction extends BaseAction {

	private HashMap<String, Object> requestParams;

	public ShowLinkedModelAction(Context context) {
		super(context);
	}

	public void setRequestParams(HashMap<String, Object> requestParams) {
		this.requestParams = requestParams;
	}
	
	@Override
	public void doInbackground() {
		// A null map is passed through to the request as is.
		List<ShowLinkedModel> list=HttpRequestHelper.getShowLinkedModelList(requestParams);
		update(list);
	}

}
