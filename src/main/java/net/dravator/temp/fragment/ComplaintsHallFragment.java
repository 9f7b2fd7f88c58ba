/*
 * Shows a paged, cached list of QuestionModel entries fetched with "NetWork/GetList" and code "1",
 * using the hooks of PullViewFragment. initAdapter builds the adapter, onloadData fills the
 * request, and BindData either replaces the rows on refresh or appends the next page. Tapping a
 * row opens its web address in a detail activity.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.adapter.ComplaintsAdapter;
import net.dravator.temp.bean.QuestionModel;
import net.dravator.temp.bean.QuestionModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.common.Reflection;

public class ComplaintsHallFragment extends PullViewFragment implements
		View.OnClickListener {

	private ListView listView;

	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.pull_listview_layout, null);
	}

	@Override
	public void initView(View view) {
		listView = (ListView) view.findViewById(R.id.mListView);
		listView.setOnItemClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void BindData(Object object) {
		QuestionModelList list = ((QuestionModelList) object);
		// A null or empty page leaves the adapter and the footer unchanged.
		if (list.getData() != null) {
			int size = list.getData().size();
			if (size > 0) {
				ArrayList<QuestionModel> items = ((ArrayList<QuestionModel>) list
						.getData());
				if (isRefresh) {
					baseAdapter.clear();
				}
				baseAdapter.addAll(items, true);

				// The footer and load-more stay enabled only while hasNextPage reports more data
				// for this page size.
				if (requestAction.hasNextPage(size)) {
					abPullToRefreshView.getFooterView().show();
					abPullToRefreshView.setLoadMoreEnable(true);
				} else {
					abPullToRefreshView.getFooterView().hide();
					abPullToRefreshView.setLoadMoreEnable(false);
				}
			}
		}
	}

	@Override
	protected void initAdapter() {

		// The adapter receives three view ids but only two field names, imgUrl and contents.
		baseAdapter = new ComplaintsAdapter(getActivity(),
				R.layout.complaints_txt_item_layout, new int[] {
						R.id.ivNewsImg, R.id.tvComplainsummary,
						R.id.videoPlay, }, QuestionModel.class, new String[] {
						"imgUrl", "contents" });

		listView.setAdapter(baseAdapter);
		// 给listview添加监听
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onloadData() {
		// 点击刷新 加载网络数据的操作
		para = new RequestpPara();
		para.getPara().put("action", "NetWork/GetList");
		para.getPara().put("pageSize", "15");
		para.getPara().put("code", "1");
		para.isCache = true;
		para.isPage = true;
		// The code is fixed, so the cache key is always "NetWork/GetList1".
		para.setCacheKey("NetWork/GetList" + 1);
		para.setTargetClass(QuestionModelList.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		QuestionModel qmodel = (QuestionModel) baseAdapter.getItem(position);
		// Rows with no model or an empty wap URL do nothing when tapped.
		if (qmodel == null || TextUtils.isEmpty(qmodel.getWapUrl()))
			return;
		Bundle bundle = new Bundle();
		bundle.putString("linkUrl", qmodel.getWapUrl());
		bundle.putString("title", "");
		// The detail page gets an empty title and isHide set to true.
		bundle.putBoolean("isHide", true);
		Reflection
				.callLauncher(
						"net.dravator.main.activity.WapDetailActivity",
						"launcher", getActivity(), bundle);
	}

	@Override
	public void onClick(View v) {
	}

}
