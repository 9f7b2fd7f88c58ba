/*
 * Shows a flat list of items as rows of two cells, left and right, each with an image, a title, a
 * play badge and a button. getCount turns the item count into a row count, and getView maps row n
 * to items 2n and 2n+1. When the last row has only one item, the right cell is hidden. Items are
 * appended with setList and removed with clear. Each cell's button passes its ImgModel to the
 * callback from setOnItemClickCallBack, which must be set before a click. Every element must be an
 * ImgModel, because getView casts to it.
 */
package net.dravator.temp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.temp.bean.ImgModel;

public class PodCastAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<T> alObjects = new LinkedList<T>();
	private IOnItemClickCallBack onItemClickCallBack;
	private final static int COLUMNSIZE = 2;

	public PodCastAdapter(Activity context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends rather than replaces. With isUpdate false the view is not told of the change, so it
	 * stays stale until a later notifyDataSetChanged, for example from clear.
	 */
	public void setList(ArrayList<T> alObjects, boolean isUpdate) {
		this.alObjects.addAll(alObjects);
		if (isUpdate) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.podcast_item_layout,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivLeftItemImg = (ImageView) convertView
					.findViewById(R.id.ivLeftItemImg);
			viewHolder.play1 = (ImageView) convertView
					.findViewById(R.id.play1);
			viewHolder.txtLeftTitle = (TextView) convertView
					.findViewById(R.id.txtLeftTitle);
			viewHolder.rlLeftLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlLeftLayout);
			viewHolder.ibtnLeft = (ImageButton) convertView
					.findViewById(R.id.ibtnLeft);
			viewHolder.ivRightItemImg = (ImageView) convertView
					.findViewById(R.id.ivRightItemImg);
			viewHolder.play2 = (ImageView) convertView
					.findViewById(R.id.play2);
			viewHolder.txtRightTitle = (TextView) convertView
					.findViewById(R.id.txtRightTitle);
			viewHolder.rlRightLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlRightLayout);
			viewHolder.ibtnRight = (ImageButton) convertView
					.findViewById(R.id.ibtnRight);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Clears both images on reuse, so the previous row's pictures do not linger while the
			// new ones load.
			resetView(viewHolder);
		}
		// Reset to visible because a recycled view may come from a last row that made this cell
		// invisible.
		viewHolder.rlRightLayout.setVisibility(View.VISIBLE);
		int leftPosition = position * COLUMNSIZE;
		ImgModel leftModel = (ImgModel) alObjects
				.get(leftPosition);
		String leftImagePath = leftModel.getImgUrl();
		ImageLoaderUtil.displayImage(viewHolder.ivLeftItemImg, leftImagePath);
		viewHolder.txtLeftTitle.setText(leftModel.getTitle());
		viewHolder.play1.setVisibility(View.VISIBLE);
		viewHolder.ibtnLeft
				.setOnClickListener(new ItemClickListener(
						leftModel));
		// Only the last row can be half full. With 5 items there are 3 rows; row 2 has left index
		// 4, 5 % 2 is 1, and the right cell is made invisible. INVISIBLE keeps the cell's space,
		// so the left cell keeps its width.
		if (position == getCount() - 1) {
			if (alObjects.size() % COLUMNSIZE == 0) {
				viewHolder.rlRightLayout.setVisibility(View.VISIBLE);
				int rightPosition = leftPosition + 1;
				fillRightView(rightPosition, viewHolder);
			} else {
				viewHolder.rlRightLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			int rightPosition = leftPosition + 1;
			fillRightView(rightPosition, viewHolder);
		}
		return convertView;
	}

	/**
	 * Fills the right cell from the item at the given flat index; getView calls it only when that
	 * index exists.
	 */
	public void fillRightView(int position, ViewHolder viewHolder) {
		ImgModel rightModel = (ImgModel) alObjects
				.get(position);
		String rightImagePath = rightModel.getImgUrl();
		viewHolder.txtRightTitle.setText(rightModel
				.getTitle());
		ImageLoaderUtil.displayImage(viewHolder.ivRightItemImg, rightImagePath);
		viewHolder.play2.setVisibility(View.VISIBLE);
		viewHolder.ibtnRight.setOnClickListener(new ItemClickListener(rightModel));
	}

	public void resetView(final ViewHolder viewHolder) {
		if (viewHolder != null) {
			viewHolder.ivLeftItemImg.setImageDrawable(null);
			viewHolder.ivRightItemImg.setImageDrawable(null);
		}
	}

	@Override
	public int getCount() {
		// Rounds up: 4 items give 2 rows, and 5 items give 3.
		return alObjects == null ? 0
				: alObjects.size() % COLUMNSIZE == 0 ? alObjects.size()
						/ COLUMNSIZE : alObjects.size() / COLUMNSIZE + 1;
	}

	@Override
	public T getItem(int position) {
		// Takes a flat item index, whereas the position passed to getView is a row index.
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView ivLeftItemImg;
		ImageView ivRightItemImg;
		TextView txtLeftTitle;
		TextView txtRightTitle;
		RelativeLayout rlLeftLayout;
		RelativeLayout rlRightLayout;
		ImageButton ibtnLeft;
		ImageButton ibtnRight;
		ImageView play1;
		ImageView play2;
	}
	
	public void setOnItemClickCallBack(IOnItemClickCallBack onItemClickCallBack) {
		this.onItemClickCallBack = onItemClickCallBack;
	}

	public class ItemClickListener implements View.OnClickListener {
		public ImgModel imgModel;

		public ItemClickListener(ImgModel imgModel) {
			this.imgModel = imgModel;
		}

		@Override
		public void onClick(View v) {
			onItemClickCallBack.onItemclickCallBack(imgModel);
		}
	}

	public interface IOnItemClickCallBack {
		void onItemclickCallBack(ImgModel model);
	}
}
