package net.dravator.temp.bean;

import java.util.List;

/**
 * One group of the home index list, holding its linked columns.
 */
public class HomeItem {

	/**
	 * Each entry is one linked column of this group.
	 */
	private List<ShowLinkedModel> data;

	public List<ShowLinkedModel> getData() {
		return data;
	}

}
