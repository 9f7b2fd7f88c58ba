/*
 * Shows the items of one show id from "General/GetShowById" in a list whose header holds an
 * ImageSwitcher that cycles through five landscape pictures. onCreateView reads the id and builds
 * the list views; onActivityCreated creates the handler and adapter, runs initData and initView,
 * and starts the refresh. When the action returns a non-empty list, the adapter is refilled and
 * the landscape loop is started. mLandscapeRunable reposts itself on the shared handler to change
 * the picture and its exit animation. onResume, onPause, startLandscapeAnim and onDestroy remove
 * the pending post and, where needed, post it again, so only one chain runs. Decoded pictures are
 * kept in a map of weak references keyed by resource id.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.adapter.CityAdapter;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.ScreenUitl;

import org.drarivel.analytics.analytics.AnalyticsAgent;

@SuppressLint("ValidFragment")
public class CityFragment extends BaseFragment implements
		ViewSwitcher.ViewFactory, View.OnClickListener {

	private ShowLinkedModelAction itemsAction;
	private LayoutInflater inflater;
	private CityAdapter sxjAdapter;

	private View landScapelayout;
	private Handler handler;

	/**
	 * The value 5000 is only a default; initData replaces it with the sum of two integer
	 * resources.
	 */
	private int MSG_SWITCH_DELAY = 5000; // Handler切换消息的延时
	private View vLandscapeContainer = null; // 风景图片视图
	private ImageSwitcher ImageSwitch = null; // 图片切换动画
	private int iCurLandscapeBitmap = 0; // 当前图片索引
	private int iLandScapeWidth = 0; // 风景图片的单位宽度
	private int iLandScapeHeight = 0; // 风景图片的单位高度
	private int SPACE_WIDTH = 120; // 图片多余的X方向边距
	private int SPACE_HEIGHT = 80; // 图片多余的Y方向边距

	/**
	 * Weak references let the garbage collector reclaim an unused picture; loadBitmapImage then
	 * decodes it again.
	 */
	private HashMap<Integer, WeakReference<Bitmap>> mImageCache = new HashMap<Integer, WeakReference<Bitmap>>(); // 缓存机制

	private int iCurAnimIndex = 0; // 当前切换动画资源的索引
	private int animArray[] = { R.anim.home_switch_out_radom1, // 切换动画资源
			R.anim.home_switch_out_radom2, R.anim.home_switch_out_radom3,
			R.anim.home_switch_out_radom4 };

	private int landscapeRes[] = { // 风景图片资源表
	R.drawable.landscape_00, R.drawable.landscape_01, R.drawable.landscape_02,
			R.drawable.landscape_03, R.drawable.landscape_04 };

	/**
	 * Static, so all CityFragment instances share it. initData appends the four loaded animations,
	 * and getNextAnimation wraps its index at the list's current size.
	 */
	public static ArrayList<Animation> mAnimationList = new ArrayList<Animation>(); // 切换动画列表

	private String mid;

	public CityFragment() {
	};

	/**
	 * mid is kept in the arguments too; the instance the system re-creates with the empty
	 * constructor reads it back in onCreateView.
	 */
	public CityFragment(String id) {
		this.mid = id;
		setArguments(new Bundle());
		getArguments().putString("id_2", id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The id is stored under "id_2", the key the one-argument constructor used.
		mid = getArguments().getString("id_2");
		View view = inflater.inflate(R.layout.city_layout, null);
		this.inflater = inflater;
		initXListView(view);
		initNotDataView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The handler must exist before onResume posts the runnable; onActivityCreated runs before
		// onResume.
		handler = new Handler();
		sxjAdapter = new CityAdapter(getActivity());
		initData();
		// initData must run first, because initView calls setFactory, and ImageSwitcher calls
		// makeView right away for its child views. makeView sizes them from iLandScapeWidth and
		// iLandScapeHeight, which would still be 0 without initData.
		initView();
		setAdater(sxjAdapter);
		startRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(mLandscapeRunable); // 从消息循环队列中删除切换动画消息
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		for (int i = 0; i < animArray.length; i++) {
			mAnimationList.add(AnimationUtils.loadAnimation(getActivity(),
					animArray[i]));
		}

		// For example, durations of 3000 and 2000 give a 5000 ms gap between picture changes.
		MSG_SWITCH_DELAY = getResources().getInteger(
				R.integer.home_anim_duration_move)
				+ getResources().getInteger(R.integer.home_anim_duration_gone);
		SPACE_WIDTH = getResources().getInteger(R.integer.home_anim_move_x);
		SPACE_HEIGHT = getResources().getInteger(R.integer.home_anim_move_y);

		// 计算风景图片的长宽
		Rect screens = ScreenUitl.getScreenSize(getActivity());
		// For example, a 720 px wide screen with margins 120 and 80 gives 960 x 640, since 720 * 2
		// / 3 = 480 and 480 + 160 = 640.
		iLandScapeWidth = SPACE_WIDTH * 2 + screens.width();
		iLandScapeHeight = screens.width() * 2 / 3 + SPACE_HEIGHT * 2;

		itemsAction = new ShowLinkedModelAction(getActivity());
		itemsAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@SuppressWarnings({ "unchecked" })
			@Override
			public void onPostExecute() {
				// Refresh is stopped for every outcome before the result is checked.
				stopRefresh();
				Object obj = itemsAction.getData();
				if (obj != null) {
					List<ShowLinkedModel> sxjList = (ArrayList<ShowLinkedModel>) obj;
					// A non-empty list replaces the adapter contents with no paging, and
					// pull-to-refresh is then turned off. An empty list changes nothing and shows
					// no error view.
					if (sxjList != null && sxjList.size() != 0) {
						sxjAdapter.clear();
						sxjAdapter.addList(sxjList, true);
						uiNotDataView.gone();
						listView.showHeadView();
						listView.setPullRefreshEnable(false);
						// 启动风景动画 (only while the page is shown: a page already taken away has no activity)
						if (isAdded()) {
							startLandscapeAnim();
						}
					}
				} else {
					// The error view is shown only when a null result meets an empty
					// adapter.
					if (isEmpty(sxjAdapter)) {
						// listview为空，显示错误提示
						uiNotDataView.show();
					}
				}
			}
		});
	}

	@Override
	public void onLoadData() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// Only one request is ever made per refresh; execute(true) always runs it as a refresh.
		paramMap.put("action", "General/GetShowById");
		paramMap.put("id", mid);
		paramMap.put("needimg", "1");
		itemsAction.setRequestParams(paramMap);
		itemsAction.execute(true);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 加载风景动画布局
		landScapelayout = inflater.inflate(R.layout.landa_animation_layout,
				null);
		vLandscapeContainer = landScapelayout
				.findViewById(R.id.home_landscape_container);
		// The next statement sets the container height to 3/5 of the screen width (720 px gives
		// 432), smaller than the views makeView returns, which are centred in it.
		ImageSwitch = (ImageSwitcher) landScapelayout
				.findViewById(R.id.iv_home_landscape);
		// 设置风景图片切换显示区域的高度(为屏幕宽度的3/5)
		vLandscapeContainer.getLayoutParams().height = ScreenUitl
				.getScreenSize(getActivity()).width() * 3 / 5;
		ImageSwitch.setFactory(this); // 设置视图调配器(ViewFactory)

		// 加载风景图动画
		listView.addXHeadView(landScapelayout, false);
		// 隐藏底部加载更多
		showLoadMore(false);

	}

	/**
	 * 获取下一个动画效果(依次循环)
	 */
	private Animation getNextAnimation() {
		Animation animation = null;
		// The index wraps before use, so with four animations the order is 0, 1, 2, 3, 0. An empty
		// list falls back to loading one animation on every call.
		if (iCurAnimIndex >= CityFragment.mAnimationList.size()) {
			iCurAnimIndex = 0;
		}
		if (CityFragment.mAnimationList.size() != 0)
			animation = CityFragment.mAnimationList.get(iCurAnimIndex);
		else
			animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.home_switch_out_radom2);
		iCurAnimIndex++;
		return animation;
	}

	/**
	 * 开始播放风景动画, 加载当前图片, 并发送Handler消息, 等待循环显示
	 */
	private void startLandscapeAnim() {
		// The current picture appears at once, and the first change comes after 3000 ms. Removing
		// the pending post first keeps a second start from making two chains.
		ImageSwitch.setImageDrawable(new BitmapDrawable(
				loadBitmapImage(landscapeRes[iCurLandscapeBitmap])));
		handler.removeCallbacks(mLandscapeRunable); // 先删除消息, 再发送消息
		handler.postDelayed(mLandscapeRunable, 3000);
	}

	/**
	 * 风景动画切换
	 */
	private void showNextLandscape() {
		// The index cycles through the five pictures, so index 4 goes back to 0.
		iCurLandscapeBitmap++;
		if (iCurLandscapeBitmap >= landscapeRes.length) {
			iCurLandscapeBitmap = 0;
		}
		ImageSwitch.setImageDrawable(new BitmapDrawable(
				loadBitmapImage(landscapeRes[iCurLandscapeBitmap])));
	}

	/* 风景图片动画Task */
	private Runnable mLandscapeRunable = new Runnable() {
		@Override
		public void run() {
			// The entry animation is set once on the first run; the exit animation changes on
			// every run.
			if (ImageSwitch.getInAnimation() == null) {
				ImageSwitch.setInAnimation(getActivity(), R.anim.home_switch_in);
			}
			// 设置风景图片的退出效果动画
			ImageSwitch.setOutAnimation(getNextAnimation());
			showNextLandscape(); // 显示下一风景图片

			// Each run schedules the next, so the loop lasts until removeCallbacks drops the
			// pending post.
			handler.postDelayed(mLandscapeRunable, MSG_SWITCH_DELAY);
		}
	};

	@Override
	public View makeView() {
		// FIT_XY stretches each picture to the full view size: the landscape size plus the margin
		// once more, 1080 x 720 in the 720 px example.
		ImageView iv = new ImageView(getActivity());
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setLayoutParams(new FrameLayout.LayoutParams(iLandScapeWidth
				+ SPACE_WIDTH, iLandScapeHeight + SPACE_HEIGHT,
				Gravity.CENTER));
		return iv;
	}

	/**
	 * 加载图片(从mImageCache缓存机制中获取)
	 * 
	 * @param iResourceId
	 *            图片资源ID
	 * @return Bitmap 图片实例
	 */
	public Bitmap loadBitmapImage(int iResourceId) {
		Bitmap bitmap = null;
		// A hit counts only if the referent is still alive. A cleared reference falls through to a
		// fresh decode, which then replaces the map entry.
		if (mImageCache.containsKey(iResourceId)) {
			WeakReference<Bitmap> softReference = mImageCache.get(iResourceId);
			bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and drops alpha, which halves memory compared with
		// ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = getActivity().getResources().openRawResource(
				iResourceId);
		bitmap = BitmapFactory.decodeStream(is, null, options);
		// A failed close is only printed; the decoded bitmap is still cached and returned.
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mImageCache.put(iResourceId, new WeakReference<Bitmap>(bitmap)); // 加入缓存
		return bitmap;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// Row 0 is ignored and later rows map to adapter index position - 1, offsetting the list
		// by one header row.
		if (position == 0 || sxjAdapter.getItem(position - 1) == null)
			return;
		ShowLinkedModel itemModel = ((ShowLinkedModel) sxjAdapter
				.getItem(position - 1));
		// The chosen model and the value 1 go to a template method that is named only by string.
		Reflection.callSkipToTemplate(
				"net.dravator.main.common.TemplateLogic", "skipToTemplate",
				getActivity(), itemModel, 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loop restarts 1000 ms after every resume, whether or not data has arrived yet.
		handler.removeCallbacks(mLandscapeRunable);
		handler.postDelayed(mLandscapeRunable, 1000);
		// 统计
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(mLandscapeRunable); // 从消息循环队列中删除切换动画消息
		// 统计
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}

}
