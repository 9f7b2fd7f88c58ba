/*
 * Shows the home news list, loaded through a HomeNewsAction, with the same one-time guide overlay
 * as the carousel home. onCreateView binds the overlay and the base list and no-data views.
 * onActivityCreated builds the adapter and the action, attaches the result handler and starts a
 * refresh. onLoadData runs the action, and onPostExecute merges the results. Page start and end go
 * to the analytics agent on resume and pause.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.HomeNewsAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.BaseFragment;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class HomeFragment extends BaseFragment{
	private HomeNewsAction homeNewsAction;
	private HomeAdapter homeAdapter;
	private FrameLayout homeFrameLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_news_layout,null);
		homeFrameLayout = (FrameLayout) view.findViewById(R.id.homeFrameLayout);
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init casts getActivity() to FragmentHomeActivity, so it runs here, where the activity is
		// attached.
		init();
	}
	
	public void init(){
		homeAdapter = new HomeAdapter((FragmentHomeActivity) getActivity());
		setAdater(homeAdapter);
		
		homeNewsAction = new HomeNewsAction(getActivity());
		
		homeNewsAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				Object object = homeNewsAction.getData();
				if (object != null) {
					ArrayList<Object> arrayList = (ArrayList<Object>) object;
					// An empty list leaves the adapter untouched, but the no-data view is still
					// hidden below.
					if (arrayList != null && arrayList.size() > 0) {
						if (isRefresh) {
							homeAdapter.clear();
						}
						homeAdapter.addList(arrayList);
						homeAdapter.notifyDataSetChanged();
					}
					uiNotDataView.gone();
					stopRefresh();
					// The guide overlay is considered only after a successful, non-null result.
					homeLead();
				} else {
					// On a null result, the no-data view is shown only for a refresh where the
					// adapter is empty.
					if (isRefresh && isEmpty(homeAdapter)) {
						uiNotDataView.show();
					}
					stopRefresh();
				}
				// Load-more is turned off after each result, whether or not data came back.
				showLoadMore(false);
			}
		});
		startRefresh();
	}
	
	/**
	 * 首页
	 */
	public void homeLead(){
		boolean homeLead = SharedPreferencesDao.getHomeLead(getActivity());
		if(homeLead){
			homeFrameLayout.setVisibility(View.GONE);
		}else{
			homeFrameLayout.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	            	homeFrameLayout.setVisibility(View.GONE);
	                return true;
	            }
	        });
			homeFrameLayout.setVisibility(View.VISIBLE);
			SharedPreferencesDao.saveHomeLead(getActivity(), true);
		}
	}

	@Override
	public void onLoadData() {
		super.onLoadData();

		// The request is sent whether or not there is a network; without one, the network alert is
		// shown as well.
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
		homeNewsAction.execute(true);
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
}
