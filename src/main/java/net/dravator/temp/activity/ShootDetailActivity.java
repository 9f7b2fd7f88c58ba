/*
 * Lists the pictures of one photo set, with each row's imgUrl and title bound through
 * PowerAdapter. detailLauncher puts the set id into the "id" extra, and onCreate reads it back
 * before wiring TakePhotoAction. loadData then starts loading, and onLoadData asks the action for
 * the set. Each reply ends the refresh and load-more states before the rows are updated.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.os.Bundle;

import com.ab.base.adapter.PowerAdapter;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.TakePhotoAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShootDetailImgModel;

/**
 * The pictures of one photo set (atlas) "id", each with its title.
 */
public class ShootDetailActivity extends BaseActivity {

	private String id;
	private PowerAdapter<ShootDetailImgModel> imgAdapter;
	private TakePhotoAction takePhotoAction;

	public static void detailLauncher(Context context, String id) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		launcher(context, ShootDetailActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.subject_list_detail_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		initXListView();
		initNotDataView();
		showLeftButton("详情", R.xml.white_back_click);
		id = getIntent().getStringExtra("id");
		imgAdapter = new PowerAdapter<ShootDetailImgModel>(this, R.layout.theme_shoot_item_layout,
				new int[] { R.id.ivItemImg, R.id.tvShootTitle }, ShootDetailImgModel.class,
				new String[] { "imgUrl", "title" });
		setAdater(imgAdapter);
		takePhotoAction = new TakePhotoAction(this);
		takePhotoAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				stopRefresh();
				showLoadMore(false);
				ArrayList<ShootDetailImgModel> data = (ArrayList<ShootDetailImgModel>) takePhotoAction.getData();
				// A non-empty reply replaces all rows. A null or empty reply keeps any existing
				// rows and shows the no-data view only when the adapter holds nothing.
				if (data != null && data.size() > 0) {
					imgAdapter.clear();
					imgAdapter.addAll(data, true);
					uiNotDataView.gone();
				} else if (isEmpty(imgAdapter)) {
					uiNotDataView.show();
				}
			}
		});
		loadData(imgAdapter);
	}

	@Override
	protected void onLoadData() {
		// The request is issued even when there is no network; in that case the network alert is
		// shown as well, after the request was started.
		takePhotoAction.getShootDetailImgList(id);
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
}
