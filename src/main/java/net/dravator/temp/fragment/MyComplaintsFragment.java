/*
 * Shows the current user's complaints (QuestionModel items) in a paged pull-to-refresh list, with
 * a login prompt and an upload button. initData creates its own RequestAction, and every onResume
 * re-runs the login check, which starts a header refresh whenever a user model exists.
 * onPostExecute reads a String result as a JSON status reply and binds a list result inline,
 * setting load-more from hasNextPage even when the page is empty. Tapping an item opens a web
 * detail screen only when the item has a wap URL, and upload opens the complaint upload screen.
 */
package net.dravator.temp.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.InteractUploadActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.adapter.ComplaintsAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.QuestionModel;
import net.dravator.temp.bean.QuestionModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.dialog.ToastView;

import org.json.JSONException;
import org.json.JSONObject;
import org.drarivel.analytics.analytics.AnalyticsAgent;

public class MyComplaintsFragment extends PullViewFragment implements View.OnClickListener{

	private RelativeLayout rayDefaultComplaint,rayLoginComplaint;
	private TextView tvNodataComplaint;
	private ImageButton btnLoginComplaint,ibtnUpload;
	private ListView listView;
	
	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.complaint_pull_listview_layout, null);
	}
	
	@Override
	public void initView(View view) {
		// Visible for now; initComplaintData hides it on each resume while no user is logged in.
		ibtnUpload = (ImageButton) view.findViewById(R.id.ibtnUpload);
		ibtnUpload.setVisibility(View.VISIBLE);
		listView = (ListView) view.findViewById(R.id.mListView);
		listView.setOnItemClickListener(this);
		initDefaultComplaint(view);
	}
	
	/**
	 * Called from onResume, so the placeholder, the upload button and pull refresh follow the
	 * login state every time the page returns.
	 */
	private void initComplaintData(){
		if(UIApplication.getInstance().getUserModel() != null){
			showDefaultComplaint(true,false);
			ibtnUpload.setVisibility(View.VISIBLE);
			abPullToRefreshView.setPullRefreshEnable(true);
			abPullToRefreshView.headerRefreshing();
		}else{
			showDefaultComplaint(true,true);
			ibtnUpload.setVisibility(View.GONE);
			abPullToRefreshView.setPullRefreshEnable(false);
		}
	}
	
	private void initDefaultComplaint(View view){
		rayDefaultComplaint = (RelativeLayout) view.findViewById(R.id.rayBaoliao);
		rayLoginComplaint = (RelativeLayout) view.findViewById(R.id.rayLoginBaoliao);
		tvNodataComplaint = (TextView) view.findViewById(R.id.tv_nodata_baoliao);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to the drawable's minimum size first; the icon sits above the now-empty text.
		tvNodataComplaint.setText("");
		Drawable img = getResources().getDrawable(R.drawable.ic_no_complaint);
		if (img != null)
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		tvNodataComplaint.setCompoundDrawables(null, img, null, null);
		btnLoginComplaint = (ImageButton) view.findViewById(R.id.btnLogin);
		ibtnUpload = (ImageButton) view.findViewById(R.id.ibtnUpload);
		ibtnUpload.setBackgroundResource(R.xml.upload_broke_click);
		btnLoginComplaint.setOnClickListener(this);
		ibtnUpload.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// A new RequestAction is made here, and the listener is attached to it rather than to any
		// inherited instance.
		requestAction = new RequestAction(getActivity());
		requestAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				Object object = requestAction.getData();
				if (object != null) {
					// Any non-null result hides the no-data text first; only a 2004 reply on
					// refresh shows it again.
					tvNodataComplaint.setVisibility(View.GONE);
					if(object instanceof String){
						JSONObject json = null;
						try {
							json = new JSONObject(object.toString());
							if (json.getInt("status") == 2004) {
								// On refresh, 2004 shows "no data" but leaves the adapter's old
								// rows in place. On load-more, it only turns off load-more,
								// without hiding the footer.
								if (isRefresh) {
									alertView.show(R.drawable.network_error, "没有数据");
									tvNodataComplaint.setVisibility(View.VISIBLE);
								} else {
									abPullToRefreshView.setLoadMoreEnable(false);
									alertView.show(R.drawable.network_error, "以上是全部数据");
								}
							} else {
								if(!TextUtils.isEmpty(json.getString("data")))
									alertView.show(R.drawable.network_error, json.getString("data"));
							}
						} catch (JSONException e) {
							alertView.show(R.drawable.network_error, R.string.network_error);
						}
					}else{
						// Binds inline rather than through BindData. When data is null or empty,
						// length stays 0 and hasNextPage(0) still sets load-more.
						QuestionModelList list = (QuestionModelList) object;
						int length = 0;
						if (list.getData() != null) {
							length = list.getData().size();
							if (length > 0) {
								ArrayList<QuestionModel> data = (ArrayList<QuestionModel>)list.getData();
								if (isRefresh) {
									baseAdapter.clear();
								}
								baseAdapter.addAll(data,true);
								showDefaultComplaint(false,false);
							}
						}
						boolean hasNextPage = requestAction.hasNextPage(length);
						abPullToRefreshView.setLoadMoreEnable(hasNextPage);
					}
				} else {
					// A null result shows the no-data text but leaves the visibility of the
					// default layout and the login prompt unchanged.
					tvNodataComplaint.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initComplaintData();
		AnalyticsAgent.onPageStart(getActivity(), this.getClass().getName());
	}
	
	/**
	 * 显示黑洞
	 * 
	 * @param showAll 是否显示默认布局
	 * @param showLogin 是否显示登录提示
	 */
	private void showDefaultComplaint(boolean showAll,boolean showLogin) {
		if(showAll){
			rayDefaultComplaint.setVisibility(View.VISIBLE);
			if(showLogin){
				rayLoginComplaint.setVisibility(View.VISIBLE);
				tvNodataComplaint.setVisibility(View.GONE);
			}else{
				rayLoginComplaint.setVisibility(View.GONE);
				tvNodataComplaint.setVisibility(View.VISIBLE);
			}
		}else{
			rayDefaultComplaint.setVisibility(View.GONE);
		}
	}

	@Override
	protected void BindData(Object object) {
		// Unlike the inline path in onPostExecute, this does not hide the placeholder, and it
		// changes load-more only when the page has items.
		QuestionModelList list = (QuestionModelList) object;
		if (list.getData() != null) {
			int length = list.getData().size();
			if (length > 0) {
				ArrayList<QuestionModel> data = (ArrayList<QuestionModel>)list.getData();
				if (isRefresh) {
					baseAdapter.clear();
				}
				baseAdapter.addAll(data,true);
				boolean hasNextPage = requestAction.hasNextPage(length);
				abPullToRefreshView.setLoadMoreEnable(hasNextPage);
			}
		}
	}

	@Override
	protected void initAdapter() {
		// Three view ids are passed, but only two QuestionModel field names.
		baseAdapter = new ComplaintsAdapter(getActivity(),
				R.layout.complaints_txt_item_layout,new int[]{R.id.ivNewsImg,R.id.tvComplainsummary,R.id.videoPlay},
				QuestionModel.class, new String[]{"imgUrl","contents"});
		listView.setAdapter(baseAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onloadData() {
		para = new RequestpPara();
		para.getPara().put("action", "NetWork/GetList");
		para.getPara().put("pageSize", "15");
		para.getPara().put("code", "1");
		if(UIApplication.getInstance().getUserModel() != null)
			para.getPara().put("uid",UIApplication.getInstance().getUserModel().getUserId());
		para.isCache = true;
		para.isPage = true;
		// For example, uid "12" gives the key "NetWork/GetList1_12"; the key does not change with
		// the page.
		para.setCacheKey("NetWork/GetList1_" + para.getPara().get("uid"));
		para.setTargetClass(QuestionModelList.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		QuestionModel questionModel = (QuestionModel) baseAdapter.getItem(position);
		// A null item or one without a wap URL is ignored; the detail screen gets an empty title
		// and isHide set.
		if(questionModel != null && !TextUtils.isEmpty(questionModel.getWapUrl())){
			Bundle extras = new Bundle();
			extras.putString("linkUrl", questionModel.getWapUrl());
			extras.putString("title", "");
			extras.putBoolean("isHide", true);
			Reflection.callLauncher("net.dravator.main.activity.WapDetailActivity", "launcher" , getActivity() , extras);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnLogin) {
			// Login is started with no filter extra, so nothing ties its return to a refresh
			// except the onResume check.
			LoginActivity.launcher(getActivity());
		} else if(view.getId() == R.id.ibtnUpload){
			if(UIApplication.application.getUserModel() == null ){
				ToastView.showToast("请先登录!");
				LoginActivity.launcher(getActivity());
			}else{
				// The upload screen is told which server action to post to and which title to
				// show.
				Bundle eBundle = new Bundle();
				eBundle.putString("action", "NetWork/SaveComplainantInfo");
				eBundle.putString("title", "我要投诉");
				InteractUploadActivity.launcher(getActivity(), InteractUploadActivity.class,eBundle);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), this.getClass().getName());
	}
}
