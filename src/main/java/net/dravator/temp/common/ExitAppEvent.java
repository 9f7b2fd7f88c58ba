/*
 * Implements a press-twice-to-exit check: the first call shows a toast and returns false, and a
 * second call within 2000 ms returns true.
 */
package net.dravator.temp.common;

import java.util.Timer;
import java.util.TimerTask;

import net.dravator.temp.dialog.ToastView;

public class ExitAppEvent {

	static boolean isExit = false;

	public static boolean exit() {
		if (!isExit) {
			isExit = true;
			ToastView.showToast("再按一次退出");
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
			return false ;
		} else {
			isExit = true;
			return true ;
		}
	}

}
