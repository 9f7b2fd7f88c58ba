/*
 * Shows a single opinion and its reply in a list, chosen by the "id" intent extra. initData builds
 * the adapter and an OpinionAction whose listener adds the returned OpinionReply to the adapter.
 * onLoadData requests the detail for the stored id; after the first non-null result,
 * pull-to-refresh is turned off and load-more stays hidden.
 */
package net.dravator.temp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.OpinionAction;
import net.dravator.temp.adapter.OpinionDetailAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.OpinionReply;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 重点关注 回复 列表
 * 
 */
public class OpinionReplyActivity extends BaseActivity implements View.OnClickListener{

	private Bundle bundle;

	private int opinionId;//意见id

	private OpinionDetailAdapter opDetailAdapter;//UI界面

	private OpinionAction opinionAction;//访问

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.strategy_activity_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		initXListView();
		initNotDataView();
		bundle = getIntent().getExtras();
		// With no extras the id falls back to 0.
		opinionId = bundle == null ? 0 : bundle.getInt("id");
		showLeftButton("详情", R.xml.detail_back_click);
		setTitleTextColor(Color.parseColor("#121212"));
		setTitleBackgroundRes(R.color.white);

		initData();
		initGestureEvent(listView, this);
		// Runs only after initData, because loading needs the adapter and the action's listener
		// that initData creates.
		loadData(opDetailAdapter);
	}

	/**
	 * 初始化界面
	 */
	private void initData() {

		opDetailAdapter = new OpinionDetailAdapter(this, R.layout.opinion_reply_item,
				new int[] { R.id.tvAsk, R.id.tvReply, R.id.llReply }, OpinionReply.class,
				new String[] { "answerContent", "replyContent" });

		setAdater(opDetailAdapter);

		opinionAction = new OpinionAction(this);
		opinionAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = opinionAction.getData();
				// Refresh stops and load-more hides on every result, since the data is one object
				// and never paged.
				stopRefresh();
				showLoadMore(false);

				if (object != null) {
					OpinionReply opinionReply = (OpinionReply) object;
					if (opinionReply != null) {
						if (isRefresh) {
							opDetailAdapter.clear();
						}

						// A single reply object is added, with isRefresh passed through to the
						// adapter.
						opDetailAdapter.addObject(opinionReply, isRefresh);
					}
					uiNotDataView.gone();
					// Once data is shown, pull-to-refresh is turned off, so a successful load is
					// not requested again by pulling.
					listView.setPullRefreshEnable(false);

				} else {
					// The empty view appears only on a refresh, and only when the adapter
					// is empty.
					if (isRefresh && isEmpty(opDetailAdapter)) {
						uiNotDataView.show();
					}

				}

			}
		});

	}

	/**
	 * 加载数据
	 */
	@Override
	protected void onLoadData() {
		super.onLoadData();

		//获得数据
		opinionAction.opinionDetail(opinionId);

		// The request is already sent; the network check only chooses between hiding the empty
		// view and showing the network alert.
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this, getClass().getName());
		AnalyticsAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, getClass().getName());
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onClick(View arg0) {

	}

}
