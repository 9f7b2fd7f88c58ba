/*
 * Shows a list of people to ask, grouped under section headers, and returns the tapped entry to
 * the caller as the "data" extra with RESULT_OK. When the adapter is empty on open, loadData
 * starts a pull refresh, and onLoadData asks QuestionAction for the people tree. The task listener
 * converts the returned tree into SubCategory sections and fills the adapter. After the first
 * successful load, pull-to-refresh is turned off, so the list is fetched once per screen.
 */
package net.dravator.temp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.QuestionAction;
import net.dravator.temp.adapter.AskSelectAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.AskPeopleTree;
import net.dravator.temp.bean.AskPeopleTreeList;
import net.dravator.temp.bean.SubCategory;

public class AskSelectActivity extends BaseActivity implements View.OnClickListener {

	private QuestionAction askAction;
	private AskSelectAdapter askSelectAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strategy_activity_layout);

		// Views must be looked up after setContentView and before the title, list and no-data
		// calls below, which use them.
		super.initView();
		initXListView();
		initNotDataView();
		showLeftButton("提问对象", R.xml.detail_back_click);
		setTitleBackgroundColor(getResources().getColor(R.color.white));
		setTitleTextColor(Color.parseColor("#121212"));

		// The adapter and action must exist before loadData and the gesture setup, since loadData
		// reads the adapter count and onLoadData calls askAction.
		initData();
		initGestureEvent(listView, AskSelectActivity.this);

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有下拉刷新头部，位置需减一
				AskPeopleTree obj = (AskPeopleTree) askSelectAdapter
						.getItem(position - 1);
				Intent intent = new Intent();
				intent.putExtra("data", obj);
				setResult(RESULT_OK, intent);
				finishactivity(AskSelectActivity.this);
			}
		});
		loadData(askSelectAdapter);
		showLoadMore(false);
	}

	private void initData() {
		askSelectAdapter = new AskSelectAdapter(AskSelectActivity.this);
		setAdater(askSelectAdapter);
		askAction = new QuestionAction(this);
		askAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				Object object = askAction.getData();
				if (object != null) {
					AskPeopleTreeList list = (AskPeopleTreeList) object;
					// Only status 2002 is handled as a result. Any other status shows the response
					// message in the alert view, and an empty data list leaves the adapter
					// unchanged.
					if (list.getStatus() == 2002) {
						List<AskPeopleTree> data = list.getData();
						if (data != null && data.size() > 0) {
							if (isRefresh) {
								askSelectAdapter.clear();
							}
							List<Object> obj = dataHandleToList(data);
							askSelectAdapter.addData(obj, isRefresh);
							uiNotDataView.gone();
							listView.setPullRefreshEnable(false);
						}
					} else {
						alertView.show(R.drawable.network_error,
								list.getMsg());
					}
				} else {
					showLoadMore(false);
					// The empty view shows only on a refresh with no items.
					if (isRefresh && isEmpty(askSelectAdapter)) {
						uiNotDataView.show();
					}
				}
			}
		});
	}
	
	/**
	 * 将数据转换成带标题的列表
	 * @param askPeopleTrees
	 * @return 分类列表
	 */
	private List<Object> dataHandleToList(List<AskPeopleTree> askPeopleTrees){
		// Each top-level node becomes one SubCategory titled with its name and holding its
		// children, so three nodes give three sections.
		List<Object> types = new ArrayList<Object>();
		for (int i = 0; i < askPeopleTrees.size() ; i++) {
			AskPeopleTree askPeopleTree = askPeopleTrees.get(i);
			SubCategory category = new SubCategory(askPeopleTree.getName());
			category.addItems(askPeopleTree.getChildren());
			types.add(category);
		}
		return types;
	}		

	@Override
	protected void onLoadData() {
		super.onLoadData();
		askAction.getAskPeopleTree();
		// The request is issued even without a network; the alert only informs the user.
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error,
					R.string.network_error);
		}
	}

	

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 相应点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			setResult(RESULT_OK, null);
		}
	}

	
}
