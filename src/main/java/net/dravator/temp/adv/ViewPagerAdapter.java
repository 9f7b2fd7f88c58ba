/*
 * Pager adapter that shows one full-size image per ad. It keeps its own list, replaced through
 * setData or emptied through clear, and each page is an inflated ImageView whose image is loaded
 * from the ad's URL.
 */
package net.dravator.temp.adv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.temp.bean.ShowLinkedModel;

public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * The adapter's own list. setData copies into it, and getAlObjects hands it out live.
	 */
	private List<Object> alObjects = new ArrayList<Object>();
	LayoutInflater layoutInflater;
	Context context;
	HashMap<String, Drawable> hashMapDrawable = new HashMap<String, Drawable>();

	public ViewPagerAdapter(Context context) {
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public List<Object> getAlObjects() {
		return alObjects;
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	/**
	 * Copies rather than keeps alData; a null alData leaves the list empty. Unlike clear, it does
	 * not notify the pager.
	 */
	public void setData(List<Object> alData) {
		this.alObjects.clear();
		if (alData != null) {
			this.alObjects.addAll(alData);
		}
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public Object instantiateItem(View collection, int position) {

		ImageView view = (ImageView) layoutInflater.inflate(R.layout.xinhua_viewpager_item, null);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		((ViewPager) collection).addView(view);

		// Every item must be a ShowLinkedModel. Without an image URL the page stays as inflated;
		// otherwise home_big_bg shows until the image loads.
		ShowLinkedModel advertisement = (ShowLinkedModel) alObjects.get(position);
		if (advertisement.getImgUrl() != null) {
			ImageLoaderUtil.displayImage(view, advertisement.getImgUrl(),R.drawable.home_big_bg);
		}
		return view;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its own ImageView, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// Returning null keeps no pager state, so nothing is restored after recreation.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getItemPosition(Object object) {
		// 数据变化时强制重建所有页面
		return POSITION_NONE;
	}

}
