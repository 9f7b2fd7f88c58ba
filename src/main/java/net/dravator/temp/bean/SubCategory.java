/*
 * Groups items under a category name for list display. A non-empty name takes position 0 and the
 * items follow it; with an empty name the items start at 0.
 */
package net.dravator.temp.bean;

import java.util.ArrayList;
import java.util.List;

public class SubCategory {

	private List<AskPeopleTree> mCategoryItem = new ArrayList<AskPeopleTree>();

	private String mCategoryName;

	public SubCategory(String categoryName) {

		mCategoryName = categoryName;
	}

	/**
	 * 返回该类的名称
	 * 
	 * @return
	 */
	public String getmCategoryName() {
		return mCategoryName;
	}

	/**
	 * 添加item到该类下
	 * 
	 * @param item
	 */
	public void addItem(AskPeopleTree item) {
		mCategoryItem.add(item);
	}

	/**
	 * 批量添加item
	 * 
	 * @param items
	 */
	public void addItems(List<AskPeopleTree> items) {
		if (items != null) {
			mCategoryItem.addAll(items);
		}
	}

	/**
	 * 返回指定位置的item
	 * 
	 * @param pPosition
	 * @return
	 */
	public Object getItem(int pPosition) {
		// With name "A" and two items, position 0 gives "A", 1 gives item 0 and 2 gives item 1. A
		// null name counts as non-empty because "".equals(null) is false, and a position past the
		// end throws from List.get.
		return pPosition == 0 && !"".equals(mCategoryName) ? mCategoryName
				: pPosition != 0 && !"".equals(mCategoryName) ? mCategoryItem
						.get(pPosition - 1) : mCategoryItem.get(pPosition);
	}

	/**
	 * 返回所有的item数量
	 * 
	 * @return
	 */
	public int getItemCount() {
		return "".equals(mCategoryName) ? mCategoryItem.size() : mCategoryItem
				.size() + 1;
	}
}
