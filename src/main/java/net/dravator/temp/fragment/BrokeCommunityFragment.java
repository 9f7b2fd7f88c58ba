/*
 * Shows a pull-to-refresh list of BrokeItem entries for one mid, using hooks overridden from
 * PullViewFragment. setContentView supplies the layout, initView wires the upload button and a
 * swipe listener, initAdapter builds the adapter and the slide animations, onloadData fills the
 * request in para, and BindData takes the parsed BrokeItemList. The swipe listener reads
 * baseAdapter and the animations, so initAdapter must have run before the first swipe reaches it.
 * Tapping a row opens a web page activity. Tapping upload leads to login when no user model is
 * set, and to the upload screen otherwise.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import net.dravator.d0992.R;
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

public class BrokeCommunityFragment extends PullViewFragment implements
		View.OnClickListener {

	/**
	 * Sent under the key "filter" to both LoginActivity and ShootUploadActivity from onClick.
	 */
	public static final String FILTER = "BrokeUpdateAction";

	private ListView listView;
	protected PageDownGestureEvent pageDownGestureEvent;

	private Animation animRightIn;
	private Animation animRightOut;
	/**
	 * Starts true and is flipped only when a slide animation is actually started, so it always
	 * matches the button's last animated state.
	 */
	private boolean isShow = true;

	private ImageButton ibtnUpload;

	private String mid;

	public BrokeCommunityFragment() {
	}

	/**
	 * The mid is kept in the arguments too, so an instance the system rebuilds through the empty
	 * constructor reads it back in initView.
	 */
	public BrokeCommunityFragment(String mid) {
		this.mid = mid;
		setArguments(new Bundle());
		getArguments().putString("mid", mid);
	}

	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.broke_listview_layout, null);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// Precondition: arguments must have been set, as the one-argument constructor does;
		// otherwise getArguments() returns null here.
		mid = getArguments().getString("mid");
		ibtnUpload = (ImageButton) view.findViewById(R.id.ibtnUpload);
		ibtnUpload.setVisibility(View.VISIBLE);
		ibtnUpload.setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.mListView);
		pageDownGestureEvent = new PageDownGestureEvent(getActivity());
		pageDownGestureEvent.setGestureTouchView(listView,
				new PageDownGestureEvent.GestureOrientationListener() {

					@Override
					public void orientation(boolean isDown) {

						// Both branches need more than 6 rows, so a short list never hides the
						// button. The isShow test keeps repeated swipes in one direction from
						// replaying the animation. With 10 rows, a downward swipe while shown
						// plays right_out and sets isShow false; a second downward swipe does
						// nothing until an upward one plays right_in.
						if (isDown) {
							// 手向下滑动
							if (isShow && baseAdapter.getCount() > 6) {
								ibtnUpload.clearAnimation();
								ibtnUpload.startAnimation(animRightOut);
								isShow = !isShow;
								// A view animation moves only the drawing, not the touch area, so
								// clickability follows isShow to stop taps on the spot the hidden
								// button left.
								ibtnUpload.setClickable(isShow);
							}
						} else {
							// 手向上滑动
							if (!isShow && baseAdapter.getCount() > 6) {
								ibtnUpload.clearAnimation();
								ibtnUpload.startAnimation(animRightIn);
								isShow = !isShow;
								ibtnUpload.setClickable(isShow);
							}
						}

					}
				});

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void BindData(Object object) {
		BrokeItemList list = ((BrokeItemList) object);
		// A null or empty page changes nothing, so a refresh that returns no rows keeps the old
		// ones and leaves the footer as it was.
		if (list.getData() != null) {
			int size = list.getData().size();
			if (size > 0) {
				ArrayList<BrokeItem> items = ((ArrayList<BrokeItem>) list
						.getData());
				// A refresh replaces the list; a load-more call appends the new page after the
				// existing rows.
				if (isRefresh) {
					baseAdapter.clear();
				}
				baseAdapter.addAll(items, true);

				// The size of this page decides whether the footer and load-more stay enabled.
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

		baseAdapter = new BrokeModelAdapter(getActivity(),
				R.layout.broke_community_item_layout, new int[] {
						R.id.tvTitle, R.id.tvContent, R.id.tvName,
						R.id.brokeComment, R.id.tvTime, R.id.brokeImgs },
				BrokeItem.class, new String[] { "title", "description",
						"userName", "commentCount", "create_Date" });

		listView.setAdapter(baseAdapter);
		// 给listview添加监听
		listView.setOnItemClickListener(this);

		animRightIn = AnimationUtils.loadAnimation(getActivity(),
				R.anim.right_in);
		// setFillAfter keeps the button at the end of each slide, so after right_out it stays off
		// to the side instead of jumping back.
		animRightIn.setFillAfter(true);
		animRightOut = AnimationUtils.loadAnimation(getActivity(),
				R.anim.right_out);
		animRightOut.setFillAfter(true);
	}

	@Override
	protected void onloadData() {
		// 点击刷新 加载网络数据的操作
		para = new RequestpPara();
		// The cache key includes mid, so each mid gets its own cached list; mid "5" gives
		// "News/GetBrokeList5".
		para.getPara().put("action", "News/GetBrokeList");
		para.getPara().put("pageSize", "15");
		para.getPara().put("mid", mid);
		para.getPara().put("moduleType", "17010");
		para.isCache = true;
		para.isPage = true;
		para.setCacheKey("News/GetBrokeList" + mid);
		para.setTargetClass(BrokeItemList.class);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list has no header offset here, so position is used directly as the adapter index.
		BrokeItem item = ((BrokeItem) baseAdapter.getItem(position));
		Bundle bundle = new Bundle();
		bundle.putString("id", item.getId() + "");
		bundle.putString("linkUrl", item.getWapUrl());
		bundle.putString("moduleType", "17010"); // 爆料类型
		// The target activity and its "launcher" method are named only by string and reached
		// through Reflection.
		Reflection
				.callLauncher(
						"net.dravator.main.activity.WapNewsActivity",
						"launcher", getActivity(), bundle);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnLogin) {
			LoginActivity.launcher(getActivity());
		} else if (v.getId() == R.id.ibtnUpload) {
			// 爆料上传
			if (UIApplication.application.getUserModel() == null) {
				ToastView.showToast("请先登录!");
				Bundle bundl = new Bundle();
				bundl.putString("filter", FILTER);
				LoginActivity.launcher(getActivity(), LoginActivity.class, bundl);
			} else {
				// The upload screen gets mid, isExposure true and code "1", plus the same filter
				// value the login path sends.
				Bundle bundl = new Bundle();
				bundl.putString("title", "上传");
				bundl.putBoolean("isExposure", true);
				bundl.putString("mid", mid);
				bundl.putString("code", "1"); // 爆料1
				bundl.putString("filter", FILTER);
				ShootUploadActivity.launcher(getActivity(),
						ShootUploadActivity.class, bundl);
			}
		}
	}

}
