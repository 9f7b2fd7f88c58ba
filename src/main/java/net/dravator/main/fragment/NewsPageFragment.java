/*
 * Loads a list of linked items for one id and turns each item into a child fragment for the base
 * page to show. The constructor stores the id and the home flag in the argument bundle, and
 * onActivityCreated reads them back before initData builds a cached request. When the request
 * finishes, its listener checks what type the result has and passes the item list to BindData.
 * BindData builds one fragment per item through TemplateLogic and hands both lists to addData.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.HomeItem;
import net.dravator.temp.bean.HomeItemList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.common.TemplateDef;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NewsPageFragment extends BasePageFragment {
	private String id;
	public boolean isHomeTemp = false;
	private RequestAction horizontalAction;

	/**
	 * Needed when the framework re-creates the fragment; id and the flag stay unset until
	 * onActivityCreated reads the bundle.
	 */
	public NewsPageFragment() {

	}

	/**
	 * Values go into the argument bundle as well as the fields, so they survive re-creation
	 * through the empty constructor.
	 */
	public NewsPageFragment(String id, boolean isHome) {
		this.id = id;
		isHomeTemp = isHome;
		setArguments(new Bundle());
		getArguments().putString("id", id);
		getArguments().putBoolean("isHomeTemp", isHome);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		id = getArguments().getString("id");
		isHomeTemp = getArguments().getBoolean("isHomeTemp");
		initData();
	}

	public void initData() {
		horizontalAction = new RequestAction(getActivity());
		horizontalAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				// The result comes in one of three shapes: a String is parsed as JSON and its
				// "data" text is shown, a HomeItemList gives only the items of its first entry,
				// and anything else is cast to ShowLinkedModelList.
				Object object = horizontalAction.getData();
				if (object != null) {
					if (object instanceof String) {
						try {
							JSONObject jsonObject = new JSONObject(object.toString());
							// A missing "data" key throws JSONException and shows the generic
							// network error instead; an empty value shows nothing.
							if (!TextUtils.isEmpty(jsonObject.getString("data")))
								alertView.show(R.drawable.network_error, jsonObject.getString("data"));
						} catch (JSONException e) {
							alertView.show(R.drawable.network_error, R.string.network_error);
						}
					} else if (object instanceof HomeItemList) {
						HomeItemList homeItems = (HomeItemList) object;
						if (homeItems.getData() != null && homeItems.getData().size() > 0) {
							HomeItem item = homeItems.getData().get(0);
							if (item.getData() != null && item.getData().size() > 0) {
								BindData(item.getData());
							}

						}
					} else {
						ShowLinkedModelList horSelModels = (ShowLinkedModelList) object;
						if (horSelModels.getData() != null && horSelModels.getData().size() > 0) {
							BindData(horSelModels.getData());
						}
					}
				}

			}
		});
		RequestpPara requestpPara = new RequestpPara();
		requestpPara.getPara().put("id", id);
		// The home flag picks both the server action and the class the response is parsed into.
		if (isHomeTemp) {
			requestpPara.getPara().put("action", "general/getindexlist");
			requestpPara.setTargetClass(HomeItemList.class);

		} else {
			requestpPara.getPara().put("action", "General/GetShowById");
			requestpPara.setTargetClass(ShowLinkedModelList.class);
		}
		requestpPara.isCache = true;
		// The cache key is action plus id, so "General/GetShowById" with id "12" gives
		// "General/GetShowById12"; each action and id pair is cached on its own.
		requestpPara.setCacheKey(requestpPara.getPara().get("action") + id);
		horizontalAction.setRequestpPara(requestpPara);
		horizontalAction.execute(true);
	}

	/**
	 * Returns without calling addData on a null or empty list. Models and fragments are appended
	 * in the same order, so index i in both lists refers to the same item.
	 */
	public void BindData(List<ShowLinkedModel> navigations) {
		ArrayList<Object> models = new ArrayList<Object>();
		if (navigations == null || navigations.size() == 0)
			return;
		ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
		for (int i = 0; i < navigations.size(); i++) {
			ShowLinkedModel navigation = navigations.get(i);
			models.add(navigation);
			alArrayList.add(TemplateLogic.skipToTemplate(getActivity(), navigation, TemplateDef.LaunchFragment));
		}
		addData(alArrayList, models);
	}
}
