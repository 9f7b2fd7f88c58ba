package com.photo.adapter;

import net.dravator.temp.common.KeyboardManager;

/**
 * The keyboard helper under its older name; the work is done by KeyboardManager.
 */
public class SoftKeyboardManager {

	public static KeyboardManager getStance() {
		// Whatever KeyboardManager.getStance() returns; this class holds no state.
		return KeyboardManager.getStance();
	}
}
