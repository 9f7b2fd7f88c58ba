/*
 * Sets the sliding menu's side and touch mode from a pager position. The first page opens the left
 * menu and the last page opens the right menu, both with full-screen swipes. Middle pages allow
 * both sides but turn off swiping above.
 */
package net.dravator.temp.help;

import android.util.Log;

import com.ab.view.slidingmenu.SlidingMenu;

public class SlidingViewPagerHelp {
	
	/**
	 * With a single page, position 0 is both first and last, and the first branch gives it LEFT.
	 */
	public static void resetSlidingMode(int postion,int count,SlidingMenu slidingMenu){
		if(postion==0){//从左侧边界进入
			Log.v("DEG", "adapter的元素个数："+count);
			slidingMenu.setMode(SlidingMenu.LEFT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}else if(postion==count-1){//右侧边界进入
			slidingMenu.setMode(SlidingMenu.RIGHT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}else{//中间跳转
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}
}
