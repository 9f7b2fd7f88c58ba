package net.dravator.temp.bean;

import java.util.List;

/**
 * Reply of the question and complaint lists: status (2002 = success), data, and msg shown on
 * failure.
 */
public class QuestionModelList {

	private int status;

	/**
	 * Also filled from a failed reply's text "data" by HttpRequestHelper.getReply.
	 */
	private String msg;

	/**
	 * Null on a failed reply.
	 */
	private List<QuestionModel> data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public List<QuestionModel> getData() {
		return data;
	}

}
