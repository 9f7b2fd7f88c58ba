/*
 * Fetches one page of videos on a background task. When the map set by setRequestParams is not
 * null, the current page number is stored in it under "pageNo". The result of
 * HttpRequestHelper.getVideoList, possibly null, then goes to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.bean.VideoModel;
import net.dravator.temp.data.HttpRequestHelper;

/***
 * 视频列表
 *
 *
 */

public class VideoModelAction extends BaseAction {
	private HashMap<String, Object> requestParams;

	public VideoModelAction(Context context) {
		super(context);
	}

	public void setRequestParams(HashMap<String, Object> requestParams) {
		this.requestParams = requestParams;
	}

	@Override
	public void doInbackground() {

		// 页码
		if (requestParams != null) {
			requestParams.put("pageNo", getCurrentPage());
		}
		List<VideoModel> videoList = HttpRequestHelper
				.getVideoList(requestParams);
		update(videoList);
	}

}
