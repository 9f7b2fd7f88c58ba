/*
 * Shows the linked items of one record as pages. onCreate reads the ShowLinkedModel passed as the
 * "data" extra to get the title and id, then initData requests "General/GetShowById" for that id.
 * Each returned model becomes a fragment through TemplateLogic.skipToTemplate, and the fragments
 * go to addData together with the model list, while proloading shows during the request.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0992.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class NewsPageActivity extends BasePageActivity {

	private Bundle bundle;

	private String title;

	private String id;

	private ShowLinkedModelAction horizontalAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initView();
		bundle = getIntent().getExtras();
		if (bundle != null) {
			ShowLinkedModel model = (ShowLinkedModel) bundle.getSerializable("data");
			if (model != null) {
				title = model.getTitle();
				// Without extras or a model, title and id stay null and the request is sent with a
				// null "id".
				id = model.getLinkedDataId() + "";
			}
		}
		showLeftButton(title, R.xml.white_back_click);
		initData();
	}

	public void initData() {
		horizontalAction = new ShowLinkedModelAction(NewsPageActivity.this);
		horizontalAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				Object data = horizontalAction.getData();
				if (data != null) {
					ArrayList<Object> list = (ArrayList<Object>) data;
					// A null or empty result adds no pages, though the spinner is still hidden.
					if (list != null && list.size() != 0) {
						ArrayList<Fragment> fragments = new ArrayList<Fragment>();
						for (int i = 0; i < list.size(); i++) {
							ShowLinkedModel model = (ShowLinkedModel) list.get(i);
							fragments.add(TemplateLogic.skipToTemplate(NewsPageActivity.this, model, TemplateDef.LaunchFragment));
						}
						addData(fragments, list);
					}
				}
			}
		});
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("action", "General/GetShowById");
		map.put("id", id);
		horizontalAction.setRequestParams(map);
		horizontalAction.execute(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}
}
