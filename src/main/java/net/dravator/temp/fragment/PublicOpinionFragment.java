/*
 * Shows a pull-to-refresh list of opinion items fetched through an OpinionAction, with a keyword
 * search box and a button that opens a submit screen. onCreateView inflates the layout and wires
 * the buttons. onActivityCreated then builds the adapter and the action, attaches a listener that
 * merges each result into the adapter, and starts a first refresh only when the list is empty. The
 * search key is shared state: a refresh clears it, while the search button sets it and reruns the
 * request on an emptied list. Tapping a row opens a reply screen with that item's id.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.OpinionAction;
import net.dravator.temp.activity.OpinionReplyActivity;
import net.dravator.temp.activity.OpinionSubmitActivity;
import net.dravator.temp.adapter.OpinionModleAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.OpinionModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.dialog.ToastView;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 公众意见
 */
public class PublicOpinionFragment extends BaseFragment implements
		View.OnClickListener {
	private OpinionModleAdapter opinionAdapter;
	private OpinionAction opinion;
	private EditText etSearch;
	private Button btnSearch;
	private Button btnAsk;
	/**
	 * Current search keyword passed to opinionList; null means the unfiltered list.
	 */
	private String key;

	public EditText getEtSearch() {
		return etSearch;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.public_opinion_layout, null);
		super.initXListView(view);
		super.initNotDataView(view);
		btnSearch = (Button) view.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		btnAsk = (Button) view.findViewById(R.id.btnAsk);
		btnAsk.setOnClickListener(this);
		etSearch = (EditText) view.findViewById(R.id.etSearch);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	public void init() {
		// Each row binds the "title" property of an OpinionModel to the tvNewsTxt view.
		opinionAdapter = new OpinionModleAdapter(getActivity(),
				R.layout.opinion_txt_item_layout,
				new int[] { R.id.tvNewsTxt }, OpinionModel.class, new String[] {
						"title",});
		setAdater(opinionAdapter);
		opinion = new OpinionAction(getActivity());
		opinion.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				stopRefresh();
				// A non-null result is cast to a list of OpinionModel; a null result takes the
				// else branch below.
				Object object = opinion.getData();
				if (object != null) {
					ArrayList<OpinionModel>  opinions = (ArrayList<OpinionModel>) object;
					if (opinions != null && opinions.size()>0) {
						// On a refresh the old rows are cleared before the new page is added; a
						// load-more only appends. An empty page changes nothing, so previous rows
						// stay.
						if (isRefresh) {
							opinionAdapter.clear();
						}
						opinionAdapter.addAll(opinions,true);
					}
					uiNotDataView.gone();
					// The load-more footer follows whether the action reports another page, given
					// the size of the page just received.
					showLoadMore(opinion.hasNextPage(opinions.size()));
					stopRefresh();
				} else {
					stopRefresh();
					showLoadMore(false);
					// The empty placeholder appears only on a refresh that leaves the adapter
					// empty; a failed load-more keeps the existing rows visible.
					if (isRefresh && isEmpty(opinionAdapter)) {
						uiNotDataView.show();
					}
				}
				 listView.showHeadView();
			}
		});
		loadData();
	}

	public void loadData() {
		// Starts a refresh only when the adapter has no rows yet.
		if (opinionAdapter != null && opinionAdapter.getCount() == 0) {
			startRefresh();
		}
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		// A refresh drops any search key and empties the search box, so pulling down returns to
		// the unfiltered list. A load-more keeps the key, so the next page stays within the same
		// search.
		if (isRefresh) {
			key = null;
			etSearch.setText("");
		}
		opinion.opinionList(key);
		opinion.execute(isRefresh);
		
		// The request is issued first; when offline, the network alert is shown as well.
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		} else {
			alertView.show(R.drawable.network_error,
					R.string.network_error);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		super.onItemClick(arg0, arg1, arg2, arg3);
		// The position is reduced by one to skip the list's header row, so position 1 maps to
		// adapter item 0.
		OpinionModel opinionModel = opinionAdapter
				.getItem(arg2 - 1);
		Bundle bundle = new Bundle();
		bundle.putInt("id", opinionModel.getId());
		OpinionReplyActivity.launcher(getActivity(),
				OpinionReplyActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSearch) {
			// The input is trimmed, so a keyword of only spaces counts as empty and shows the
			// prompt toast instead.
			key = etSearch.getText().toString().trim();
			if (!TextUtils.isEmpty(key)) {
				uiNotDataView.gone();
				opinion.opinionList(key);
				// The adapter is emptied first, so the search results replace the current list
				// instead of following it.
				opinionAdapter.clearList(true);
				opinion.execute(true);
			} else {
				ToastView.showToast("请输入搜索关键字");
			}

		} else if (v.getId() == R.id.btnAsk) {
			Bundle bundle = new Bundle();
			// The submit screen is opened with an empty title.
			bundle.putString("title", "");
			OpinionSubmitActivity.launcher(getActivity(),
					OpinionSubmitActivity.class, bundle);
		}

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
		// Hides the soft keyboard using the search box's window token, so it does not stay open
		// after the screen is left.
		KeyboardManager.getStance().hidenSoftKeyboard(getActivity(),
				etSearch.getWindowToken());
	}

}
