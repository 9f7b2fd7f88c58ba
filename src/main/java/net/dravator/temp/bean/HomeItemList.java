package net.dravator.temp.bean;

import java.util.List;

/**
 * Reply of general/getindexlist: status and the home groups in data.
 */
public class HomeItemList {

	private int status;

	private List<HomeItem> data;

	public int getStatus() {
		return status;
	}

	public List<HomeItem> getData() {
		return data;
	}

}
