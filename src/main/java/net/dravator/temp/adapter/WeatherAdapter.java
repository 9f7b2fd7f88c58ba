package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0992.R;
import net.dravator.temp.bean.WeatherModel;

public class WeatherAdapter extends PowerAdapter<WeatherModel> {
	private static final String XUE = "雪";
	private static final String DAYU = "大雨";
	private static final String DUOYUN = "多云";
	private static final String YIN = "阴";
	private static final String QING = "晴";
	private static final String XIAOYU = "小雨";

	public WeatherAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		// Both callbacks are field initializers, so they are already assigned when these setters
		// run after super returns.
		setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
		setViewBinder(viewBinder);
	}
	/**
	 * Only the ivWeathreImg view is handled here; the icon comes from the item's weather text
	 * rather than from a network path.
	 */
	PowerAdapter.ViewBinder viewBinder = new PowerAdapter.ViewBinder() {
		public void binderViewValue(View parentView,View itemView,int position) {
			if (itemView.getId() == R.id.ivWeathreImg) {
				ImageView weatherImg = (ImageView) itemView;
				WeatherModel item = getItem(position);
				String weather = item.getWeather();
				setWeatherImg(weatherImg, weather);
			}
		}
	};
	/**
	 * Image paths for bound views are loaded through ImageLoaderUtil.
	 */
	PowerAdapter.IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new PowerAdapter.IAdapterLoadNetWorkImgCallBack() {

		@Override
		public void loadImgCallBack(String imagePath, ImageView imageView,
				int position) {
			ImageLoaderUtil.displayImage(imageView, imagePath);
		}
	};

	/**
	 * Checks run in order and the first match wins; a bare "雨" matches 小雨, 大雨 and 中雨, so the later
	 * XIAOYU and DAYU branches are never reached: light rain maps to weather_xiaoyu there and all
	 * other rain to weather_dayu. A null weather throws; text matching nothing leaves the image
	 * unchanged.
	 */
	public static void setWeatherImg(ImageView weatherImg, String weather) {
		if (weather.contains(DUOYUN)) {
			weatherImg.setImageResource(R.drawable.weather_duoyun);
		} else if (weather.contains(XUE)) {
			weatherImg.setImageResource(R.drawable.weather_xue);
		} else if (weather.contains("雨")) {
			weatherImg.setImageResource(weather.contains(XIAOYU) ? R.drawable.weather_xiaoyu : R.drawable.weather_dayu);
		} else if (weather.contains(QING)) {
			weatherImg.setImageResource(R.drawable.weather_qing);
		} else if (weather.contains(YIN)) {
			weatherImg.setImageResource(R.drawable.weather_yin);
		} else if (weather.contains(XIAOYU)) {
			weatherImg.setImageResource(R.drawable.weather_xiaoyu);
		} else if (weather.contains(DAYU) || weather.contains("中雨")) {
			weatherImg.setImageResource(R.drawable.weather_dayu);
		}
	}

}
