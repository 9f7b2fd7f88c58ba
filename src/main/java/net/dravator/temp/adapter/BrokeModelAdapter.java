/*
 * Binds the image block of each story row in a PowerAdapter list, choosing a one-, two- or
 * three-image layout from the item's image count. The binder registered in the constructor handles
 * only the view with id brokeImgs. On a view's first bind it sizes all the image views from the
 * screen width and caches them in a ViewHolder tag. On every bind it switches the sub-layouts'
 * visibility and loads the image URLs.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.base.adapter.PowerAdapter;
import com.ab.util.AbAppUtil;
import com.ab.util.AbViewUtil;
import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.List;

import net.dravator.d0992.R;
import net.dravator.temp.bean.BrokeItem;
import net.dravator.temp.bean.Img;

public class BrokeModelAdapter extends PowerAdapter<BrokeItem> {
	private Context context;
	private int brokeSingleHeigh;
	private int brokeTwoImgHeigh;
	private int brokeThreeImgHeigh;

	public BrokeModelAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.context = context;
		// viewBinder is a field initializer, which Java runs after super() returns and before this
		// line, so the binder passed here is already set.
		setViewBinder(viewBinder);
	}

	PowerAdapter.ViewBinder viewBinder = new PowerAdapter.ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			if (R.id.brokeImgs == itemView.getId()) {
				ViewHolder viewHolder;
				// A null tag means this view has not been set up yet. Sizing therefore runs once
				// per view, and later binds reuse the cached holder.
				if (itemView.getTag() == null) {
					viewHolder = new ViewHolder();
					viewHolder.brokeImgs = (FrameLayout) itemView;
					viewHolder.brokeTwoImg = (LinearLayout) itemView
							.findViewById(R.id.brokeTwoImg);
					viewHolder.brokeThreeImg = (LinearLayout) itemView
							.findViewById(R.id.brokeThreeImg);
					// All heights below are derived from this pixel width, so rows keep the same
					// proportions across screens.
					int width = AbAppUtil.getDisplayMetrics(context).widthPixels;

					viewHolder.brokeSingle = (ImageView) itemView
							.findViewById(R.id.brokeSingle);
					viewHolder.imgOne = (ImageView) itemView
							.findViewById(R.id.imgOne);
					viewHolder.imgTwo = (ImageView) itemView
							.findViewById(R.id.imgTwo);

					viewHolder.imgThree = (ImageView) itemView
							.findViewById(R.id.imgThree);
					viewHolder.imgFour = (ImageView) itemView
							.findViewById(R.id.imgFour);
					viewHolder.imgFive = (ImageView) itemView
							.findViewById(R.id.imgFive);
					// 添加百姓故事图片的一图模式
					float imgHight = (width - AbViewUtil.dip2px(context, 45)) / 8 * 5;
					FrameLayout.LayoutParams brokeSingleLayoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, (int) imgHight);
					viewHolder.brokeSingle
							.setLayoutParams(brokeSingleLayoutParams);
					// 添加百姓故事图片的两图模式
					imgHight = (width - AbViewUtil.dip2px(context, 55)) / 8 * 3;
					// With the same figures, the two-image height is (1080-165)/8*3 = 343. Both
					// views use weight 1, so they split the row, and the left one's 10 dp right
					// margin forms the gap.
					LinearLayout.LayoutParams twolLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, (int) imgHight, 1);
					twolLayoutParams.setMargins(0, 0,
							(int) AbViewUtil.dip2px(context, 10), 0);
					viewHolder.imgOne.setLayoutParams(twolLayoutParams);
					LinearLayout.LayoutParams twoRlayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, (int) imgHight, 1);
					viewHolder.imgTwo.setLayoutParams(twoRlayoutParams);
					// 三图模式
					imgHight = (width - AbViewUtil.dip2px(context, 60)) / 4;

					// The three-image height is (1080-180)/4 = 225. The first two views share this
					// params object, so both get the 5 dp right margin, while the last view gets
					// its own params with no margin.
					LinearLayout.LayoutParams threelLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, (int) imgHight, 1);
					threelLayoutParams.setMargins(0, 0,
							(int) AbViewUtil.dip2px(context, 5), 0);

					viewHolder.imgThree.setLayoutParams(threelLayoutParams);
					viewHolder.imgFour.setLayoutParams(threelLayoutParams);
					LinearLayout.LayoutParams threerLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, (int) imgHight, 1);
					viewHolder.imgFive.setLayoutParams(threerLayoutParams);

					itemView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) itemView.getTag();

				}
				// 百姓首页图片加载
				BrokeItem newsItem = getItem(position);
				List<Img> imgs = newsItem.getImgList();
				// The layout follows getImgCount, while the loads below also require the list to
				// hold enough entries. When the list is short, the layout still switches but no
				// image is requested.
				int imageCount = newsItem.getImgCount();
				// With no images the block is hidden; counts of 3 and above show the first three.
				if (imageCount == 0) {
					// Hiding the outer frame is enough here; the inner layouts keep their last
					// visibility until a later bind with images resets all three.
					viewHolder.brokeImgs.setVisibility(View.GONE);
				} else if (imageCount == 1) {
					viewHolder.brokeImgs.setVisibility(View.VISIBLE);
					viewHolder.brokeSingle.setVisibility(View.VISIBLE);
					viewHolder.brokeTwoImg.setVisibility(View.GONE);
					viewHolder.brokeThreeImg.setVisibility(View.GONE);
					if (imgs != null && imgs.size() > 0) {
						ImageLoaderUtil.displayImage(viewHolder.brokeSingle,
								imgs.get(0).getUrl(), R.drawable.home_big_bg);
					}
				} else if (imageCount == 2) {
					viewHolder.brokeImgs.setVisibility(View.VISIBLE);
					viewHolder.brokeSingle.setVisibility(View.GONE);
					viewHolder.brokeTwoImg.setVisibility(View.VISIBLE);
					viewHolder.brokeThreeImg.setVisibility(View.GONE);
					if (imgs != null && imgs.size() > 1) {
						ImageLoaderUtil.displayImage(viewHolder.imgOne, imgs
								.get(0).getUrl(), R.drawable.home_big_bg);
						ImageLoaderUtil.displayImage(viewHolder.imgTwo, imgs
								.get(1).getUrl(), R.drawable.home_big_bg);
					}
				} else if (imageCount >= 3) {
					viewHolder.brokeImgs.setVisibility(View.VISIBLE);
					viewHolder.brokeSingle.setVisibility(View.GONE);
					viewHolder.brokeTwoImg.setVisibility(View.GONE);
					viewHolder.brokeThreeImg.setVisibility(View.VISIBLE);
					if (imgs != null && imgs.size() > 2) {
						ImageLoaderUtil.displayImage(viewHolder.imgThree, imgs
								.get(0).getUrl(), R.drawable.home_big_bg);
						ImageLoaderUtil.displayImage(viewHolder.imgFour, imgs
								.get(1).getUrl(), R.drawable.home_big_bg);
						ImageLoaderUtil.displayImage(viewHolder.imgFive, imgs
								.get(2).getUrl(), R.drawable.home_big_bg);
					}
				}
			}
		}
	};

	public static class ViewHolder {
		FrameLayout brokeImgs;
		ImageView brokeSingle;
		LinearLayout brokeTwoImg;
		ImageView imgOne;
		ImageView imgTwo;
		LinearLayout brokeThreeImg;
		ImageView imgThree;
		ImageView imgFour;
		ImageView imgFive;
	}
}
