package net.dravator.temp.bean;

import java.util.List;

/**
 * Reply of News/GetBrokeList: status and the page of tip-off rows in data.
 */
public class BrokeItemList {

	private int status;

	private List<BrokeItem> data;

	public int getStatus() {
		return status;
	}

	public List<BrokeItem> getData() {
		return data;
	}

}
