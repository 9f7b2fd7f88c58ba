/*
 * Flattens a list of SubCategory groups into one scrolling list, with a header row at the first
 * position of each named group. getCount, getItem and getItemViewType each walk the groups in
 * order and subtract each group's item count until the position lands inside one group. They
 * therefore must agree on the same group sizes. Entries that are not SubCategory are skipped by
 * every walk. Header rows are disabled for clicks, and item rows hide their divider before the
 * next header.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.temp.bean.AskPeopleTree;
import net.dravator.temp.bean.SubCategory;

public class AskSelectAdapter extends BaseAdapter {
	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_ITEM = 1;

	private LayoutInflater inflater = null;
	private List<Object> mList = new ArrayList<Object>();
	private boolean isTag;

	public AskSelectAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	private Context context;

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends rather than replaces, so call clear first to reload. With isRefresh false the list
	 * is not told of the change, which lets several batches be added before one redraw.
	 */
	public void addData(List<Object> objs, boolean isRefresh) {
		if (objs != null) {
			mList.addAll(objs);
		}
		if (isRefresh) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mList != null) {
			for (Object object : mList) {
				if (object instanceof SubCategory) {
					SubCategory category = (SubCategory) object;
					count += category.getItemCount();
				}
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if ((mList != null) && (position >= 0) && (position <= getCount())) {
			int categoryFirstIndex = 0;
			for (Object object : mList) {
				if (object instanceof SubCategory) {
					SubCategory category = (SubCategory) object;
					int size = category.getItemCount();
					// This is the position relative to the current group's first row. With groups
					// of 3 and 2, position 4 is not below 3 in the first group, then 4-3=1 in the
					// second group, so the second group's item 1 is returned.
					int categoryIndex = position - categoryFirstIndex;
					if (categoryIndex < size) {
						return category.getItem(categoryIndex);
					}
					categoryFirstIndex += size;
				}
			}
		}
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		if ((mList != null) && (position >= 0) && (position <= getCount())) {
			int categoryFirstIndex = 0;
			for (Object object : mList) {
				if (object instanceof SubCategory) {
					SubCategory category = (SubCategory) object;
					int size = category.getItemCount();
					int categoryIndex = position - categoryFirstIndex;
					// Only a group's first row can be a header, and only when the group's name is
					// not empty. Groups starting after the position give a negative index and
					// never match.
					if ((categoryIndex == 0) && (!"".equals(category.getmCategoryName()))) {
						return TYPE_CATEGORY_ITEM;
					}
					categoryFirstIndex += size;

				}
			}
		}
		return TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_CATEGORY_ITEM;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		final int type = getItemViewType(position);
		switch (type) {
		case TYPE_CATEGORY_ITEM:
			if (convertView == null) {
				v = inflater.inflate(R.layout.item_type_header, null);

			} else {
				v = convertView;
			}
			TextView typeName = (TextView) v.findViewById(R.id.typeName);
			Object itemValue = getItem(position);
			// The header text comes from the group's item at this row, and it is set only when
			// that item is a String.
			if (itemValue instanceof String) {
				typeName.setText((String) itemValue);
			}
			break;
		case TYPE_ITEM:
			ViewHolder viewHolder;
			if (convertView == null) {
				v = inflater.inflate(R.layout.item_type_list, null);
				viewHolder = new ViewHolder();
				viewHolder.txtItem = (TextView) v.findViewById(R.id.itemName);
				viewHolder.tagView = v.findViewById(R.id.tagView);
				v.setTag(viewHolder);

			} else {
				v = convertView;
				viewHolder = (ViewHolder) v.getTag();
			}

			Object object = getItem(position);
			if (object instanceof AskPeopleTree) {
				AskPeopleTree askPeople = (AskPeopleTree) object;
				viewHolder.txtItem.setText(askPeople.getName());
			}
			// Looks one row ahead, so the divider is hidden under the last item of a group when
			// the next row is a header.
			int nextItemType = getItemViewType(position + 1);
			if (nextItemType == TYPE_CATEGORY_ITEM) {
				viewHolder.tagView.setVisibility(View.GONE);
			} else {
				viewHolder.tagView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		return v;

	}

	static class ViewHolder {
		TextView txtItem;
		View tagView;
	}
}
