/*
 * Shows the user's saved news items in a list, reloading them through a CollectionNewsAction each
 * time the screen resumes. One shared listener handles both a full reload and the result of
 * deleting one item, and it tells them apart by the action's do type. A delete starts from the
 * adapter's callback, which records the tapped row in position before the request so the listener
 * can remove that row once the delete succeeds. The right title button toggles the adapter's edit
 * mode and is shown only while the list has items.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CollectionNewsAction;
import net.dravator.temp.adapter.CollectionAdapter;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.TemplateDef;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class CollectionNewsActivity extends BaseActivity  {
	private ImageView ivCollectionNull;
	private ListView listView;
	private CollectionAdapter collectionAdapter;
	/**
	 * Row index of the last item sent for deletion; stays -1 until the adapter's delete callback
	 * sets it.
	 */
	private int position = -1;
	private CollectionNewsAction collectionNewsAction;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.collection_news_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showAllButton("收藏", R.xml.white_back_click,
				R.xml.collection_edit_click);
		initWidget();
		initGestureEvent(listView, this);
		// The edit button starts hidden and is shown only once a load returns at least one item.
		btnRight.setVisibility(View.GONE);
	}

	public void initWidget() {
		ivCollectionNull = (ImageView)findViewById(R.id.ivCollectionNull);
		ivCollectionNull.setImageResource(R.drawable.collection_null_bg);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				CollectionNewsModel collection = collectionAdapter.getItem(position);
    			Bundle bundle = new Bundle();
                // Items with no template type open the native news detail screen; any other type
                // opens a web page screen with the item's link URL.
                if(TextUtils.isEmpty(collection.getTempType())){
                	bundle.putString("id", collection.getNewsId());
                	bundle.putString("title","详情");
                	bundle.putInt("type",2);
                	bundle.putString("action","News/GetNewsDetail");
                	bundle.putString("newsType",collection.getNewsType());
                	// Radio news also passes the radio URL and sets the radio flag for the detail
                	// screen.
                	if(collection.getType()==TemplateDef.RadioNews)
	    			{
                		bundle.putString("radioUrl",collection.getRadioUrl());
            			bundle.putBoolean("isRadio", true);
            			
	    			}
                	// The target activity is named by a string and reached through its static
                	// launcher method, so this class holds no compile-time reference to it.
                	Reflection.callLauncher("net.dravator.main.activity.NewsDetailActivity", "launcher", CollectionNewsActivity.this,bundle);
                }else{
                	bundle.putString("id", collection.getNewsId());
                	bundle.putString("linkUrl", collection.getWapUrl());
                	bundle.putString("moduleType", collection.getTempType());
    				bundle.putBoolean("isNeedComment", true);
    				// Comments are turned off only for template type 17010; every other web item
    				// keeps the true set above.
    				if("17010".equals(collection.getTempType())){
    					bundle.putBoolean("isNeedComment", false);
    				}
    				Reflection.callLauncher("net.dravator.main.activity.WapNewsActivity", "launcher", CollectionNewsActivity.this, bundle);
                }		
			}
		});

		collectionAdapter = new CollectionAdapter(this);
		listView.setAdapter(collectionAdapter);
		
		collectionNewsAction = new CollectionNewsAction(this);
		collectionNewsAction.setTaskListener(new BaseAction.TaskListener(){

			@Override
			public void onPreExecute() {
				
			}

			@Override
			public void onPostExecute() {
				Object object = collectionNewsAction.getData();
				if(object != null){
					// A delete result carries a Boolean; any other do type is a full list carrying
					// an ArrayList.
					if(CollectionNewsAction.DEL_CODE == collectionNewsAction.getDoType()){
						boolean del = (Boolean)object;
						 if(del){
							 // Removes the row saved by the delete callback; a false result leaves
							 // the list unchanged, but the empty check below still runs.
							 collectionAdapter.removeItem(CollectionNewsActivity.this.position); 
						 }
						 ArrayList<CollectionNewsModel> newsEntities = collectionAdapter.getNewsEntities();
						 if(newsEntities != null && newsEntities.size() > 0){
							ivCollectionNull.setVisibility(View.GONE);
					        btnRight.setVisibility(View.VISIBLE);
							collectionAdapter.notifyDataSetInvalidated();
							listView.setAdapter(collectionAdapter);
						 }else{
							ivCollectionNull.setVisibility(View.VISIBLE); 
					        btnRight.setVisibility(View.GONE);
						 }
					}else{
					   ArrayList<CollectionNewsModel> entities = (ArrayList<CollectionNewsModel>)object;
					   // Clearing first means an empty or null list leaves no stale rows behind,
					   // and the empty image is shown instead.
					   collectionAdapter.clear();
					   if(entities != null && entities.size() > 0){
						   collectionAdapter.setNewsEntities(entities);
						   ivCollectionNull.setVisibility(View.GONE);
						   btnRight.setVisibility(View.VISIBLE);
					   }else{
						   ivCollectionNull.setVisibility(View.VISIBLE);
						   btnRight.setVisibility(View.GONE);
					   }
					}
				}else{
					// With no data at all, both the empty image and the edit button are hidden
					// rather than showing an empty state.
					ivCollectionNull.setVisibility(View.GONE);
					btnRight.setVisibility(View.GONE);
				}
				
			}});
		collectionAdapter.setOnItemClickCallBack(new CollectionAdapter.IOnItemClickCallBack() {
			
			@Override
			public void del(CollectionNewsModel collectionNewsEntity,int position) {
				// Stored before the request starts because the result arrives later in
				// onPostExecute, which reads this field to know which row to remove.
				CollectionNewsActivity.this.position = position;
				collectionNewsAction.del(collectionNewsEntity.getNewsId(),collectionNewsEntity.getNewsType());
				BeHaviorUtils.customEventStatistics(CollectionNewsActivity.this,collectionNewsEntity.getNewsId(),"007","稿件取消收藏");
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes made while another screen was open.
		collectionNewsAction.findByAllNews();
		AnalyticsAgent.onPageStart(this,getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onClickRight() {
		super.onClickRight();
		// Toggles edit mode first, so isEdit below reports the new state and the button image
		// matches it.
		collectionAdapter.edit();
		if(collectionAdapter.isEdit()){
			btnRight.setBackgroundResource(R.xml.edit_finish_click);
		}else{
			btnRight.setBackgroundResource(R.xml.collection_edit_click);
		}
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		boolean state = false;
		// Back leaves the screen normally unless edit mode is on with items present; in that case
		// it only exits edit mode, resets the button image and returns true so the screen stays.
		if(!collectionAdapter.isEdit() || collectionAdapter.getNewsEntities().size() <= 0){
			state = super.onKeyBack(keyCode, event);
		}else{
			collectionAdapter.edit();
			btnRight.setBackgroundResource(R.xml.collection_edit_click);
			state = true;
		}
		return state;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this,getClass().getName());
		AnalyticsAgent.onPause(this);
	}

	
}
