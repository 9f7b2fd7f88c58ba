/*
 * Variant of BaseActivity whose screens use a MultiImageColumnListView in place of the XListView.
 * startRefresh, stopRefresh, showLoadMore and setAdater are overridden to act on it, so inherited
 * code such as loadData and the no-data retry drives this view. initMultiColumnImageListView must
 * run after setContentView and before those methods.
 */
package net.dravator.temp.activity;

import android.widget.BaseAdapter;

import com.ab.view.listener.AbOnListViewListener;

import net.dravator.d0992.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.view.MultiImageColumnListView;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;

/**
 * 基类activity（带多列图片的listview的基类）
 * 
 * 
 */

public abstract class BaseMultiColumnImageActivity extends BaseActivity {

	/**
	 * Hides BaseActivity's isRefresh: the listener below sets this field, and subclasses that read
	 * isRefresh see this one.
	 */
	protected boolean isRefresh = false;
	public MultiImageColumnListView multiImageColumnListView;

	/**
	 * 初始化 MultiImageColumnListView
	 */
	public void initMultiColumnImageListView() {
		multiImageColumnListView = (MultiImageColumnListView) findViewById(R.id.multiImageListview);
		multiImageColumnListView.setXListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				onLoadData();
			}

			// Unlike the base list, load-more here calls onLoadData without checking the network
			// first.
			@Override
			public void onLoadMore() {
				isRefresh = false;
				onLoadData();
			}
		});
	}

	/**
	 * 刷新数据
	 */
	public void startRefresh() {
		multiImageColumnListView.startPullRefresh();
	}

	/**
	 * 停止刷新
	 */
	public void stopRefresh() {
		multiImageColumnListView.stopRefresh();
		multiImageColumnListView.stopLoadMore();
	}

	/**
	 * 显示或隐藏加载更多
	 * 
	 * @param isLoadMore
	 *            是否有读取更多的数据
	 */
	public void showLoadMore(boolean isLoadMore) {
		if (isLoadMore) {
			multiImageColumnListView.showLoadMore();
		} else {
			multiImageColumnListView.hideLoadMore();
		}
	}

	/***
	 * 设置适配器
	 */
	public void setAdater(BaseAdapter baseAdapter) {
		multiImageColumnListView.setAdapter(baseAdapter);
	}
	
	/**
	 * 初始化notDataView 无数据提示
	 */
	public void initNotImgView() {
		// Same retry flow as initNotDataView; the startRefresh it calls is the override above.
		uiNotDataView = (UINotDataView) findViewById(R.id.uiNotDataView);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		uiNotDataView.setClickLoadListener(new UINotDataView.IClickLoadListener() {

			@Override
			public void load() {
				boolean clickLoad = clickLoadData();
				if (!clickLoad) {
					boolean isNetConnected = UIApplication.application
							.isHasNetWork();
					if (isNetConnected) {
						uiNotDataView.gone();
						startRefresh();
					} else {
						alertView.show(R.drawable.network_error,
								R.string.network_error);
						uiNotDataView.show();
					}
				}

			}
		});
	}

	/**
	 * 获取数据
	 */
	public void onLoadData() {
	}

	public MultiImageColumnListView getMultiImageColumnListView() {
		return multiImageColumnListView;
	}
}
