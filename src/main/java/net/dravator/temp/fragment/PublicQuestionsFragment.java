/*
 * Shows a paged list of public questions loaded through a QuestionAction, each row showing the
 * user name, date and contents, plus a submit button that requires a logged-in user.
 * onActivityCreated builds the adapter and the action and starts the first refresh when the list
 * is empty. Each load asks for 15 items per page. The listener merges results only when the
 * response status is 2002 and otherwise shows the server's message. Tapping a row that has a web
 * url opens a detail activity, found by its class name through Reflection.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import java.util.HashMap;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.QuestionAction;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.QueSubmitActivity;
import net.dravator.temp.adapter.QuestionAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.QuestionModel;
import net.dravator.temp.bean.QuestionModelList;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.dialog.ToastView;

/**
 * 
 * 公众问政界面
 * 
 */
public class PublicQuestionsFragment extends BaseFragment implements
		View.OnClickListener {
	private QuestionAdapter publicQuestionAdapter;
	private QuestionAction questionAction;
	private ImageButton questionSub;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.public_question_layout, null);
		super.initXListView(view);
		super.initNotDataView(view);
		questionSub = (ImageButton) view.findViewById(R.id.ibtnSub);
		questionSub.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	public void init() {
		publicQuestionAdapter = new QuestionAdapter(
				getActivity(),
				R.layout.question_item_layout,
				new int[] { R.id.name, R.id.time,
						R.id.queContent }, QuestionModel.class,
				new String[] { "userName", "createDate", "contents" });
		setAdater(publicQuestionAdapter);
		questionAction = new QuestionAction(getActivity());
		questionAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				Object object = questionAction.getData();
				if (object != null) {
					QuestionModelList questionModels = (QuestionModelList) object;
					// Status 2002 is the only code treated as success; any other status shows the
					// response's message in the alert and leaves the list unchanged.
					if (questionModels.getStatus() == 2002) {
						List<QuestionModel> questionModelList = questionModels
								.getData();
						// size stays 0 when the data list is null, so hasNextPage is then asked
						// with 0.
						int size = 0;
						if (questionModelList != null) {
							size = questionModelList.size();
							// An empty page on a refresh does not clear the adapter, so the
							// earlier rows remain.
							if (size > 0) {
								if (isRefresh) {
									publicQuestionAdapter.clear();
								}
								publicQuestionAdapter
										.addAll(questionModelList, true);
								uiNotDataView.gone();
							}
						}
						showLoadMore(questionAction.hasNextPage(size));
					} else {
						alertView.show(R.drawable.network_error,
								questionModels.getMsg());
					}
				} else {
					showLoadMore(false);
					if (isRefresh && isEmpty(publicQuestionAdapter)) {
						uiNotDataView.show();
					}
				}
			}
		});
		loadData();
	}

	public void loadData() {
		if (publicQuestionAdapter != null && publicQuestionAdapter.getCount() == 0) {
			startRefresh();
		}
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		// The parameter map is rebuilt on every load, so each request sends only pageSize, as the
		// string "15".
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("pageSize", "15");
		questionAction.setRequestParams(map);
		questionAction.getQuestionList();
		questionAction.execute(isRefresh);
		// The request is still issued when offline; the alert is only added on top.
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error,
					R.string.network_error);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		super.onItemClick(arg0, arg1, arg2, arg3);
		// The position is reduced by one to skip the header row, so position 1 maps to adapter
		// item 0.
		QuestionModel questionModel = publicQuestionAdapter
				.getItem(arg2 - 1);
		String titleString = "";
		if (questionModel != null) {
			// Rows without a web url do nothing when tapped.
			if (!TextUtils.isEmpty(questionModel.getWapUrl())) {
				Bundle bundle = new Bundle();
				bundle.putString("linkUrl",
						questionModel.getWapUrl());
				bundle.putString("title", titleString);
				bundle.putBoolean("isHide", true);
				// The detail activity is started by passing its class name and the method name
				// "launcher" to Reflection, with the url, an empty title and isHide set to true.
				Reflection.callLauncher(
						"net.dravator.main.activity.WapDetailActivity",
						"launcher", getActivity(), bundle);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtnSub) {
			// Login is judged by the application's user model; when it is null, the user sees a
			// toast and is sent to the login screen instead of the submit screen.
			if (UIApplication.application.getUserModel() != null) {
				Bundle bundle = new Bundle();
				QueSubmitActivity.launcher(getActivity(),
						QueSubmitActivity.class, bundle);
			} else {
				ToastView.showToast("请先登录！");
				LoginActivity.launcher(getActivity(),
						LoginActivity.class, null);
			}

		}
	}
}
