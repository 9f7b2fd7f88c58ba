/*
 * Fetches a news item's comment list, or posts a new comment, in the background, depending on
 * doType. setDoCommentListType only records the news id and the mode. submitComment records its
 * fields and runs execute(true) itself. getDoType tells a list result apart from a StatusModel
 * result.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 评论处理类
 * 
 * 
 */
public class CommentAction extends BaseAction {
	private int doType = 0;
	private String content = "";
	private String newsId = "";
	public static final int DO_COMMENT_LIST = 1;
	public static final int DO_SUBMIT_COMMENT = 2;

	public CommentAction(Context context) {
		super(context);
	}

	/**
	 * This does not start the task. Call execute(true) afterwards for the first page or
	 * execute(false) for the next one.
	 */
	public void setDoCommentListType(String newsId) {
		this.newsId = newsId;
		doType = DO_COMMENT_LIST;
	}

	public void submitComment(String content, String newsId) {
		doType = DO_SUBMIT_COMMENT;
		this.content = content;
		this.newsId = newsId;
		execute(true);
	}

	@Override
	public void doInbackground() {
		if (doType == DO_COMMENT_LIST) {
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("action", "News/GetNewsCommentList");
			requestParams.put("pageSize", "15");
			requestParams.put("newsId", newsId);
			// The page size is fixed at 15, and the page number comes from the PageAction state
			// that execute set.
			requestParams.put("pageNo", getCurrentPage());
			List<CommentModel> arrayList = HttpRequestHelper.getCommentList(requestParams);
			update(arrayList);
		} else if (doType == DO_SUBMIT_COMMENT) {
			// -1 is sent as the user id when the application holds no UserModel.
			int userId = -1;
			UserModel userEntity = UIApplication.application.getUserModel();
			if (userEntity != null)
				userId = userEntity.getUserId();
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("action", "News/InsertComment");
			requestParams.put("content", content);
			requestParams.put("newsId", newsId);
			requestParams.put("userId", userId);
			StatusModel stateModelEntity = HttpRequestHelper.submitComment(requestParams);
			update(stateModelEntity);
		}
	}

	public int getDoType() {
		return doType;
	}
}
