/*
 * Fills a grid of fixed keyword cells from two string-array resources, one giving each cell's text
 * and the other its text colour at the same index. getView inflates a cell or reuses one through
 * ViewHolder. It then uses the position and the column count given to the constructor to decide
 * whether the cell draws its right and bottom divider lines. ItemClickListener hands its key to
 * the callback stored by setOnItemClickCallBack, so that callback must be set before such a
 * listener fires.
 */
package net.dravator.temp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.dravator.d0992.R;

public class NearbyKeyAdapter extends BaseAdapter {
	private String[] nearbyKey;
	private String[] nearbyKeyColor;
	private LayoutInflater inflater = null;
	private IOnItemClickCallBack onItemClickCallBack;
	private int columnNum = 0;// 系统给的列数
	private int lastLinePosition = 0;// 最后一行从第position开始

	public NearbyKeyAdapter(Activity context, int columnNum) {
		inflater = LayoutInflater.from(context);
		nearbyKey = context.getResources().getStringArray(R.array.nearyby_key);
		nearbyKeyColor = context.getResources().getStringArray(
				R.array.nearyby_color);
		this.columnNum = columnNum;
		// The last columnNum cells form the bottom edge. With 10 keys and 4 columns this gives 6,
		// so cells 6 to 9 draw a bottom line and cells 0 to 5 do not.
		lastLinePosition = nearbyKey.length - columnNum;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nearby_item_layout, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.tvNearbyKey = (TextView) convertView
					.findViewById(R.id.tvNearbyKey);
			viewHolder.rightLine = convertView.findViewById(R.id.rightLine);
			viewHolder.bottomLine = convertView.findViewById(R.id.bottomLine);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvNearbyKey.setText(nearbyKey[position]);
		// nearbyKeyColor needs an entry for every key, and each entry must be a string that
		// Color.parseColor accepts, or this call throws.
		viewHolder.tvNearbyKey.setTextColor(Color
				.parseColor(nearbyKeyColor[position]));
		// The right line is dropped only at the end of a row: with 4 columns, positions 3, 7 and
		// 11 hide it. Position 0 always keeps it, even in a one-column grid. columnNum must be
		// non-zero, or the modulo throws.
		if (position == 0 || (position + 1) % columnNum != 0) {
			viewHolder.rightLine.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rightLine.setVisibility(View.GONE);
		}
		if (position + 1 <= lastLinePosition) {
			viewHolder.bottomLine.setVisibility(View.GONE);
		} else {
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return nearbyKey.length;
	}

	@Override
	public String getItem(int position) {
		return nearbyKey[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {

		TextView tvNearbyKey;
		View rightLine;
		View bottomLine;
	}

	public void setOnItemClickCallBack(IOnItemClickCallBack onItemClickCallBack) {
		this.onItemClickCallBack = onItemClickCallBack;
	}

	public class ItemClickListener implements View.OnClickListener {
		public String key;

		public ItemClickListener(String nearbyKey) {
			key = nearbyKey;
		}

		@Override
		public void onClick(View v) {
			onItemClickCallBack.onItemclickCallBack(key);
		}
	}

	public interface IOnItemClickCallBack {
		void onItemclickCallBack(String model);
	}
}
