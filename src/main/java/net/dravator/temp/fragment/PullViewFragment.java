/*
 * Abstract base for screens that load data into a grid inside an AbPullToRefreshView, sending
 * every request through one RequestAction. Subclasses supply the layout, the adapter, a hook run
 * before each request, and BindData for non-string results. onCreateView inflates the layout and
 * wires the pull listeners. onActivityCreated creates the RequestAction, then calls initAdapter,
 * then initData, which sets the task listener and starts a header refresh. A header pull sets
 * isRefresh to true and a footer pull sets it to false, and both then call onloadData and
 * requestData. An optional RequsetListener is notified before and after each request.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.ab.base.adapter.PowerAdapter;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.view.AbPullToRefreshView;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;

import org.json.JSONException;
import org.json.JSONObject;
import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 下拉刷新控件加载数据
 */
@SuppressLint("ValidFragment")
public abstract class PullViewFragment extends BaseFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	protected PowerAdapter baseAdapter;
	protected FrameLayout pullViewLayout;
	protected GridView gridView;
	protected AbPullToRefreshView abPullToRefreshView;
	protected RequestAction requestAction;
	protected String mid;
	/**
	 * Request parameters handed to RequestAction on each requestData call; they must be set before
	 * it runs, for example in onloadData, which runs first on each pull.
	 */
	protected RequestpPara para;
	/**
	 * Optional observer; every call to it is null-checked.
	 */
	protected RequsetListener requsetListener;

	public void setRequsetListener(RequsetListener requsetListener) {
		this.requsetListener = requsetListener;
	}

	/**
	 * The public no-argument constructor lets the framework re-create the fragment; mid is then
	 * null.
	 */
	public PullViewFragment() {
		super();
	}

	public PullViewFragment(String mid) {
		super();
		this.mid = mid;
	}

	/**
	 * 设置界面布局资源文件
	 */
	public abstract View setContentView(LayoutInflater inflater);

	/**
	 * 初始化适配器
	 * */
	protected abstract void initAdapter();

	/**
	 * 请求数据成功后绑定数据
	 * */
	protected abstract void BindData(Object object);

	/**
	 * 开始加载数据前调用
	 * */
	protected abstract void onloadData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The subclass layout must contain the pullView and mPullRefreshView ids, because the pull
		// view is used right away for its listeners and by setProgressStyle.
		View view = setContentView(inflater);
		initNotDataView(view);
		pullViewLayout = (FrameLayout) view.findViewById(R.id.pullView);
		abPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);
		setProgressStyle(R.drawable.progress_circular);
		initView(view);
		return view;
	}

	public void initView(View view) {
		// The grid is optional; layouts without mGridView simply get no item click wiring.
		gridView = (GridView) view.findViewById(R.id.mGridView);
		if (gridView != null) {
			gridView.setOnItemClickListener(this);

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters here: requestAction must exist before initData sets its listener, and the
		// adapter is created before the first refresh can clear it or bind to it.
		requestAction = new RequestAction(getActivity());
		initAdapter();
		initData();
	}

	protected void setProgressStyle(int resourceId) {
		// The header and footer spinners use the same drawable.
		abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getActivity().getResources().getDrawable(resourceId));
		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(resourceId));
	}

	public void setBgColor(int color) {
		pullViewLayout.setBackgroundColor(color);
	}

	@Override
	public void initNotDataView(View view) {
		uiNotDataView = (UINotDataView) view.findViewById(R.id.uiNotDataView);
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		if (uiNotDataView != null) {
			uiNotDataView
					.setClickLoadListener(new UINotDataView.IClickLoadListener() {
						@Override
						public void load() {
							// 子类未处理时重新刷新
							if (!clickLoadData()) {
								abPullToRefreshView.headerRefreshing();
							}
						}
					});
		}
	}

	protected void initData() {
		requestAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				if (requsetListener != null) {
					requsetListener.onPreExecute();
				}
			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				Object object = requestAction.getData();
				if (object != null) {
					if (uiNotDataView != null) {
						uiNotDataView.gone();
					}
					// A String result is read as a JSON status reply rather than data; any other
					// non-null result is passed to BindData.
					if (object instanceof String) {
						try {
							JSONObject jsonObject = new JSONObject(
									object.toString());
							// Status 2004 on a refresh clears the adapter and shows the no-data
							// alert and placeholder. On a load-more it disables further loading,
							// hides the footer and shows an end-of-list alert.
							if (jsonObject.getInt("status") == 2004) {
								if (isRefresh) {
									if (baseAdapter != null) {
										baseAdapter.clear();
									}
									alertView.show(
											R.drawable.network_error, "没有数据");
									if (uiNotDataView != null) {
										uiNotDataView.show();
									}
								} else {
									abPullToRefreshView.setLoadMoreEnable(false);
									abPullToRefreshView.getFooterView().hide();
									alertView.show(
											R.drawable.network_error, "以上是全部数据");
								}
							} else if (!TextUtils.isEmpty(jsonObject
									.getString("data"))) {
								alertView.show(R.drawable.network_error,
										jsonObject.getString("data"));

							}
						} catch (JSONException e) {
							// Unparseable replies and missing fields both end in the generic
							// network error alert.
							alertView.show(R.drawable.network_error, R.string.network_error);
						}
					} else {
						BindData(object);
					}
				}

				else {
					// A null result shows the placeholder only on a refresh that leaves the
					// adapter empty.
					if (isRefresh && isEmpty(baseAdapter)) {
						uiNotDataView.show();
					}
				}
				// The post listener is notified after the result has been handled, in every
				// branch.
				if (requsetListener != null) {
					requsetListener.onPostExecute();
				}
			}
		});
		// Starts the first load by putting the view into header refresh, the same call used by the
		// placeholder tap.
		abPullToRefreshView.headerRefreshing();
	}

	protected void requestData() {
		// The parameters are set again on every request, so changes made in onloadData apply to
		// this call.
		requestAction.setRequestpPara(para);
		requestAction.execute(isRefresh);
		// When offline, the spinners are stopped at once and the alert is shown, though the
		// request was still issued.
		if (!UIApplication.application.isHasNetWork()) {
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	@Override
	public void stopRefresh() {
		// Ends both the header and the footer states, since the caller does not track which one
		// was active.
		abPullToRefreshView.onHeaderRefreshFinish();
		abPullToRefreshView.onFooterLoadFinish();

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// isRefresh is false, so results are appended and a 2004 status marks the end of the list.
		this.isRefresh = false;
		onloadData();
		requestData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// isRefresh is true, so a 2004 status clears the list and shows the no-data state.
		this.isRefresh = true;
		onloadData();
		requestData();
	}

	public interface RequsetListener {
		void onPreExecute();

		void onPostExecute();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		super.onItemClick(arg0, arg1, arg2, arg3);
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
