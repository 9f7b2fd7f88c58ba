/*
 * Binds ShowLinkedModel rows through PowerAdapter; its only custom step gives each row's
 * ibtnClickActivity button a listener that hands that row's model to
 * Reflection.callSkipToTemplate.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;

import com.ab.base.adapter.PowerAdapter;

import net.dravator.d0992.R;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;

public class SimpleConverAdapter extends PowerAdapter<ShowLinkedModel> {

	public SimpleConverAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.setViewBinder(viewBinder);
	}

	ViewBinder viewBinder = new ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			if (itemView.getId() == R.id.ibtnClickActivity) {
				ShowLinkedModel showLinkedModel = getItem(position);
				// Set on every bind, so a recycled row opens the model now at this position.
				itemView.setOnClickListener(new ItemClick(showLinkedModel));
			}
		}

	};

	public class ItemClick implements View.OnClickListener {
		ShowLinkedModel showModel;

		public ItemClick(ShowLinkedModel showModel) {
			this.showModel = showModel;
		}

		@Override
		public void onClick(View v) {
			// The class and method are named as strings; the context, the captured model and the
			// constant 1 are passed along.
			Reflection.callSkipToTemplate(
					"net.dravator.main.common.TemplateLogic", "skipToTemplate",
					v.getContext(), showModel, 1);
		}
	}

}
