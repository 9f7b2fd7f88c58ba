/*
 * Binds NewsModel rows through PowerAdapter. Each image path goes to ImageLoaderUtil unchanged,
 * and each row's ibtnLvyou button gets a listener that opens that row's item through
 * Reflection.callSkipToDetail.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0992.R;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;

public class ScenicAdapter extends PowerAdapter<NewsModel> {

	public ScenicAdapter(Context context, int resource, int[] resId,
                         Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
		this.setViewBinder(viewBinder);
	}

	IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {

		@Override
		public void loadImgCallBack(String imagePath, ImageView imageView,
				int position) {
			ImageLoaderUtil.displayImage(imageView, imagePath);
		}
	};
	ViewBinder viewBinder = new ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			if (itemView.getId() == R.id.ibtnLvyou) {
				final NewsModel newsModel = getItem(position);
				// A new listener is attached on every bind, so a recycled row's button always
				// opens the model now at this position.
				itemView.setOnClickListener(new ItemClick(newsModel));
			}
		}
	};

	public class ItemClick implements View.OnClickListener {
		NewsModel newsModel;

		public ItemClick(NewsModel newsModel) {
			this.newsModel = newsModel;
		}

		@Override
		public void onClick(View v) {
			// The class and method are given as name strings; the clicked view's context and the
			// model captured at bind time are the arguments.
			Reflection.callSkipToDetail(
					"net.dravator.main.common.TemplateLogic", "skipToDetail",
					v.getContext(), newsModel);
		}

	}

}
