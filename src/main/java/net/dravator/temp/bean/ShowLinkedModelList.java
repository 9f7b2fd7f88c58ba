package net.dravator.temp.bean;

import java.util.List;

/**
 * Reply of General/GetShowById: status and the linked columns in data.
 */
public class ShowLinkedModelList {

	private int status;

	/**
	 * Null when the reply carries no data.
	 */
	private List<ShowLinkedModel> data;

	public int getStatus() {
		return status;
	}

	public List<ShowLinkedModel> getData() {
		return data;
	}

}
