/*
 * Background task that fetches the app configuration and passes it to update only when the request
 * returned a non-null result; a null result is not passed on.
 */
package net.dravator.gansu.action;

import android.content.Context;

import net.dravator.gansu.bean.AppConfigChildEntity;
import net.dravator.gansu.request.GanSuHttpRequestHelper;
import net.dravator.temp.action.BaseAction;

public class ParamConfigAction extends BaseAction {
	public ParamConfigAction(Context context) {
		super(context);
	}

	@Override
	public void doInbackground()  {
		AppConfigChildEntity appConfig = GanSuHttpRequestHelper.getAppGanSuConfig();

		if (appConfig != null)
			update(appConfig);

	}
}
