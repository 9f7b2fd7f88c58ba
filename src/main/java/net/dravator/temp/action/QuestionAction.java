/*
 * Runs three question operations chosen by doType: a paged question list, the tree of people who
 * can be asked, and a question submission. getAskPeopleTree and submitQuestion call execute(true).
 * getQuestionList only sets the type, so the caller starts the task separately. Both the list and
 * the submission read the map given to setRequestParams.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;

import net.dravator.temp.bean.AskPeopleTreeList;
import net.dravator.temp.bean.QuestionModelList;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.data.HttpRequestHelper;

public class QuestionAction extends BaseAction {

	private HashMap<String, Object> requestParams;
	
	private static final int QUESTION_LIST = 1;
	
	private static final int ASK_PEOPLES = 2;
	
	private static final int QUESTION_SUBMIT = 3;
	
	/**
	 * 0 matches no case, so nothing runs until an entry method sets a type.
	 */
	private int doType = 0;

	public QuestionAction(Context context) {
		super(context);
	}
	
	public void setRequestParams(HashMap<String, Object> requestParams) {
		this.requestParams = requestParams;
	}
	
	public void getQuestionList(){
		this.doType = QUESTION_LIST;
	}
	
	public void getAskPeopleTree(){
		this.doType = ASK_PEOPLES;
		execute(true);
	}
	
	public void submitQuestion(){
		this.doType = QUESTION_SUBMIT;
		execute(true);
	}

	@Override
	public void doInbackground() {
		
		switch (doType) {
		case QUESTION_LIST:
			// A null map skips the page number and is sent as null.
			if (requestParams != null) {
				// 设置页号
				requestParams.put("pageNo", getCurrentPage());
			}
			QuestionModelList object = HttpRequestHelper.getQuestionModelList(requestParams);
			update(object);
			break;
		case ASK_PEOPLES:
			AskPeopleTreeList treeList = HttpRequestHelper.getAskPeopleTree();
			update(treeList);
			break;
		case QUESTION_SUBMIT:
			// The submission sends the same map as the list, so a pageNo written by an earlier
			// list run stays in it unless the caller replaces the map.
			StatusModel statusModel = HttpRequestHelper.subimitsPolitics(requestParams);
			update(statusModel);
			break;
		}
	}
}
