/*
 * Shows image rows of ShowLinkedModel items for one mid, loaded with "General/GetShowById".
 * onActivityCreated runs initData, which builds the adapter and the action with its result
 * listener and then starts a refresh. onLoadData sends the request and checks the network;
 * onPostExecute fills the adapter and sets the empty and error views. Load-more is always hidden,
 * so only refreshes fetch data.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.adapter.ConverAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class ConvenienceFragment extends BaseFragment {

	private ShowLinkedModelAction modleAction;
	private ConverAdapter converAdapter;
	private String mid;

	public ConvenienceFragment() {
	}

	@SuppressLint("ValidFragment")
	public ConvenienceFragment(String mid) {
		this.mid = mid;
		setArguments(new Bundle());
		getArguments().putString("mid", mid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mid is read back from the arguments, so it is set even when the system re-creates the
		// page with the empty constructor.
		mid = getArguments().getString("mid");
		View vView = inflater.inflate(R.layout.news_page_item_layout, null);
		initXListView(vView);
		initNotDataView(vView);
		return vView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		converAdapter = new ConverAdapter(getActivity(),
				R.layout.pic_item_layout, new int[] { R.id.ivActivityImg,
						R.id.ibtnClickActivity }, ShowLinkedModel.class,
				new String[] { "imgUrl" });
		setAdater(converAdapter);
		modleAction = new ShowLinkedModelAction(getActivity());
		modleAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				Object obj = modleAction.getData();
				if (obj != null) {
					ArrayList<ShowLinkedModel> modelList = (ArrayList<ShowLinkedModel>) obj;
					// A refresh clears the old rows before adding, while any other load appends.
					// An empty list adds nothing but still hides the error view below.
					if (modelList != null && modelList.size() > 0) {
						if (isRefresh) {
							converAdapter.clear();
						}
						converAdapter.addAll(modelList, true);
					}
					uiNotDataView.gone();
					// Load-more is hidden after every result, so no next page is ever requested.
					showLoadMore(false);
				} else {
					// 显示ListView为空网络提示
					if (isRefresh && isEmpty(converAdapter)) {
						uiNotDataView.show();
					}
					showLoadMore(false);
				}
			}
		});
		startRefresh();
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

	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("action", "General/GetShowById");
		paramMap.put("pageSize", "15");
		paramMap.put("id", mid);
		paramMap.put("needimg", "1");
		modleAction.setRequestParams(paramMap);
		// isRefresh is passed through, so the same action serves both refreshes and other loads.
		modleAction.execute(isRefresh);
		// The request is sent before this check. Without a network, the refresh spinner is stopped
		// and the network error alert is shown.
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		} else {
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

}
