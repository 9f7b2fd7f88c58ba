/*
 * Shows a column's photos in a two-column grid. onActivityCreated builds the adapter and
 * TakePhotoAction, then calls startRefresh from the base class to begin the first load. Each load
 * sends the column id and feeds the result to the task listener, which clears, appends or shows
 * the empty view in the same way as the news list.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.TakePhotoAction;
import net.dravator.temp.adapter.MultiColumnImageListAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ImgModel;

/**
 * 随手拍 photo wall of column "id" in two staggered columns; a tap opens the photo set.
 */
public class WaterfallFlowFragment extends BaseWatrerFlowFragment {

	private String id;
	private MultiColumnImageListAdapter imageAdapter;
	private TakePhotoAction takePhotoAction;

	public WaterfallFlowFragment() {
	}

	/**
	 * The random value the host passes is not needed here.
	 */
	public WaterfallFlowFragment(String id, double random) {
		// The id also goes into the arguments so a recreated fragment, built with the empty
		// constructor, still knows its column.
		this.id = id;
		setArguments(new Bundle());
		getArguments().putString("id", id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		id = getArguments().getString("id");
		View view = inflater.inflate(R.layout.multi_column_image_list_layout, null);
		initMultiColumnImageListView(view);
		initNotImgView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageAdapter = new MultiColumnImageListAdapter(getActivity());
		setAdater(imageAdapter);
		takePhotoAction = new TakePhotoAction(getActivity());
		takePhotoAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				// Old photos are cleared only when a refresh brings new ones. The empty view shows
				// only after a refresh that returned nothing, with the adapter empty.
				stopRefresh();
				ArrayList<ImgModel> data = (ArrayList<ImgModel>) takePhotoAction.getData();
				int size = data == null ? 0 : data.size();
				if (size > 0) {
					if (isRefresh) {
						imageAdapter.clear();
					}
					// addItemLast appends the new photos after the ones already in the columns.
					imageAdapter.addItemLast(data, true);
					uiNotDataView.gone();
				} else if (isRefresh && isEmpty(imageAdapter)) {
					uiNotDataView.show();
				}
				// This page's count is passed so the action can decide whether more pages remain.
				showLoadMore(takePhotoAction.hasGirdViewNextPage(size));
			}
		});
		startRefresh();
	}

	@Override
	public void onLoadData() {
		// Called before execute so the request that execute sends carries column id.
		takePhotoAction.getConventientlyShoot(id);
		takePhotoAction.execute(isRefresh);
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
}
