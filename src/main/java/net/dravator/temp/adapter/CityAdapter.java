/*
 * Shows a list of ShowLinkedModel entries as rows with an icon and a title. Data only grows
 * through addList until clear empties it. getView reads each row's title and image URL from the
 * entry at that position.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.temp.bean.ShowLinkedModel;

public class CityAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Object> alObjects;

	/**
	 * Appends items; with isRefresh false the list is not notified, so batches can be combined
	 * before one redraw. Every element must be a ShowLinkedModel, because getView casts it without
	 * a check.
	 */
	public void addList(List<?> alObject, boolean isRefresh) {
		if (alObject != null) {
			alObjects.addAll(alObject);
		}
		if (isRefresh) {
			notifyDataSetChanged();
		}

	}

	/**
	 * Does not notify the list; the rows disappear on the next notifyDataSetChanged, for example
	 * from addList with isRefresh true.
	 */
	public void clear() {
		if (alObjects != null) {
			alObjects.clear();
		}

	}

	public CityAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		alObjects = new ArrayList<Object>();
	}

	@Override
	public int getCount() {
		return alObjects == null ? 0 : alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects == null ? null : alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// One row layout, so every row is view type 0 (getViewTypeCount() is 1).
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating against the parent with attachToRoot false applies the row layout's own
			// layout params without adding the row to the list.
			convertView = mInflater.inflate(R.layout.city_item_layout, parent,
					false);
			viewHolder.homeItemIcon = (ImageView) convertView
					.findViewById(R.id.itemIcon);
			viewHolder.homeItemName = (TextView) convertView
					.findViewById(R.id.itemName);

			convertView.setTag(viewHolder);
		} else {
			// Recycled rows reuse the holder stored in the tag, so findViewById runs once per row
			// view.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (alObjects != null && alObjects.size() > 0) {
			ShowLinkedModel info = (ShowLinkedModel) alObjects.get(position);
			viewHolder.homeItemName.setText(info.getTitle());
			// Called without a placeholder drawable, unlike the three-argument displayImage calls
			// that pass a default image.
			ImageLoaderUtil.displayImage(viewHolder.homeItemIcon,
					info.getImgUrl());
		}

		return convertView;
	}
	
	public static class ViewHolder {
		ImageView homeItemIcon;
		TextView homeItemName;

	}
}
