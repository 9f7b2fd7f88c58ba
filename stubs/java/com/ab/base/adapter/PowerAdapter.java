// Replacement for the AndBase library's PowerAdapter, written from its callers: binds bean fields to the views of each row.
package com.ab.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over beans: each row inflates layoutResourceId, field from[i] of the item is shown
 * in view to[i] (text, or an image path for an ImageView), then every view in to goes through the
 * ViewBinder. The bean fields are read from each item's own class; cla is the declared bean class.
 */
public class PowerAdapter<T> extends BaseAdapter {

	public interface ViewBinder {
		void binderViewValue(View parentView, View itemView, int position);
	}

	public interface IAdapterLoadNetWorkImgCallBack {
		void loadImgCallBack(String imagePath, ImageView imageView, int position);
	}

	private final Context context;
	private final int layoutResourceId;
	private final int[] to;
	private final String[] from;
	private final List<T> list = new ArrayList<T>();
	private ViewBinder viewBinder;
	private IAdapterLoadNetWorkImgCallBack imgCallBack;

	public PowerAdapter(Context context, int layoutResourceId, int[] to, Class<?> cla, String[] from) {
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.to = to;
		this.from = from;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public void setAdapterLoadNetWorkImgCallBack(IAdapterLoadNetWorkImgCallBack imgCallBack) {
		this.imgCallBack = imgCallBack;
	}

	public void addAll(List<T> data, boolean notify) {
		list.addAll(data);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void addObject(T item, boolean notify) {
		list.add(item);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	/** Empties the list and tells the list view, so it never lays out a stale count. */
	public void clear() {
		clearList(true);
	}

	public void clearList(boolean notify) {
		list.clear();
		if (notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
		T item = list.get(position);
		for (int i = 0; i < to.length; i++) {
			View view = row.findViewById(to[i]);
			if (view == null) {
				continue;
			}
			if (i < from.length) {
				Object value = readField(item, from[i]);
				String text = value == null ? null : String.valueOf(value);
				if (view instanceof ImageView) {
					if (imgCallBack != null) {
						imgCallBack.loadImgCallBack(text, (ImageView) view, position);
					} else {
						ImageLoaderUtil.displayImage((ImageView) view, text);
					}
				} else if (view instanceof TextView) {
					((TextView) view).setText(text == null ? "" : text);
				}
			}
			if (viewBinder != null) {
				viewBinder.binderViewValue(row, view, position);
			}
		}
		return row;
	}

	private static Object readField(Object item, String name) {
		for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(item);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException("No field " + name + " in " + item.getClass().getName());
	}
}
