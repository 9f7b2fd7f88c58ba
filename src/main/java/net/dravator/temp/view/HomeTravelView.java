package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * Ad carousel of the home page: a LargeSlideControl fed with a list the page already has, instead
 * of one it downloads itself.
 */
public class HomeTravelView extends LargeSlideControl {
	private List<ShowLinkedModel> data;

	public HomeTravelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCallBackRequestWebDataListener(new CallBackRequestWebDataListener() {

			@Override
			public List<ShowLinkedModel> doInBackground() {
				// This returns the list from the last setData, and null before any.
				return data;
			}

			@Override
			public void onPostExecute() {
				// The task itself has filled the pager, title and dots and started autoplay.
			}
		});
	}

	/**
	 * Shows the ads through a fresh ad task: pages, the first title, one dot per ad and autoplay
	 * from two ads up.
	 */
	public void setData(ArrayList<ShowLinkedModel> list) {
		// This must be set before execute, whose background step reads it.
		data = list;
		// The task appends dots, so the ones of an earlier load go first.
		((ViewGroup) findViewById(R.id.advPoint)).removeAllViews();
		setAdvListTask();
		execute();
	}
}
