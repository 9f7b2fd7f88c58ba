/*
 * Binds news rows through the PowerAdapter base class and adds two hooks, registered in the
 * constructor. The image hook hides the image view when a row has no image path, and otherwise
 * loads the path with ImageLoaderUtil. The view binder sets the video-play badge and pairs the
 * summary with the title. The title is clipped in a layout callback, and the clipped text is
 * written back into the NewsModel, so later binds of that row start from the shortened title.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0992.R;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.TemplateDef;

public class NewsModleAdapter extends PowerAdapter<NewsModel> {
	private Context context;

	public NewsModleAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.context = context;
		// Field initialisers run after super returns and before the rest of the constructor body,
		// so both hooks already exist when they are passed here.
		this.setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
		this.setViewBinder(viewBinder);
	}

	IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {

		@Override
		public void loadImgCallBack(String imagePath, ImageView imageView,
				int position) {

			if (TextUtils.isEmpty(imagePath)) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				ImageLoaderUtil.displayImage(imageView, imagePath);
			}
		}
	};
	ViewBinder viewBinder = new ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			if (itemView.getId() == R.id.videoPlay) {
				final NewsModel model = getItem(position);
				ImageView videoPlay = (ImageView) itemView
						.findViewById(R.id.videoPlay);
				// The badge shows only for TemplateDef.VideoNews rows. The else branch hides it
				// again when a recycled row held a video before.
				if (model.getNewsType() == TemplateDef.VideoNews) {
					videoPlay.setVisibility(View.VISIBLE);
				} else {
					videoPlay.setVisibility(View.GONE);
				}
			} else if (itemView.getId() == R.id.tvNewssummary) {
				final NewsModel item = getItem(position);
				TextView description = (TextView) itemView
						.findViewById(R.id.tvNewssummary);
				final TextView textTitle = (TextView) parentView
						.findViewById(R.id.tvNewsTxt);

				ViewTreeObserver vto = textTitle.getViewTreeObserver();
				// Line counts are known only after layout, so the title is clipped in a global
				// layout callback; the listener removes itself after the first layout pass, so a
				// rebound row does not pile up listeners.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						textTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						textTitle.setText(item.getTitle());
						if (textTitle.getLineCount() > 2) {
							Layout textlayout = textTitle.getLayout();
							// 标题只保留前两行，末尾用省略号
							int lineEndIndex = textlayout.getLineEnd(1);
							// getLineEnd(1) is the offset just past the second line. Cutting three
							// characters before it and adding "..." keeps the length: an end of 40
							// keeps 37 characters plus the dots.
							String text = textTitle.getText()
									.subSequence(0, lineEndIndex - 3) + "...";

							textTitle.setText(text);
							item.setTitle(text);
						}
					}
				});
				// setSingleLine runs now, before the deferred callback. When a summary exists, the
				// title is laid out on one line, getLineCount is 1 and no clipping happens, so
				// only rows without a summary get the two-line clip.
				if (!TextUtils.isEmpty(item.getDescription())) {
					description.setVisibility(View.VISIBLE);
					textTitle.setSingleLine(true);
					description.setText(item.getDescription());
				} else {
					description.setVisibility(View.GONE);
					textTitle.setSingleLine(false);
				}
			}
		}
	};

}
