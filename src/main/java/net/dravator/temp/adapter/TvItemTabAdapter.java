/*
 * Adapts a list of arbitrary objects to tab labels. For each item, AnnotationFieldHelp finds the
 * marked field on the item's class, and FieldHelp reads that field's value as the label text. The
 * item's own position serves as its id.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.annotation.FieldHelp;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.view.tab.AnnotationFieldHelp;

/**
 * Tab strip labels: one TextView per item, showing the item's @TitleAnnotation field.
 */
public class TvItemTabAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Object> tabs = new ArrayList<Object>();

	public TvItemTabAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the tabs.
	 */
	public void addTab(ArrayList<Object> items) {
		// Clears first, so repeated calls never accumulate tabs, then notifies the view to redraw.
		tabs.clear();
		tabs.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Object getItem(int position) {
		return tabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are, which relies on the tv_item_tab layout's root
		// being a TextView.
		TextView tab = convertView != null ? (TextView) convertView
				: (TextView) inflater.inflate(R.layout.tv_item_tab, parent, false);
		Object item = tabs.get(position);
		tab.setText(FieldHelp.getValueByField(item, AnnotationFieldHelp.getFieldByAnnotation(item.getClass())));
		return tab;
	}
}
