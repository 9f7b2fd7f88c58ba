package net.dravator.temp.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog with the given theme; SimpleDialogShow puts its own view in it.
 */
public class SimpleDialog extends Dialog {

	/**
	 * theme is a style resource id that is applied to the dialog's window.
	 */
	public SimpleDialog(Context context, int theme) {
		super(context, theme);
	}
}
