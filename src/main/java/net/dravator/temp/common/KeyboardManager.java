/*
 * Lazily created singleton that hides or shows the soft keyboard through an InputMethodManager,
 * which is fetched from the first Context given and reused afterwards.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {

	private InputMethodManager inputMethodManager;
	private static KeyboardManager softKeyboardManager;

	private KeyboardManager() {
	}

	public static KeyboardManager getStance() {
		if (null == softKeyboardManager) {
			softKeyboardManager = new KeyboardManager();
		}
		return softKeyboardManager;
	}

	public void hidenSoftKeyboard(Context context, IBinder iBinder) {
		if (null == inputMethodManager)
			inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
	}

	public void showSoftKeyboard(Context context, IBinder iBinder) {
		if (null == inputMethodManager)
			inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state rather than forcing it on, with
		// HIDE_NOT_ALWAYS as its hide flag.
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
