/*
 * A PowerAdapter of ImgModel rows whose view binder hooks the ibtnLvyou view of each row. A tap on
 * it opens ShootDetailActivity with the row's id turned into a string.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;

import com.ab.base.adapter.PowerAdapter;

import net.dravator.d0992.R;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.bean.ImgModel;

/**
 * Photo set rows: the clickable element opens the set's pictures.
 */
public class SubjectAdapter extends PowerAdapter<ImgModel> {

	public SubjectAdapter(Context context, int resource, int[] resId, Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.setViewBinder(viewBinder);
	}

	/**
	 * Field initializers run before the constructor body, so viewBinder is already set when
	 * setViewBinder is called. Views other than ibtnLvyou are left untouched.
	 */
	ViewBinder viewBinder = new ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			if (itemView.getId() == R.id.ibtnLvyou) {
				final ImgModel imgModel = getItem(position);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShootDetailActivity.detailLauncher(v.getContext(), imgModel.getId() + "");
					}
				});
			}
		}
	};
}
