package net.dravator.temp.help;

import android.app.Activity;

import net.dravator.d0992.R;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.dialog.ToastView;

/**
 * Checks that a user is logged in, otherwise leads to the login screen.
 */
public class LoginHelper {

	/**
	 * True when a user is logged in. Otherwise tells the user to log in (showTip) and opens
	 * LoginActivity for result (toLogin), and returns false.
	 */
	public static boolean login(Activity activity, boolean toLogin, boolean showTip) {
		// A non-null user model is the only test for being logged in.
		if (UIApplication.application.getUserModel() != null) {
			return true;
		}
		if (showTip) {
			ToastView.showToast(R.string.LoginHit);
		}
		if (toLogin) {
			// This does not wait. The login result arrives later in activity's onActivityResult,
			// and false is returned at once.
			LoginActivity.launcher(activity);
		}
		return false;
	}
}
