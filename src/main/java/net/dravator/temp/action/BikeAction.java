/*
 * A BaseAction whose background step does nothing.
 */
package net.dravator.temp.action;

import android.content.Context;

public class BikeAction extends BaseAction {

	public BikeAction(Context context) {
		super(context);
	}

	@Override
	protected void doInbackground() {
	}
	
}
