/*
 * Binds OpinionModel items through PowerAdapter; its only custom step puts a fixed label in front
 * of each title in the tvNewsTxt view.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;

import net.dravator.d0992.R;
import net.dravator.temp.bean.OpinionModel;

public class OpinionModleAdapter extends PowerAdapter<OpinionModel> {

	public OpinionModleAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.setViewBinder(viewBinder);
	}

	ViewBinder viewBinder = new ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			if (itemView.getId() == R.id.tvNewsTxt) {
				OpinionModel opinion = getItem(position);
				// itemView already carries this id, so findViewById returns itemView itself.
				TextView txtName = (TextView) itemView
						.findViewById(R.id.tvNewsTxt);
				txtName.setText("提问："+opinion.getTitle());
			}
		}
	};
}
