/*
 * Loads one page of list items on a background task. The current page number goes into the
 * caller's parameter map under "pageNo", and HttpRequestHelper.getTitleList fetches the list. Each
 * item's content is then run through DecodeUitl.decode, and the list, null or not, goes to update.
 * A null map skips the page number.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.bean.TitickModle;
import net.dravator.temp.common.DecodeUitl;
import net.dravator.temp.data.HttpRequestHelper;

/***
 * 即时测控管理类
 *
 *
 */
public class TitickAction extends BaseAction {

	private HashMap<String, Object> requestParams;

	public TitickAction(Context context) {
		super(context);
	}

	/**
	 * @return the requestParams
	 */
	public HashMap<String, Object> getRequestParams() {
		return requestParams;
	}

	/**
	 * @param requestParams
	 *            the requestParams to set
	 */
	public void setRequestParams(HashMap<String, Object> requestParams) {
		this.requestParams = requestParams;
	}

	@Override
	public void doInbackground() {

		// 页码
		if (requestParams != null) {
			requestParams.put("pageNo", getCurrentPage());
		}

		List<TitickModle> list = HttpRequestHelper.getTitleList(requestParams);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				TitickModle model = list.get(i);
				// Only the first item of page 1 gets type "1"; items on later pages keep the type
				// they arrived with.
				if (i == 0 && getCurrentPage() == 1) {
					model.setType("1");
				}
				model.setContent(DecodeUitl.decode(model.getContent()));
			}
		}
		update(list);
	}

}
