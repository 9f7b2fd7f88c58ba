/*
 * Fills the left sliding-menu grid with links fetched by "General/GetShowByKey" under the key
 * "Jiugongge". The full fetched list is stored as the application parameter "homeItems", so
 * onLoadData reuses it instead of sending the request again. The grid normally shows only items
 * whose vip value is 0. On a resume that follows a pause, a user of level 2 gets the full list
 * instead. Tapping an item hands its model to the ItemChangeListener and closes the menu back to
 * the content.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.LeftMenuAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class LeftMenuFragment extends Fragment implements View.OnClickListener{
	private GridView leftMenu;
	private ItemChangeListener itemChangeListener;
	private ShowLinkedModelAction leftMenuAction;
	private LeftMenuAdapter menuAdapter;
	private FragmentHomeActivity homeActivity;
	/**
	 * Stays false until the first onPause, so the first onResume skips the rebuild; menuAdapter is
	 * created in onActivityCreated, before that point.
	 */
	private boolean isPause = false;
	/**
	 * Rebuilt from the full list by initNoVipList.
	 */
	private List noVipList = new ArrayList();
	
	public interface ItemChangeListener{
		public void onItemChange(ShowLinkedModel model);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		homeActivity = (FragmentHomeActivity) getActivity();
		View view = inflater.inflate(R.layout.left_menu_layout, null);
		leftMenu = (GridView) view.findViewById(R.id.leftMenu);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isPause){
			menuAdapter.clear();
			if(UIApplication.getInstance().getUserModel() != null){
				UserModel user = UIApplication.getInstance().getUserModel();
				// For level 2 the grid takes the full shared list. If that list is null or empty,
				// the grid stays empty after the clear above.
				if(user.getLevel() == 2){
					List homeItems = (List) UIApplication.application.getParam("homeItems");
					if(homeItems != null && homeItems.size() > 0){
						menuAdapter.addList(homeItems);
					}
				}else{
					menuAdapter.addList(noVipList);
				}
			}else{
				menuAdapter.addList(noVipList);
			}
					
			
			menuAdapter.notifyDataSetChanged();
		}
		
		AnalyticsAgent.onPageStart(getActivity(),getClass().getName()); 
	}
	
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		menuAdapter = new LeftMenuAdapter(getActivity());
		leftMenu.setAdapter(menuAdapter);

		leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShowLinkedModel model = (ShowLinkedModel) parent.getAdapter().getItem(position);
				// setItemChangeListener must have been called before any tap, because a null
				// listener throws here.
				itemChangeListener.onItemChange(model);
				homeActivity.menu.showContent();
			}
		});

		leftMenuAction = new ShowLinkedModelAction(getActivity());
		leftMenuAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				Object object = leftMenuAction.getData();
				if (object != null) {
					ArrayList<ShowLinkedModel> allItem = (ArrayList<ShowLinkedModel>) object;
					if(allItem == null || allItem.size() == 0){
						return;
					}
					// The unfiltered list is stored before filtering, so a level-2 resume can show
					// every item.
					UIApplication.application.setParam("homeItems", allItem);
					
					initNoVipList(allItem);
					menuAdapter.clear();
					menuAdapter.addList(noVipList);
					menuAdapter.notifyDataSetChanged();
				}
			}
		});
		
		onLoadData();
		
	}

	public void onLoadData() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowByKey");
		requestParams.put("key", "Jiugongge");
		leftMenuAction.setRequestParams(requestParams);
		
		// A stored list is reused without a request; the request parameters are set either way.
		List<ShowLinkedModel> homeItems = (List<ShowLinkedModel>) UIApplication.application.getParam("homeItems");
		
		if(homeItems != null){
			initNoVipList(homeItems);
			menuAdapter.clear();
			menuAdapter.addList(noVipList);
			menuAdapter.notifyDataSetChanged();
		}else{
			leftMenuAction.execute(true);
		}
	}

	public void setItemChangeListener(ItemChangeListener itemChangeListener) {
		this.itemChangeListener = itemChangeListener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}
	
	
	/**
	 * 只添加非vip资源
	 */
	public void initNoVipList(List itemList){
		// The list is cleared first, so repeated calls do not duplicate entries.
		noVipList.clear();
		for (Object object : itemList) {
			// Entries that are not ShowLinkedModel are skipped. For vip values 0, 1, 0, two items
			// are kept.
			if(object instanceof ShowLinkedModel){
				ShowLinkedModel model = (ShowLinkedModel) object;
				if(model.getVip() == 0){
					noVipList.add(model);
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Setting the flag here makes the next onResume rebuild the grid for the current user.
		isPause = true;
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}

}
