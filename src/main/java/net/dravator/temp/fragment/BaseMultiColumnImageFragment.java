/*
 * Adapts BaseFragment to a multi-column image list: it binds a MultiImageColumnListView and routes
 * its refresh and load-more callbacks into onLoadData. The list-control methods are overridden so
 * startRefresh, stopRefresh, showLoadMore and setAdater act on that view instead of BaseFragment's
 * listView.
 */
package net.dravator.temp.fragment;

import android.view.View;
import android.widget.BaseAdapter;

import com.ab.view.listener.AbOnListViewListener;

import net.dravator.d0992.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.view.MultiImageColumnListView;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;

public class BaseMultiColumnImageFragment extends BaseFragment{

	public MultiImageColumnListView multiImageColumnListView;
	/**
	 * Declared again, so this class's listeners set this field while code in BaseFragment keeps
	 * its own isRefresh.
	 */
	protected boolean isRefresh = false;
	/**
	 * 初始化瀑布流listView
	 */
	public void initMultiColumnImageListView(View view){
		multiImageColumnListView = (MultiImageColumnListView) view.findViewById(R.id.multiImageListview);
		multiImageColumnListView.setXListViewListener(new AbOnListViewListener() {
			
			@Override
			public void onRefresh() {
				isRefresh = true;
				onLoadData();
			}
			
			@Override
			public void onLoadMore() {
				// Unlike BaseFragment, load-more here calls onLoadData without checking the
				// network.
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

	public MultiImageColumnListView getMultiImageColumnListView(){
		return multiImageColumnListView;
	}

	/**
	 * 显示加载数据的layout
	 */
	public void initNotImgView(View view) {
		// Same steps as BaseFragment.initNotDataView; the retry reaches the multi-column view
		// because startRefresh is overridden.
		uiNotDataView = (UINotDataView) view
				.findViewById(R.id.uiNotDataView);
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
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
