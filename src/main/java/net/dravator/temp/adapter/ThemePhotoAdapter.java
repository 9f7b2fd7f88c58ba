/*
 * Binds NewsModel rows through PowerAdapter and makes each row's ibtnLvyou view open the item's
 * detail. It does so by a reflective call to TemplateLogic.skipToDetail, passing the tapped view's
 * context and the row's model.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;

import com.ab.base.adapter.PowerAdapter;

import net.dravator.d0992.R;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;

/**
 * Photo theme rows: the clickable element opens the item's detail screen.
 */
public class ThemePhotoAdapter extends PowerAdapter<NewsModel> {

	public ThemePhotoAdapter(Context context, int resource, int[] resId, Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.setViewBinder(viewBinder);
	}

	/**
	 * Initialized before the constructor body runs, so setViewBinder receives this instance rather
	 * than null. Views other than ibtnLvyou pass through unchanged.
	 */
	ViewBinder viewBinder = new ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			if (itemView.getId() == R.id.ibtnLvyou) {
				final NewsModel newsModel = getItem(position);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail",
								v.getContext(), newsModel);
					}
				});
			}
		}
	};
}
