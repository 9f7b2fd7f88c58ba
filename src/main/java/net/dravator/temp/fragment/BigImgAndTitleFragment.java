/*
 * Shows news items, each with an image and title, in BaseFragment's pull-to-refresh list, loading
 * pages of 15 through a NewsModelAction built from mid, action and moduleType. onActivityCreated
 * builds the adapter and action, then starts a refresh; each refresh or load-more calls
 * onLoadData, which sends the request. The action's onPostExecute stops the list spinner and
 * clears the adapter on refresh before adding results. Page views go to AnalyticsAgent as well as
 * to BaseFragment's MobclickAgent.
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
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.adapter.ScenicAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * The lint check is suppressed because of the argument constructor; the system recreates fragments
 * with the empty constructor, and mid, action and moduleType are read back from the arguments.
 */
@SuppressLint("ValidFragment")
public class BigImgAndTitleFragment extends BaseFragment {
	private NewsModelAction newsModelAction;
	private ScenicAdapter scenicAdapter;
	String mid;
	String action;
	String moduleType;

	public BigImgAndTitleFragment(){}
	public BigImgAndTitleFragment(String mid,String action,String moduleType){
		this.mid=mid;
		this.action = action;
		this.moduleType = moduleType;
		setArguments(new Bundle());
		getArguments().putString("mid", mid);
		getArguments().putString("action", action);
		getArguments().putString("moduleType", moduleType);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read back from the arguments, so the three-argument constructor must have been used;
		// with only the empty constructor getArguments is null.
		mid = getArguments().getString("mid");
		action = getArguments().getString("action");
		moduleType = getArguments().getString("moduleType");
		View view = inflater.inflate(R.layout.shoot_news_page_item_layout, null);
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData must run before startRefresh so the adapter and newsModelAction exist when a
		// load begins.
		initData();
		startRefresh();
	}

	private void initData() {
		scenicAdapter = new ScenicAdapter(getActivity(),
				R.layout.xianqing_lvyou_item_layout, new int[] {
						R.id.ivLvyouImg, R.id.tvLvyouName, R.id.ibtnLvyou },
				NewsModel.class, new String[] { "imgUrl", "title" });
		super.setAdater(scenicAdapter);
		newsModelAction = new NewsModelAction(getActivity());
		newsModelAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				Object object = newsModelAction.getData();
				if (object != null) {
					// Non-null data is taken as a list of NewsModel; an empty list leaves the
					// adapter unchanged but still hides the empty view.
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
					int size = 0;
					if (alNews != null) {
						size = alNews.size();
						if (size > 0) {
							if(isRefresh){
								scenicAdapter.clear();
							}
							scenicAdapter.addAll(alNews, true);
						}

					}
					uiNotDataView.gone();
					// Whether the load-more footer shows is decided by newsModelAction.hasNextPage
					// from this page's item count.
					showLoadMore(newsModelAction.hasNextPage(size));
				} else {
					showLoadMore(false);
					// With no data, the empty view appears only after a refresh that leaves the
					// adapter empty; a failed load-more keeps the current items.
					if (isRefresh&&isEmpty(scenicAdapter)) {
						uiNotDataView.show();
					}
				}
			}
		});
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", action);
		requestParams.put("pageSize", "15");
		requestParams.put("mid", mid);
		requestParams.put("moduleType", moduleType);
		newsModelAction.setRequestParams(requestParams);
		// execute is called whatever the network state; the check after it only hides the empty
		// view or shows the error.
		newsModelAction.execute(isRefresh);
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// super.onResume reports to MobclickAgent first, so each resume is reported to both
		// analytics services.
		AnalyticsAgent.onPageStart(getActivity(),getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(),getClass().getName());
	}
}
