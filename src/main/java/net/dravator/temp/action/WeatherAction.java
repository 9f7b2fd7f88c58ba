/*
 * getWeatherinfo starts the task with execute(true). The background step fetches the weather list
 * through HttpRequestHelper and hands it, possibly null, to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.List;

import net.dravator.temp.bean.WeatherModel;
import net.dravator.temp.data.HttpRequestHelper;

/***
 * 天气
 *
 *
 */

public class WeatherAction extends BaseAction {

	public WeatherAction(Context context) {
		super(context);
	}

	/***
	 * 加载天气信息
	 */
	public void getWeatherinfo() {
		execute(true);
	}

	@Override
	protected void doInbackground() {
		List<WeatherModel> list=HttpRequestHelper.getWeatherinfo();
		update(list);
	}

}
