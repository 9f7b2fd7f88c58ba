/*
 * Handles three opinion requests chosen by doType: listing by key and page, submitting content,
 * and fetching a detail by id. sendOpinion and opinionDetail call execute(true) after setting
 * their state. opinionList only sets the key and the type, so the caller starts the task
 * separately.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.List;

import net.dravator.temp.bean.OpinionModel;
import net.dravator.temp.bean.OpinionReply;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.data.HttpRequestHelper;

public class OpinionAction extends BaseAction {

	private static final int OPIN_LIST = 1;

	private static final int SEND_OPIN = 2;

	private static final int OPIN_DETAIL = 3;

	/**
	 * 0 matches no case, so doInbackground does nothing until an entry method sets a type.
	 */
	private int doType=0;

	private String key;

	private String content;

	private int id;

	public OpinionAction(Context context) {
		super(context);
	}
	
	public void opinionList(String key) {
		this.key = key;
		doType = OPIN_LIST;
	}

	public void sendOpinion(int userId, String content) {
			this.content = content;
			doType = SEND_OPIN;
			execute(true);
	}
	
	public void opinionDetail(int id){
		this.id = id;
		doType = OPIN_DETAIL;
		execute(true);
	}

	@Override
	protected void doInbackground() {
		switch (doType) {
		case OPIN_LIST:
			// The page number comes from the base class's current page.
			List<OpinionModel> list= HttpRequestHelper.getOpinionModeList(getCurrentPage(),key);
			update(list);
			break;
		case SEND_OPIN:
			StatusModel model = HttpRequestHelper.submitRequest(content);
			update(model);
			break;
		case OPIN_DETAIL:
			OpinionReply opinionReply = HttpRequestHelper.getOpinionDetail(id);
			update(opinionReply);
			break;

		default:
			break;
		}
	}

}
