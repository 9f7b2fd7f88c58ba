/*
 * Builds a news list with the ad carousel as its list header and runs two loads side by side: the
 * carousel fetches its items through the doInBackground and onPostExecute callbacks, while
 * NewsModelAction fetches pages of news whose listener merges them into the adapter. The inherited
 * isRefresh flag decides whether a result replaces the rows or is appended to them. List taps open
 * a detail screen and carousel taps open a template screen, both reached by reflection on a named
 * class.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.adapter.NewsModleAdapter;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * News list of column "mid" under a carousel of the column's linked items (adverts). The carousel
 * plays while the page is resumed.
 */
public class ListWithAdvFragment extends BaseFragment implements LargeSlideControl.CallBackRequestWebDataListener,
		LargeSlideControl.CallBackViewPagerOnclickListener {

	private String mid;
	private String moduleType;
	private LargeSlideControl advView;
	private NewsModleAdapter newsAdapter;
	private NewsModelAction newsAction;

	public ListWithAdvFragment() {
	}

	/**
	 * The values also go into the arguments bundle, because a fragment recreated through the empty
	 * constructor keeps only the bundle and starts with null fields.
	 */
	public ListWithAdvFragment(String mid, String moduleType) {
		this.mid = mid;
		this.moduleType = moduleType;
		setArguments(new Bundle());
		getArguments().putString("mid", mid);
		getArguments().putString("moduleType", moduleType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The values are read back from the arguments, not the fields, so a recreated fragment
		// gets the same column.
		mid = getArguments().getString("mid");
		moduleType = getArguments().getString("moduleType");
		View view = inflater.inflate(R.layout.list_with_adv_layout, null);
		initXListView(view);
		initNotDataView(view);
		advView = new LargeSlideControl(getActivity());
		advView.setCallBackRequestWebDataListener(this);
		advView.setViewPagerOnclickListener(this);
		// The header starts out as added here; onPostExecute calls showHeadView once the carousel
		// has at least one item.
		listView.addXHeadView(advView, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		newsAdapter = new NewsModleAdapter(getActivity(), R.layout.news_txt_item_layout, new int[] { R.id.ivNewsImg,
				R.id.tvNewsTxt, R.id.tvNewssummary }, NewsModel.class, new String[] { "imgUrl", "title" });
		setAdater(newsAdapter);
		newsAction = new NewsModelAction(getActivity());
		newsAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				// A refresh clears old rows only when the new page has rows, so an empty or failed
				// refresh keeps what was shown. For example, with 10 rows shown and a refresh
				// returning 0, the rows stay and the empty view stays hidden. The empty view
				// appears only on a refresh that returned nothing while the adapter is empty.
				stopRefresh();
				ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) newsAction.getData();
				int size = alNews == null ? 0 : alNews.size();
				if (size > 0) {
					if (isRefresh) {
						newsAdapter.clear();
					}
					newsAdapter.addAll(alNews, true);
					uiNotDataView.gone();
				} else if (isRefresh && isEmpty(newsAdapter)) {
					uiNotDataView.show();
				}
				// The number of rows in this page is passed so the action can decide whether
				// load-more stays offered.
				showLoadMore(newsAction.hasNextPage(size));
			}
		});
		// The carousel load and the first news load start together and do not wait for each other.
		advView.execute();
		loadData(newsAdapter);
	}

	@Override
	public void onLoadData() {
		// The page size is sent as the string "15"; mid and moduleType pick the column.
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "News/getnewslist");
		requestParams.put("pageSize", "15");
		requestParams.put("mid", mid);
		requestParams.put("moduleType", moduleType);
		newsAction.setRequestParams(requestParams);
		// The request is still sent without a network; the alert only warns the user.
		newsAction.execute(isRefresh);
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list's header.
		if (position > 0 && position <= newsAdapter.getCount()) {
			// The header takes position 0, so position 1 maps to adapter item 0. The upper bound
			// keeps out any position past the last row.
			Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(),
					newsAdapter.getItem(position - 1));
		}
	}

	/** The carousel's items, loaded on its own background task. */
	@Override
	public List<ShowLinkedModel> doInBackground() {
		// The ads are requested by the same column id, with needimg set to "1".
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowById");
		requestParams.put("id", mid);
		requestParams.put("needimg", "1");
		return HttpRequestHelper.getShowLinkedModelList(requestParams);
	}

	@Override
	public void onPostExecute() {
		if (advView.getAlAdvertinfos().size() > 0) {
			listView.showHeadView();
		}
	}

	@Override
	public void callback(int position) {
		// position is the carousel page index and is used directly on the ad list.
		Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate", getActivity(),
				(ShowLinkedModel) advView.getAlAdvertinfos().get(position), 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Autoplay starts only with two or more ads. The null check covers a resume before
		// onCreateView has created advView.
		if (advView != null && advView.getAlAdvertinfos().size() > 1) {
			advView.executeStartPlay();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (advView != null) {
			// Play stops on pause so the carousel does not keep turning while the page is hidden.
			advView.executeStopPlay();
		}
	}
}
