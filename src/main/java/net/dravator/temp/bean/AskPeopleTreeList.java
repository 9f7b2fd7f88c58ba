package net.dravator.temp.bean;

import java.util.List;

/**
 * Reply of the ask-people tree: status (2002 = success), data, and msg shown on failure.
 */
public class AskPeopleTreeList {

	/**
	 * Compare this with 2002 before reading data.
	 */
	private int status;

	private String msg;

	private List<AskPeopleTree> data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public List<AskPeopleTree> getData() {
		return data;
	}

}
