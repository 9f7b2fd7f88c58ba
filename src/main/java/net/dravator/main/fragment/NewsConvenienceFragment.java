/*
 * Shows one channel of picture-link items, chosen by an id (mid) and fetched through
 * "General/GetShowById" with a page size of 15 and images requested. The id travels in the
 * arguments bundle. onActivityCreated builds the adapter and the action, attaches the result
 * handler and starts a refresh. onLoadData sends the request. onPostExecute clears the list on a
 * refresh and then appends the results.
 */
package net.dravator.main.fragment;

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
import net.dravator.temp.fragment.BaseFragment;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 便捷频道
 */
public class NewsConvenienceFragment extends BaseFragment {
	
	private ShowLinkedModelAction modleAction;
	private ConverAdapter converAdapter;
	private String mid;
	
	/**
	 * The platform re-creates fragments through this constructor; mid is then read back from the
	 * arguments.
	 */
	public NewsConvenienceFragment(){
	}
	
	public NewsConvenienceFragment(String mid){
		this.mid = mid;
		// getArguments() is null until setArguments is called, so the bundle has to be set before
		// the put.
		setArguments(new Bundle());
		getArguments().putString("mid", mid);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must hold "mid"; the one-argument constructor stores it, and a re-created
		// fragment reads it back from there.
		mid = getArguments().getString("mid");
		View view = inflater.inflate(R.layout.news_page_item_layout,null);
		initXListView(view);
		initNotDataView(view);
		return view;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	
	private void initData() {
		converAdapter = new ConverAdapter(getActivity(), R.layout.new_pic_item_layout, 
				new int[]{R.id.tvtext,R.id.ivActivityImg,R.id.ibtnClickActivity}, ShowLinkedModel.class, 
				new String[]{"title","imgUrl"});
		setAdater(converAdapter);
		
		modleAction = new ShowLinkedModelAction(getActivity());
		modleAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				// The refresh indicator stops for both a result and a null result.
				stopRefresh();
				Object object = modleAction.getData();
				if (object != null) {
					ArrayList<ShowLinkedModel> models = (ArrayList<ShowLinkedModel>) object;
					if(models != null && models.size() > 0){
						if(isRefresh){
							converAdapter.clear();
						}
						converAdapter.addAll(models, true);
					}
					uiNotDataView.gone();
					showLoadMore(false);
				} else {
					// The no-data view is shown only for a refresh where the adapter is
					// empty.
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
		AnalyticsAgent.onPageStart(getActivity(),getClass().getName()); 
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
	
	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowById");
		requestParams.put("pageSize", "15");
		requestParams.put("id", mid);
		requestParams.put("needimg", "1");
		modleAction.setRequestParams(requestParams);
		// The request goes out before the network check, so it is sent even when offline. In that
		// case the refresh indicator is stopped and the network alert is shown.
		modleAction.execute(isRefresh);
		if(UIApplication.application.isHasNetWork()){
			uiNotDataView.gone();
		}else{
			stopRefresh();
			alertView.show(R.drawable.network_error,R.string.network_error);
		}
	}
}
