/*
 * Holds the media tiles of an upload form and renders them: tiles with mediaType 3 show the
 * add-picture drawable, and all others show their bitmap. addBitmap keeps the add tile, when
 * present, as the last element and caps the pictures at MAX_IMG. remove and clear edit the list
 * directly. Every change calls notifyDataSetChanged. A tap on any tile is passed with its position
 * to the listener from setClickImgListener.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.bean.ImageList;

/**
 * The picked pictures of an upload form, followed by an "add" tile (mediaType 3) while fewer than
 * three pictures are picked.
 */
public class UploadImgListAdapter extends BaseAdapter {

	private static final int MAX_IMG = 3;

	public interface IClickImgListener {
		void click(int position, ImageList imageList);
	}

	private LayoutInflater inflater;
	private ArrayList<ImageList> imgList = new ArrayList<ImageList>();
	private IClickImgListener clickImgListener;

	public UploadImgListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setClickImgListener(IClickImgListener clickImgListener) {
		this.clickImgListener = clickImgListener;
	}

	/**
	 * Returns the adapter's own list, so changes made through it happen without
	 * notifyDataSetChanged.
	 */
	public ArrayList<ImageList> getImgList() {
		return imgList;
	}

	/**
	 * A picture goes before the add tile, which is dropped at three pictures; an add tile is only
	 * added when there is none and room is left.
	 */
	public void addBitmap(ImageList imageList) {
		// Example: with [A, add] (size 2), picking B inserts it at index 1, giving [A, B, add].
		// Picking C then gives [A, B, C, add], size 4, which is over MAX_IMG, so the trailing add
		// tile is removed and three pictures remain.
		int last = imgList.size() - 1;
		boolean hasAddTile = last >= 0 && imgList.get(last).getMediaType() == 3;
		if (imageList.getMediaType() == 3) {
			if (!hasAddTile && imgList.size() < MAX_IMG) {
				imgList.add(imageList);
			}
		} else {
			imgList.add(hasAddTile ? last : imgList.size(), imageList);
			if (hasAddTile && imgList.size() > MAX_IMG) {
				imgList.remove(imgList.size() - 1);
			}
		}
		notifyDataSetChanged();
	}

	public void remove(int position) {
		imgList.remove(position);
		notifyDataSetChanged();
	}

	public void clear() {
		imgList.clear();
		notifyDataSetChanged();
	}

	public ImageList getImageEntity(int position) {
		// Positions past the end return null instead of throwing.
		return position < imgList.size() ? imgList.get(position) : null;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.upload_img_list_layout, parent, false);
		ImageView ivItemImg = (ImageView) view.findViewById(R.id.ivItemImg);
		final ImageList imageList = imgList.get(position);
		if (imageList.getMediaType() == 3) {
			ivItemImg.setImageResource(R.xml.add_pic_click);
		} else {
			ivItemImg.setImageBitmap(imageList.getBitmap());
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickImgListener != null) {
					clickImgListener.click(position, imageList);
				}
			}
		});
		return view;
	}
}
