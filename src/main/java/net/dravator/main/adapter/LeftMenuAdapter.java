/*
 * Adapter that keeps its own list of columns and inflates one home_item_layout row per column,
 * filling in its title and icon. Rows are recycled through convertView, so every call sets both
 * views again. addList and clear change the list without notifying, so callers call
 * notifyDataSetChanged afterwards.
 */
package net.dravator.main.adapter;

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

/**
 * Column grid of the left menu: icon and title of each ShowLinkedModel.
 */
public class LeftMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ShowLinkedModel> columns = new ArrayList<ShowLinkedModel>();

	public LeftMenuAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends the columns; the caller notifies.
	 */
	@SuppressWarnings("unchecked")
	public void addList(List list) {
		// The raw list is copied unchecked: any element that is not a ShowLinkedModel makes
		// getItem or getView throw ClassCastException at its position.
		columns.addAll(list);
	}

	public void clear() {
		columns.clear();
	}

	@Override
	public int getCount() {
		return columns.size();
	}

	@Override
	public ShowLinkedModel getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not follow a column when the list is cleared and
		// refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.home_item_layout, parent, false);
		ShowLinkedModel model = columns.get(position);
		((TextView) view.findViewById(R.id.itemName)).setText(model.getTitle());
		ImageLoaderUtil.displayImage((ImageView) view.findViewById(R.id.itemIcon), model.getImgUrl());
		return view;
	}
}
