/*
 * Loads the home news list in the background. When a list comes back, it appends a HomeEntity with
 * key 50006 at the end. A null result goes to update unchanged.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.ArrayList;

import net.dravator.temp.bean.HomeEntity;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 
 * 此类描述的是：获取Home模块的类，新闻 
 */
public class HomeNewsAction extends BaseAction {
	public HomeNewsAction(Context context) {
		super(context);
	}

	@Override
	public void doInbackground() {
		ArrayList<Object> newsHome = HttpRequestHelper
				.getNewsHome();
		if (newsHome != null) {
			HomeEntity homeEntity = new HomeEntity();
			homeEntity.setKey(50006);
			newsHome.add(homeEntity);
		}
		update(newsHome);
	}
}
