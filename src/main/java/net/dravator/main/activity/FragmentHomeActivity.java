/*
 * Main screen: a UIMainFragmentView sits between sliding left and right menus. Picking a left-menu
 * item only records it; the main content changes when the menu closes, and only if the item's id
 * differs from the one last shown. onCreate marks the app open, starts push setup and location,
 * may open a WapDetailActivity for a URL handed in through launcher, then builds the menus. Back
 * first closes an open menu, then asks ExitAppEvent before finishing, and onDestroy stops location
 * and clears stored user data for a user of level 2.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.ab.view.slidingmenu.SlidingFragmentActivity;
import com.ab.view.slidingmenu.SlidingMenu;

import net.dravator.d0992.R;
import net.dravator.main.fragment.LeftMenuFragment;
import net.dravator.main.fragment.RightMenuFragment;
import net.dravator.main.fragment.UIMainFragmentView;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.ExitAppEvent;
import net.dravator.temp.common.MyLocationUtil;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.help.TitleTxtHelper;
import net.dravator.temp.media.MediaEntity;
import net.dravator.temp.push.GexinSdkInit;
import net.dravator.temp.update.UpdateApkVerUtil;
import net.dravator.temp.view.TitleBarAnimView;

import org.drarivel.analytics.analytics.AnalyticsAgent;

public class FragmentHomeActivity extends SlidingFragmentActivity {

    private LeftMenuFragment leftMenuFragment;

    private RightMenuFragment rightMenuFragment;

    public SlidingMenu menu;

    UIMainFragmentView mainFragmentView;

    /**
     * columnTitle and itemModel hold the last left-menu choice that had a non-empty title. currId
     * is the id now shown and starts at -1, so the first close switches content unless an item's
     * id is -1.
     */
    public String columnTitle = "";
    private int currId = -1;
    public ShowLinkedModel itemModel = null;

    private UpdateApkVerUtil updateApkVerUtil;

    private MyLocationUtil locationUtil;

    private String wapUrl = "";
    private String startTitle = "";

    private float lastX = 0.0f;
    private float lastY = 0.0f;
    private boolean mIsTitleHide = false;
    private boolean isAnim = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIApplication.application.setHasOpenApp(true);
        GexinSdkInit.geXinSdkinit(this);
        wapUrl = getIntent().getStringExtra("wapUrl");
        startTitle = getIntent().getStringExtra("startTitle");
        // With a non-empty wapUrl the web detail opens at once on top of this screen, titled with
        // startTitle and with isHide false.
        if (!TextUtils.isEmpty(wapUrl)) {
            Bundle exBundle = new Bundle();
            exBundle.putString("title", startTitle);
            exBundle.putString("linkUrl", wapUrl);
            exBundle.putBoolean("isHide", false);
            WapDetailActivity.launcher(FragmentHomeActivity.this, WapDetailActivity.class, exBundle);
        }
        locationUtil = new MyLocationUtil(this);
        locationUtil.startLocation();
        // initSlidingMenu sets the content view itself, so it runs before any view is looked up.
        initSlidingMenu();
    }

    public void initSlidingMenu() {
        setContentView(R.layout.fragment_home_activity);
        menu = getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT_RIGHT);
        // Full-screen swiping is the default; closing the menu on some module types narrows it to
        // the margin.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);//全屏滑动
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset); //设置素的偏移距离
        menu.setFadeDegree(0.35f);
        mainFragmentView = (UIMainFragmentView) findViewById(R.id.mainFragmentView);
        leftMenuFragment = new LeftMenuFragment();
        setBehindContentView(R.layout.left_menu);
        // The left fragment goes into the behind view and the right one into the secondary menu,
        // each in its own transaction.
        getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_frame, leftMenuFragment).commit();
        rightMenuFragment = new RightMenuFragment();
        menu.setSecondaryMenu(R.layout.right_menu);
        getSupportFragmentManager().beginTransaction().replace(R.id.right_menu_frame, rightMenuFragment).commit();
        leftMenuFragment.setItemChangeListener(new OnItemChangeListener());
        setMenuCloseListener();
        updateApkVerUtil = new UpdateApkVerUtil();
        updateApkVerUtil.autoUpdateVerCheck(this);
		// Created last; setTitleView, setScrollOrientationListener and setTitle all use it, so
		// they must not be called before initSlidingMenu.
		titleBarAnimView = new TitleBarAnimView();
    }

    /**
     * mContext must be an Activity, because it is cast to one for the transition; onCreate reads
     * both extras back.
     */
    public static void launcher(Context mContext, String wapUrl, String startTitle) {
        Intent intent = new Intent(mContext, FragmentHomeActivity.class);
        intent.putExtra("wapUrl", wapUrl);
        intent.putExtra("startTitle", startTitle);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_out);
    }

    public class OnItemChangeListener implements LeftMenuFragment.ItemChangeListener {

        @Override
        public void onItemChange(ShowLinkedModel model) {
            // A model with an empty title is ignored, so picking it changes nothing when the menu
            // closes.
            if (!TextUtils.isEmpty(model.getTitle())) {
				columnTitle = model.getTitle();
				itemModel = model;
			}
        }
    }

    public void setMenuCloseListener() {
        menu.setOnClosedListener(new OnMenuClosedListener());
    }
    
    public class OnMenuClosedListener implements SlidingMenu.OnClosedListener{

		@Override
		public void onClosed() {
			// For example, picking item 7 and closing the menu calls changeFragment and sets
			// currId to 7; reopening and closing on the same item skips the reload but still
			// resets the touch mode.
			if (itemModel != null) {
				if (currId != itemModel.getId()) {
					mainFragmentView.changeFragment(itemModel);
					currId = itemModel.getId();
				}

				// Module types "11004" and "15001" get margin touch mode, so the menu opens only
				// from the screen edge; every other type gets full-screen swiping. The mode stays
				// LEFT_RIGHT in every branch.
				if ("11004".equals(itemModel.getShowModuleType())) {
					menu.setMode(SlidingMenu.LEFT_RIGHT);
					menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				}else if("15001".equals(itemModel.getShowModuleType())){
					menu.setMode(SlidingMenu.LEFT_RIGHT);
					menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				} else {
					menu.setMode(SlidingMenu.LEFT_RIGHT);
					menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				}
			}
		}
    	
    }
    
    //标题栏滑动
    private TitleBarAnimView titleBarAnimView;
    public void setTitleView(View scrollView,TitleBarAnimView.TitleBarAnimListener titleBarAnimListener){
    	titleBarAnimView.setTitleView(scrollView, titleBarAnimListener);
    }
    public void setScrollOrientationListener(TitleBarAnimView.ScrollOrientationListener scrollOrientationListener){
    	titleBarAnimView.setScrollOrientationListener(scrollOrientationListener);
    }
    public void setTitle(String title){
    	// The title is shown only while titleBarAnimView reports the title bar as visible;
    	// otherwise the call is dropped.
    	if(titleBarAnimView.isShowTitleBar()){
    		mainFragmentView.setTitle(title);
    	}
    }
    public void resetTitle(){
		// Puts back the stored column title, passed through TitleTxtHelper.title.
		mainFragmentView.setPageTitle(TitleTxtHelper.title(columnTitle));
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A login returning extras refreshes the name shown in the right menu.
        if (requestCode == LoginActivity.LOGIN_REQUESTCODE
                && data != null
                && data.getExtras() != null) {
            rightMenuFragment.setUserName();
        }

		// Whatever the request code, the result is also offered to the current fragment when it is
		// a SayingFragment with a media helper.
		Fragment fragment = mainFragmentView.getCurrentFragment();
		if(fragment!=null && fragment instanceof SayingFragment){
			SayingFragment sayingFragment = (SayingFragment)fragment;
			if(sayingFragment.getSysMedia!=null){
				MediaEntity entity = sayingFragment.getSysMedia.onActivityResult(requestCode, resultCode, data);
				sayingFragment.pickUpMedia(entity);
				sayingFragment.getMediaChoiceView().hiden();
			}
		}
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

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {

       // With a menu open, back closes it and is consumed. With menus closed and
       // ExitAppEvent.exit() false, back is consumed and the screen stays; when it returns true,
       // the app terminates, the activity finishes with a fade, and the key still reaches
       // super.onKeyDown.
       if (KeyEvent.KEYCODE_BACK == keyCode) {
           //拦截MENU
           if (menu.isMenuShowing()) {
               menu.showContent();
               return true;
           }
           if (!ExitAppEvent.exit()) {
               return true;
           }
           UIApplication.application.onTerminate();
           finish();
           overridePendingTransition(0, R.anim.shrink_fade_out);
       } else if (KeyEvent.KEYCODE_MENU == keyCode) {
           // The menu key opens the menu and is also passed on to the base class.
           menu.showMenu();
       }

       return super.onKeyDown(keyCode, event);
   }

   public String getColumnTitle() {
	return columnTitle;
}

@Override
    public void onDestroy() {
	   Log.v("DEG", "应用退出了");
	   // Location updates stop before the user checks and before super.onDestroy.
	   locationUtil.stopListener();
	   if (UIApplication.getInstance().getUserModel() != null) {
		   UserModel model = UIApplication.getInstance().getUserModel();
		   // For a level-2 user, the stored name, id, email, phone and level are removed and the
		   // in-memory user is cleared, so the next launch starts without them.
		   if (model.getLevel() == 2) {
			   SharedPreferencesDao.removeUserName(this);
			   SharedPreferencesDao.removeUserId(this);
			   SharedPreferencesDao.removeUserEmail(this);
			   SharedPreferencesDao.removeUserPhone(this);
			   SharedPreferencesDao.removeUserLevel(this);
			   
			   UIApplication.getInstance().setUserModel(null);
		   }
	   }
	   super.onDestroy();
   }


}
