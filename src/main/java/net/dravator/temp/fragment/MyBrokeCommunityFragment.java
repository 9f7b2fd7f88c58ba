/*
 * Shows a paged list of broke items for one mid, fetched through the inherited requestAction and
 * shown in a pull-to-refresh list. When a user model exists, it enables pull refresh and starts a
 * header refresh; otherwise it shows a login prompt and sends no request. The task listener's
 * onPostExecute sorts each result: a String is read as a JSON status reply, and anything else goes
 * to BindData, which fills the adapter and sets load-more. A receiver for "BrokeUpdateAction"
 * re-runs the login check, and the login and upload screens are started with that same action as
 * their "filter" extra.
 */
package net.dravator.temp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.ShootUploadActivity;
import net.dravator.temp.adapter.BrokeModelAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.BrokeItem;
import net.dravator.temp.bean.BrokeItemList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.PageDownGestureEvent;
import net.dravator.temp.view.UIAlertView;

import org.json.JSONException;
import org.json.JSONObject;
import org.drarivel.analytics.analytics.AnalyticsAgent;

public class MyBrokeCommunityFragment extends PullViewFragment implements View.OnClickListener{

	private RelativeLayout rayDefaultBaoliao,rayLoginBaoliao;
	private TextView tvNodataBaoliao;
	private ImageButton btnLoginBaoliao,ibtnUpload;
	private ListView listView;
	
	/**
	 * Both animations are loaded in initAdapter with fill-after set, so the upload button stays
	 * where the last slide left it; isShow records which of the two slides ran last.
	 */
	private Animation animRightOut,animRightIn;
	/**
	 * True while the upload button is in view and clickable; only the gesture listener flips it,
	 * always together with setClickable.
	 */
	private boolean isShow = true;
	private BrokeUpdateReceiver receiver;
	protected PageDownGestureEvent pageDownGestureEvent;
	
	private String mid;
	/**
	 * The mid is sent with each request and is part of the cache key, so each instance caches its
	 * own list. It is kept in the arguments too, for the instance the system re-creates through
	 * the empty constructor.
	 */
	public MyBrokeCommunityFragment() {
	}

	/**
	 * The field is set here, but initView reads mid back from the arguments, so the Bundle is the
	 * value a re-created instance will use.
	 */
	public MyBrokeCommunityFragment(String mid) {
		super();
		this.mid = mid;
		setArguments(new Bundle());
		getArguments().putString("mid", mid);
	}

	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.mybroke_listview_layout, null);
	}
	
	@Override
	public  void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(getActivity(), this.getClass().getName());
	};

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), this.getClass().getName());
	}
	
	/**
	 * alertView is an inherited field assigned here; the result handling in initData shows its
	 * messages through it.
	 */
	private void initDefaultBaoliao(View view){
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		rayDefaultBaoliao = (RelativeLayout) view.findViewById(R.id.rayBaoliao);
		rayLoginBaoliao = (RelativeLayout) view.findViewById(R.id.rayLoginBaoliao);
		tvNodataBaoliao = (TextView) view.findViewById(R.id.tv_nodata_baoliao);
		btnLoginBaoliao = (ImageButton) view.findViewById(R.id.btnLogin);
		ibtnUpload = (ImageButton) view.findViewById(R.id.ibtnUpload);
		btnLoginBaoliao.setOnClickListener(this);
		ibtnUpload.setOnClickListener(this);
	}
	
	/**
	 * Logged in: the placeholder shows the no-data text, pull refresh is on, and headerRefreshing
	 * starts a load. Logged out: the placeholder shows the login prompt, pull refresh is off, and
	 * no request starts.
	 */
	private void initBaoliaoData(){
		if(UIApplication.getInstance().getUserModel() != null){
			showDefaultBaoliao(true,false);
			abPullToRefreshView.setPullRefreshEnable(true);
			abPullToRefreshView.headerRefreshing();
		}else{
			showDefaultBaoliao(true,true);
			abPullToRefreshView.setPullRefreshEnable(false);
		}
	}
	

	/**
	 * 显示黑洞
	 * 
	 * @param showAll 是否显示默认布局
	 * @param showLogin 是否显示登录提示
	 */
	private void showDefaultBaoliao(boolean showAll,boolean showLogin) {
		if(showAll){
			rayDefaultBaoliao.setVisibility(View.VISIBLE);
			if(showLogin){
				rayLoginBaoliao.setVisibility(View.VISIBLE);
				tvNodataBaoliao.setVisibility(View.GONE);
			}else{
				rayLoginBaoliao.setVisibility(View.GONE);
				tvNodataBaoliao.setVisibility(View.VISIBLE);
			}
		}else{
			rayDefaultBaoliao.setVisibility(View.GONE);
		}
	}

	
	@Override
	public void initView(View view) {
		super.initView(view);
		mid = getArguments().getString("mid");
		listView = (ListView) view.findViewById(R.id.mListView);
		initDefaultBaoliao(view);
		
		// Registered once: a view made again keeps the one receiver, which onDestroy unregisters.
		if (receiver == null) {
			receiver = new BrokeUpdateReceiver();
			IntentFilter filter = new IntentFilter("BrokeUpdateAction");
			getActivity().registerReceiver(receiver, filter);
		}
		
		 // The listener gets isDown for each detected vertical gesture on the list.
		 pageDownGestureEvent = new PageDownGestureEvent(getActivity());
		 pageDownGestureEvent.setGestureTouchView(listView, new PageDownGestureEvent.GestureOrientationListener() {
			
			@Override
			public void orientation(boolean isDown) {
				if (isDown) {
					// The button only moves once the adapter holds more than 6 items; with 5 rows
					// it stays put. Hiding it also makes it unclickable, so the off-screen button
					// takes no taps.
					if (isShow && baseAdapter.getCount()>6) {
						ibtnUpload.clearAnimation();
						ibtnUpload.startAnimation(animRightOut);
						isShow = !isShow;
						ibtnUpload.setClickable(isShow);
					}
				}else{
					if(!(isShow) && baseAdapter.getCount()>6){
						ibtnUpload.clearAnimation();
						ibtnUpload.startAnimation(animRightIn);	
						isShow = !isShow;
						ibtnUpload.setClickable(isShow);
					}
				}
			}
		});
	}
	
	@Override
	protected void initData() {
		requestAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				// The pre- and post-execute steps are forwarded to requsetListener when one is
				// set.
				if (requsetListener != null) {
					requsetListener.onPreExecute();
				}
			}

			@Override
			public void onPostExecute() {
				// The refresh indicator is stopped first, so it ends for every kind of result,
				// including a JSON parse failure.
				stopRefresh();			
				Object object = requestAction.getData();
				
				if (object != null) {
					if(object instanceof String){
						JSONObject json = null;
						try {
							json = new JSONObject(object.toString());
							// Status 2004 means no items. On refresh, it empties the adapter and
							// shows the no-data placeholder. On load-more, it turns off load-more,
							// hides the footer and shows an end-of-list message.
							if (json.getInt("status") == 2004) {
								if (isRefresh) {
									if(baseAdapter!=null)
										baseAdapter.clear();
									showDefaultBaoliao(true,false);
								} else {
									abPullToRefreshView.setLoadMoreEnable(false);
									abPullToRefreshView.getFooterView().hide();
									alertView.show(R.drawable.network_error, "以上是全部数据");
								}
							} else {
								// For any other status, the "data" string is shown as the message.
								// A reply missing "status" or "data" throws JSONException and
								// shows the generic network error instead.
								if(!TextUtils.isEmpty(json.getString("data")))
									alertView.show(R.drawable.network_error, json.getString("data"));
							}
						} catch (JSONException e) {
							alertView.show(R.drawable.network_error, R.string.network_error);
						}
						
					}else{
						BindData(object);
					}
				} else {
					// A null result changes the view only on refresh, and only when the
					// adapter is empty.
					if (isRefresh) {
						if (isEmpty(baseAdapter)) {
							showDefaultBaoliao(true,false);
						}
					}
				}

				if (requsetListener != null) {
					requsetListener.onPostExecute();
				}
			}
		});
		initBaoliaoData();
	}
	

	@Override
	protected void BindData(Object object) {
		// Only a non-empty page changes anything. The adapter is cleared on refresh only when new
		// items arrived, so an empty refresh page keeps the old rows and the footer's previous
		// state.
		BrokeItemList list = (BrokeItemList) object;
		if (list.getData() != null) {
			int length = list.getData().size();
			if (length > 0) {
				ArrayList<BrokeItem> data = (ArrayList<BrokeItem>)list.getData() ;
				if (isRefresh) {
					baseAdapter.clear();
				}
				baseAdapter.addAll(data,true);
				showDefaultBaoliao(false,false);
				// hasNextPage is given this page's item count; the footer and load-more are shown
				// or hidden together from its answer.
				boolean hasNextPage = requestAction.hasNextPage(length);
				if (hasNextPage) {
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
		// The view-id array has six entries (it includes brokeImgs), while the BrokeItem
		// field-name array has five.
		baseAdapter = new BrokeModelAdapter(getActivity(), 
				R.layout.broke_community_item_layout,new int[]{R.id.tvTitle,R.id.tvContent,R.id.tvName,R.id.brokeComment,R.id.tvTime,R.id.brokeImgs},
				BrokeItem.class, new String[]{"title","description","userName","commentCount","create_Date"});
		listView.setAdapter(baseAdapter);
		listView.setOnItemClickListener(this);
		
		animRightIn  = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
		animRightIn.setFillAfter(true);
		animRightOut = AnimationUtils.loadAnimation(getActivity(), R.anim.right_out);
		animRightOut.setFillAfter(true);
		
	}

	@Override
	protected void onloadData() {
		// A new parameter set is built on each call; uid is added only when a user model exists.
		para = new RequestpPara();
		para.getPara().put("action", "News/GetBrokeList");
		para.getPara().put("pageSize", "15");
		para.getPara().put("mid", mid);
		if(UIApplication.getInstance().getUserModel() != null)
			para.getPara().put("uid",UIApplication.getInstance().getUserModel().getUserId());
		para.getPara().put("moduleType", "17010");
		para.isCache = true;
		para.isPage = true;
		// the user's own list is cached apart from the community list of the same mid
		para.setCacheKey("News/GetBrokeList"+mid+"_"+para.getPara().get("uid"));
		para.setTargetClass(BrokeItemList.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The id is turned into a string by concatenation. The detail screen is started by class
		// name through Reflection, calling its "launcher" method.
		BrokeItem item = (BrokeItem) baseAdapter.getItem(position);
		Bundle extras = new Bundle();
		extras.putString("id", item.getId()+"");
		extras.putString("linkUrl", item.getWapUrl());
		extras.putString("moduleType", "17010");
		Reflection.callLauncher("net.dravator.main.activity.WapNewsActivity", "launcher" , getActivity() , extras);
	}	
	
	@Override
	public void onClick(View view) {
		// Both login paths pass "BrokeUpdateAction" as the filter, which is the action
		// BrokeUpdateReceiver listens for.
		if (view.getId() == R.id.btnLogin) {
			Bundle eBundle = new Bundle();
			eBundle.putString("filter", "BrokeUpdateAction");
			LoginActivity.launcher(getActivity(),LoginActivity.class,eBundle);
		} else if(view.getId() == R.id.ibtnUpload){
			if(UIApplication.application.getUserModel() == null ){
				ToastView.showToast("请先登录!");
				Bundle eBundle = new Bundle();
				eBundle.putString("filter", "BrokeUpdateAction");
				LoginActivity.launcher(getActivity(),LoginActivity.class,eBundle);
			}else{
				Bundle eBundle = new Bundle();
				eBundle.putString("title","上传");
				eBundle.putBoolean("isExposure", true);
				// The upload screen gets this fragment's mid, with code "1" and the same filter
				// action.
				eBundle.putString("mid", mid);
				eBundle.putString("code", "1");
				eBundle.putString("filter", "BrokeUpdateAction");
				ShootUploadActivity.launcher(getActivity(), ShootUploadActivity.class, eBundle);
			}
		}
	}


	@Override
	public void onDestroy() {
		// Any exception from unregistering is swallowed, so super.onDestroy always runs.
		try{
		if(receiver != null)
			getActivity().unregisterReceiver(receiver);
		}catch(Exception e){
			
		}
		super.onDestroy();
	}


	public class BrokeUpdateReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// On a match, the login check runs again; when logged in, this starts a fresh header
			// refresh.
			if (intent.getAction().equals("BrokeUpdateAction")) {
				initBaoliaoData();
			}
		}
	}
}
