/*
 * Shows image-only items from a NewsModelAction in BaseFragment's list, where type picks the
 * request path: PICLIST and PICNEWS each select a different action, both in pages of 15 for the
 * given mid and moduleType. initData binds a PicListAdapter, sets the action's listener and starts
 * the first refresh. Results are merged as in BigImgAndTitleFragment, replacing items on refresh
 * and appending on load-more.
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
import net.dravator.temp.adapter.PicListAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;

import org.drarivel.analytics.analytics.AnalyticsAgent;

@SuppressLint("ValidFragment")
public class BigImgNoTitleFragment extends BaseFragment {

	private NewsModelAction newsModelAction;
	private PicListAdapter picListAdapter;
	private String mid;
	private String type;
	private String moduleType;
	/**
	 * Values for type; any other value sends the request without an action key.
	 */
	public static final String PICNEWS = "0";
	public static final String PICLIST = "1";

	public BigImgNoTitleFragment(){}

	public BigImgNoTitleFragment(String mid, String type, String moduleType) {
		this.mid = mid;
		this.type = type;
		this.moduleType = moduleType;
		// The arguments carry the three values so onCreateView can restore them when the system
		// recreates the fragment with the empty constructor.
		setArguments(new Bundle());
		getArguments().putString("mid", mid);
		getArguments().putString("type", type);
		getArguments().putString("moduleType", moduleType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mid = getArguments().getString("mid");
		type = getArguments().getString("type");
		moduleType = getArguments().getString("moduleType");
		View view = inflater.inflate(R.layout.shoot_news_page_item_layout,
				null);
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Unlike BigImgAndTitleFragment, the first refresh is started at the end of initData,
		// after the adapter and action exist.
		initData();
	}

	private void initData() {
		picListAdapter = new PicListAdapter(this.getActivity(),
				R.layout.pic_item_layout, new int[] { R.id.ivActivityImg,
						R.id.ibtnClickActivity }, NewsModel.class,
				new String[] { "imgUrl" });
		this.setAdater(picListAdapter);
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
					// An empty list leaves the adapter as it was, yet the empty view is still
					// hidden and hasNextPage gets a size of 0.
					ArrayList<NewsModel> pics = (ArrayList<NewsModel>) object;
					int size = 0;
					if (pics != null) {
						size = pics.size();
						if (size > 0) {
							if(isRefresh){
								picListAdapter.clear();
							}
							picListAdapter.addAll(pics, true);
						}
					}
					uiNotDataView.gone();
					showLoadMore(newsModelAction.hasNextPage(size));

				} else {
					// Null data shows the empty view only when a refresh left the adapter empty;
					// the footer is hidden either way.
					if(isRefresh&&isEmpty(picListAdapter)){
						uiNotDataView.show();
					}
					showLoadMore(false);
				}

			}
		});
		
		this.startRefresh();

	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		// type must be non-null here, since equals is called on it.
		if (type.equals(PICLIST)) {
			requestParams.put("action", "modilar/GetChildModilarWithImg");
		} else if (type.equals(PICNEWS)) {
			requestParams.put("action", "News/getnewslist");
		}
		requestParams.put("pageSize", "15");
		requestParams.put("mid", mid);
		requestParams.put("moduleType", moduleType);
		newsModelAction.setRequestParams(requestParams);
		newsModelAction.execute(isRefresh);
		// This check comes after execute, so it only hides the empty view or shows the error; it
		// does not stop the request.
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Reported after BaseFragment's MobclickAgent call, so page views go to both services.
		AnalyticsAgent.onPageStart(getActivity(),getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(),getClass().getName());
	}

}
