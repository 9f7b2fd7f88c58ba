/*
 * Shows the link entries for the show id `mid` in the base class's pull-to-refresh list.
 * `onActivityCreated` builds the adapter and the request listener, then starts a refresh only
 * while the list is empty. `onLoadData` sends a `General/GetShowById` request without images. The
 * listener replaces the rows on a refresh and appends them otherwise, and shows the empty view
 * only when a refresh brings back nothing and the list is still empty.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.adapter.SimpleConverAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class SimpleConvenienceFragment extends BaseFragment {

	private SimpleConverAdapter converAdapter;
	private ShowLinkedModelAction modleAction;
	private String mid;

	public SimpleConvenienceFragment() {
	}

	/**
	 * Keeps `mid` in the arguments bundle so `onCreateView` can read it back after the framework
	 * recreates the fragment.
	 */
	public SimpleConvenienceFragment(String mid) {
		this.mid = mid;
		setArguments(new Bundle());
		getArguments().putString("mid", mid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mid = getArguments().getString("mid");
		View view = inflater.inflate(R.layout.piclist_activity, null);
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		converAdapter = new SimpleConverAdapter(getActivity(),
				R.layout.simple_conver_layout, new int[] {
						R.id.ivActivityTxt, R.id.ibtnClickActivity },
				ShowLinkedModel.class, new String[] { "title" });
		setAdater(converAdapter);
		modleAction = new ShowLinkedModelAction(getActivity());
		modleAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				Object object = modleAction.getData();
				if (object != null) {
					ArrayList<ShowLinkedModel> models = (ArrayList<ShowLinkedModel>) object;
					if (models != null && models.size() > 0) {
						// A refresh clears the old rows before adding, so it replaces the list
						// instead of appending to it.
						if (isRefresh) {
							converAdapter.clear();
						}
						converAdapter.addAll(models, true);
					}
					uiNotDataView.gone();
					showLoadMore(false);

				} else {
					// A failed load with rows already shown leaves them in place; the empty view
					// appears only on a refresh that finds the list empty.
					if (isRefresh && isEmpty(converAdapter)) {
						uiNotDataView.show();
					}
					showLoadMore(false);
				}

			}
		});
		loadData();
	}

	public void loadData() {
		// Starts a load only when the adapter exists and is empty, so calling this again with rows
		// shown does nothing.
		if (converAdapter != null && converAdapter.getCount() == 0) {
			startRefresh();
		}
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowById");
		requestParams.put("id", mid);
		requestParams.put("needimg", "0");
		modleAction.setRequestParams(requestParams);
		// The request is executed before the network check; without a network, the refresh
		// indicator is stopped and the network error is shown.
		modleAction.execute(isRefresh);
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		} else {
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}

}
