/*
 * A list adapter for page-indicator dots: setCountSize sets how many there are, setVisiable picks
 * the selected one, and getView draws that index as selected and every other index as normal.
 */
package net.dravator.temp.adv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.dravator.d0992.R;

public class ViewFlipperPointAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Index drawn as the selected dot; it defaults to the first.
	 */
	private int visiable = 0;
	private int countSize;

	public ViewFlipperPointAdapter(Context c) {
		mContext = c;
	}

	// 共有几笔数据
	public int getCount() {
		return countSize;
	}

	// 目前是第几笔
	public Object getItem(int pos) {
		return pos;
	}

	// 传回ID
	public long getItemId(int pos) {
		return pos;
	}

	public View getView(final int pos, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			// The root of xinhua_ejj_item must itself be an ImageView. The holder is kept in the
			// view's tag, so recycled views skip the inflate and the cast.
			view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.xinhua_ejj_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ivPointPic = (ImageView) view;
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if (visiable == pos) {
			viewHolder.ivPointPic
					.setImageResource(R.drawable.adv_calendar_selected);
		} else {
			viewHolder.ivPointPic
					.setImageResource(R.drawable.adv_calendar_normal);
		}

		return view;
	}

	public void setVisiable(int visiable) {
		this.visiable = visiable;
	}

	/**
	 * 设置总数
	 * 
	 * @param countSize
	 */
	public void setCountSize(int countSize) {
	
		this.countSize = countSize;
	}

	static class ViewHolder {
		ImageView ivPointPic=null;
	}
}
