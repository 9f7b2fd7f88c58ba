/*
 * Shows the home list with an image carousel header, both filled from one request whose JSON goes
 * through a dedicated parser. initAdapter builds the header and the list and registers the parser,
 * and onloadData describes the request. BindData takes the parsed map: "IndexFlash" fills and
 * reveals the carousel, and "IndexList" fills the list. Carousel playback follows onResume and
 * onPause, and taps on a carousel page come back through callback.
 */
package net.dravator.main.fragment;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HomeListParse;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.PullViewFragment;
import net.dravator.temp.view.HomeTravelView;
import net.dravator.temp.common.TemplateDef;

public class HomeAdvCarouselFragment extends PullViewFragment implements
		LargeSlideControl.CallBackViewPagerOnclickListener {
	private FrameLayout homeFrameLayout;
	private ListView listView;
	private View headView;
	private HomeTravelView travelHeader;
	private HomeAdapter homeAdapter;

	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.main_adv_layout, null);
	}

	@Override
	public void initView(View view) {
		listView = (ListView) view.findViewById(R.id.mListView);
		homeFrameLayout = (FrameLayout) view.findViewById(R.id.homeFrameLayout);
	}

	@Override
	protected void initAdapter() {
		homeAdapter = new HomeAdapter((FragmentHomeActivity) getActivity());
		// The list refreshes only; paging by load-more is turned off.
		abPullToRefreshView.setLoadMoreEnable(false);
		headView = getActivity().getLayoutInflater().inflate(
				R.layout.home_head_travel_layout, null);
		travelHeader = (HomeTravelView) headView
				.findViewById(R.id.home_head_travel);
		// A full-size image with the home_big_bg drawable is added as a carousel page before any
		// data arrives.
		ImageView imageView = new ImageView(getActivity());
		imageView.setBackgroundResource(R.drawable.home_big_bg);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		travelHeader.getViewPager().addView(imageView);
		travelHeader.setViewPagerOnclickListener(this);
		// On older Android versions a header added after setAdapter throws IllegalStateException,
		// so the order matters.
		listView.addHeaderView(headView);
		listView.setAdapter(homeAdapter);
		// The header stays hidden until BindData receives a non-null "IndexFlash" list.
		travelHeader.setVisibility(View.GONE);
		listView.setAdapter(homeAdapter);

		// BindData casts the parsed result to a map keyed by "IndexFlash" and "IndexList".
		requestAction.setIndepenAnalysis(new RequestAction.IndepenAnalysis() {

			@Override
			public Object parseData(String jsonResult) {
				return HomeListParse.AdvRotationParse(jsonResult);
			}
		});
	}

	@Override
	protected void BindData(Object object) {
		// Any parsed result that is not a map makes this cast throw ClassCastException.
		@SuppressWarnings("unchecked")
		Map<String, Object> oMap = (Map<String, Object>) object;
		if (oMap.containsKey("IndexFlash")) {
			@SuppressWarnings("unchecked")
			ArrayList<ShowLinkedModel> list = (ArrayList<ShowLinkedModel>) oMap
					.get("IndexFlash");
			if (list != null) {
				travelHeader.setVisibility(View.VISIBLE);
				travelHeader.setData(list);
			}
		}
		if (oMap.containsKey("IndexList")) {
			// A refresh replaces the list contents; any other load appends to them.
			if (isRefresh) {
				homeAdapter.clear();
			}
			@SuppressWarnings("unchecked")
			ArrayList<Object> hList = (ArrayList<Object>) oMap.get("IndexList");
			homeAdapter.addList(hList);
			homeAdapter.notifyDataSetChanged();
		}
		// homeLead runs after every bind, but it shows the guide overlay only once.
		homeLead();
	}

	@Override
	protected void onloadData() {
		para = new RequestpPara();
		para.getPara().put("action", "general/GetIndexStyle");
		para.isIndepenAnalysis = true;
		para.isCache = true;
		// The cache key is the action name, so cached responses are keyed by the request action.
		para.setCacheKey("general/GetIndexStyle");
	}

	/**
	 * 首页
	 */
	public void homeLead() {
		// The first call finds the flag false, shows the overlay and saves true at once. Every
		// later call then hides the overlay.
		boolean homeLead = SharedPreferencesDao.getHomeLead(getActivity());
		if (homeLead) {
			homeFrameLayout.setVisibility(View.GONE);
		} else {
			homeFrameLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					homeFrameLayout.setVisibility(View.GONE);
					// Returning true consumes the touch, so it does not reach the list under the
					// overlay.
					return true;
				}
			});
			homeFrameLayout.setVisibility(View.VISIBLE);
			SharedPreferencesDao.saveHomeLead(getActivity(), true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		travelHeader.executeStopPlay();
	}

	@Override
	public void onResume() {
		super.onResume();
		travelHeader.executeStartPlay();
	}

	@Override
	public void callback(int position) {
		List<Object> items = travelHeader.getAlAdvertinfos();
		// position indexes the carousel's item list; a tap is ignored while that list is null or
		// empty.
		if (items != null && items.size() > 0) {
			ShowLinkedModel showModel = (ShowLinkedModel) items.get(position);
			TemplateLogic.skipToTemplate(getActivity(), showModel, TemplateDef.LaunchActivity);
		}
	}
}
