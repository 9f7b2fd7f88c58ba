package net.dravator.temp.update;

import android.app.Activity;

/**
 * Contract for the two entry points of a version check: silent automatic and user-triggered.
 */
public interface IUpdateVerDAO {

	/**
	 * 自动更新检查
	 * 
	 * @param mContext
	 */
	public void autoUpdateVerCheck(Activity mContext);
	
	/**
	 * 点击更新检查
	 * @param mContext
	 */
	public void clickUpdateVerCheck(Activity mContext);

}
