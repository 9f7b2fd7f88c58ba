/*
 * Shows a swipeable start-up guide made of one page for each image in welcomeIcon. initData
 * inflates a page for each image, sets a decoded bitmap as its background and shows the enter
 * button only on the last page; clicking that button finishes the activity. The "skipTag" intent
 * extra is kept as a string, and onKeyBack compares it with "skipTag" to choose its return value.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.temp.adapter.GuideAdapter;

/**
 * 新手入门activity
 * 启动引导页
 */
public class NoviceGuideActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Array order is page order, and the last entry gets the enter button.
	 */
	private int[] welcomeIcon = new int[]{
			R.drawable.guide_page_one, R.drawable.guide_page_two, R.drawable.guide_page_three
	};
	private ViewPager guideViewPager;
	
	private Bundle bundle;
	/**
	 * Defaults to ""; onCreate appends "" to the extra, so a bundle without the key gives the
	 * string "null" rather than null.
	 */
	private String skipTag = "";
	
	private ArrayList<View> alViews;
	protected void onPause() {
		super.onPause();
	}
	protected void onResume() {
		super.onResume();
	}
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pager's page views when the activity is destroyed.
		if(guideViewPager != null){
			guideViewPager.removeAllViews();
			guideViewPager.destroyDrawingCache();
		}
	}
	/**
	 * Decodes in RGB_565, two bytes per pixel instead of four for ARGB_8888, with purgeable input,
	 * and returns null when the resource is not found.
	 */
	public Drawable readDrawable(Context con, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = null;
		BitmapDrawable bd = null;
		try {
			is = con.getResources().openRawResource(resId);
			bd = new BitmapDrawable(BitmapFactory.decodeStream(is, null, opt));// 获取新的bitmap
			return bd;
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_noviceguide);
		
		super.onCreate(savedInstanceState);
	
		bundle = getIntent().getExtras();
		if(bundle != null){
			skipTag = bundle.getString("skipTag")+"";
		}
				
		initData();
	}
	
	public void initData(){
		guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);

		alViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		int size = welcomeIcon.length;
		for (int i = 0; i < size; i++) {
			int imageId = welcomeIcon[i];
			RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.item_guide_item, null);
			// Each page is tagged with its index as a string, "0" for the first page.
			view.setTag(i + "");
			view.setBackgroundDrawable(readDrawable(this, imageId));
			ImageView ivwelcome = (ImageView) view.findViewById(R.id.ivEnterApp);
			// Only the last page (index size - 1, here 2) gets a visible, clickable enter button.
			if (i == size -1) {
				ivwelcome.setOnClickListener(this);
				ivwelcome.setVisibility(View.VISIBLE);
			} else {
				ivwelcome.setVisibility(View.GONE);
			}
			alViews.add(view);
		}
		
		GuideAdapter myAdapter = new GuideAdapter(alViews);
		guideViewPager.setAdapter(myAdapter);
		myAdapter.notifyDataSetChanged();
		guideViewPager.setCurrentItem(0);
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ivEnterApp){
			if(skipTag.equals("skipTag")){
				finishactivity(this);
			}else{
				finishactivity(this);
			}
		}
	}
	
	/**
	 * 返回键处理
	 * keyCode
	 * KeyEvent
	 * return boolean
	 */
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// Returns false only when the extra was exactly "skipTag", and true otherwise, including
		// the "null" case.
		if(skipTag.equals("skipTag")){
			return false;
		}else{
			return true;
		}
	}

}
