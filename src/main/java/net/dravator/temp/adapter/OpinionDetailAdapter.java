/*
 * Binds OpinionReply items through PowerAdapter. Its view binder puts a fixed label in front of
 * the question text and hides the reply block when the reply has no content.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;

import net.dravator.d0992.R;
import net.dravator.temp.bean.OpinionReply;

public class OpinionDetailAdapter extends PowerAdapter<OpinionReply> {

	public OpinionDetailAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.setViewBinder(viewBinder);
	}

	ViewBinder viewBinder = new ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			if (itemView.getId() == R.id.tvAsk) {
				OpinionReply opinion = getItem(position);
				TextView txtName = (TextView) itemView
						.findViewById(R.id.tvAsk);
				// The text after the label comes from getAnswerContent.
				txtName.setText("提问：" + opinion.getAnswerContent());
			} else if (itemView.getId() == R.id.llReply) {
				OpinionReply opinion = getItem(position);
				// Hidden without a reply and shown again with one, so a recycled row does not
				// keep the block hidden.
				if (TextUtils.isEmpty(opinion.getReplyContent())){
					// findViewById checks the view's own id first, so llReply is itemView itself.
					LinearLayout llReply = (LinearLayout) itemView.findViewById(R.id.llReply);
					llReply.setVisibility(View.GONE);
				} else {
					itemView.setVisibility(View.VISIBLE);
				}
			}
		}
	};
}
