/*
 * Binds QuestionModel rows through PowerAdapter. The binder builds the name line from the user
 * name and the type name, and for the state area shows a review status chosen by getStateValue.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;

import net.dravator.d0992.R;
import net.dravator.temp.bean.QuestionModel;

public class QuestionAdapter extends PowerAdapter<QuestionModel> {

	public QuestionAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.setViewBinder(viewBinder);
	}

	ViewBinder viewBinder = new ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			// Fetched before the id check, so the item is read for every bound view, including ids
			// that neither branch handles.
			QuestionModel question = getItem(position);
			if (itemView.getId() == R.id.name) {
				TextView nameTxt = (TextView) itemView;
				nameTxt.setText(question.getUserName() + "对"
						+ question.getTypeName() + "的提问");
			} else if (itemView.getId() == R.id.stateLay) {
				RelativeLayout stateL = (RelativeLayout) itemView;
				stateL.setVisibility(View.VISIBLE);
				TextView txtName = (TextView) parentView.findViewById(R.id.name);
				TextView state = (TextView) parentView.findViewById(R.id.state);

				// Values 0 and 1 have their own texts; any other value, negative ones included,
				// gets the third.
				if (question.getStateValue() == 0) {
					state.setText("正在审核中");
				} else if (question.getStateValue() == 1) {
					state.setText("审核已通过");
				} else {
					state.setText("审核未通过");
				}
				// Overwrites the name set by the other branch with the bare user name, so
				// whichever branch runs last for a row decides the name text.
				txtName.setText(question.getUserName());
			}
		}
	};

}
