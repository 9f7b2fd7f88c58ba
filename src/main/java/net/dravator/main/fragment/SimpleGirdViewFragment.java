/*
 * Paged grid of linked items for one id, 14 per page, each cell showing the item's title through
 * SimpleConverAdapter; the base pull view class drives the request and calls BindData with each
 * parsed page.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import net.dravator.d0992.R;
import net.dravator.temp.adapter.SimpleConverAdapter;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.fragment.PullViewFragment;

public class SimpleGirdViewFragment extends PullViewFragment {

	public SimpleGirdViewFragment() {
	}

	/**
	 * The id is kept in the arguments, and setContentView reads it back into mid before the
	 * request is built.
	 */
	public SimpleGirdViewFragment(String mid) {
		super(mid);
		setArguments(new Bundle());
		getArguments().putString("mid", mid);
	}

	@Override
	protected void onloadData() {
		// A new request is built on every call. isPage marks it as paged, so the base class can
		// ask for the following page.
		para = new RequestpPara();
		para.getPara().put("action", "General/GetShowById");
		para.getPara().put("id", mid);
		para.getPara().put("needimg", "0");
		para.getPara().put("pageSize", "14");
		para.isPage = true;
		para.setTargetClass(ShowLinkedModelList.class);
	}

	@Override
	public View setContentView(LayoutInflater inflater) {
		mid = getArguments().getString("mid");
		return inflater.inflate(R.layout.pull_gridview_layout, null);
	}

	@Override
	protected void initAdapter() {
		baseAdapter = new SimpleConverAdapter(getActivity(), R.layout.simple_conver_layout, new int[] { R.id.ivActivityTxt, R.id.ibtnClickActivity }, ShowLinkedModel.class, new String[] { "title" });
		gridView.setAdapter(baseAdapter);
	}

	@Override
	protected void BindData(Object object) {
		ShowLinkedModelList list = (ShowLinkedModelList) object;
		// On a pull-to-refresh the old rows are cleared; a load-more appends to them.
		if (isRefresh) {
			baseAdapter.clear();
		}
		baseAdapter.addAll(list.getData(), true);
		// Whether another page exists is judged from the size of this page. Load-more and the
		// footer are switched on or off together to match.
		boolean more = requestAction.hasGirdViewNextPage(list.getData().size());
		abPullToRefreshView.setLoadMoreEnable(more);
		if (more) {
			abPullToRefreshView.getFooterView().show();
		} else {
			abPullToRefreshView.getFooterView().hide();
		}
	}

}
