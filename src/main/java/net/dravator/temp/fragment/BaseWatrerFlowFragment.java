/*
 * Adapts BaseFragment to a waterfall list: it binds a WaterFallListView and overrides
 * startRefresh, stopRefresh, showLoadMore and setAdater to drive it, so BaseFragment's listView
 * stays unset unless initXListView is also called. Its refresh and load-more callbacks set
 * isRefresh and then call onLoadData, which subclasses override.
 */
package net.dravator.temp.fragment;

import android.view.View;
import android.widget.BaseAdapter;

import net.dravator.d0992.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;
import net.dravator.watherflow.WaterFallListView;

public class BaseWatrerFlowFragment extends BaseFragment{

	public WaterFallListView multiImageColumnListView;
	/**
	 * This field hides BaseFragment's isRefresh; the listeners below and subclasses of this class
	 * use this one.
	 */
	protected boolean isRefresh = false;
	/**
	 * 初始化瀑布流listView
	 */
	public void initMultiColumnImageListView(View view){
		multiImageColumnListView = (WaterFallListView) view.findViewById(R.id.multiImageListview);
		multiImageColumnListView.setXListViewListener(new WaterFallListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				isRefresh = true;
				onLoadData();
			}
			
			@Override
			public void onLoadMore() {
				// No network check before load-more, unlike BaseFragment.
				isRefresh = false;
				onLoadData();
			}
		});
	}
	
	@Override
	public void startRefresh() {
		multiImageColumnListView.startPullRefresh();
	}
	
	@Override
	public void stopRefresh() {
		multiImageColumnListView.stopRefresh();
		multiImageColumnListView.stopLoadMore();
		
	}
	
	@Override
	public void showLoadMore(boolean hasLoadMore) {
		if(hasLoadMore){
			multiImageColumnListView.showLoadMore();
		}else{
			multiImageColumnListView.hideLoadMore();
		}
	}
	
	@Override
	public void setAdater(BaseAdapter baseAdapter) {
		multiImageColumnListView.setAdapter(baseAdapter);
	}
	
	
	public void onLoadData(){
		
	}

	public WaterFallListView getMultiImageColumnListView(){
		return multiImageColumnListView;
	}

	/**
	 * 显示加载数据的layout
	 */
	public void initNotImgView(View view) {
		uiNotDataView = (UINotDataView) view
				.findViewById(R.id.uiNotDataView);
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		// A false clickLoadData refreshes when connected and otherwise shows the network error and
		// keeps the empty view.
		uiNotDataView.setClickLoadListener(new UINotDataView.IClickLoadListener() {

			@Override
			public void load() {
				boolean hasData = clickLoadData();
				if (!hasData) {
					if (UIApplication.application.isHasNetWork()) {
						uiNotDataView.gone();
						startRefresh();
					} else {
						alertView.show(
								R.drawable.network_error,
								R.string.network_error);
						uiNotDataView.show();
					}

				}
			}
		});
	}
}
