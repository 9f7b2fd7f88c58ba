/*
 * Shared singleton that loads the app configuration through a reused ParamConfigAction and, once
 * the task finishes, copies the download and weather URLs into the shared
 * TempHttpParams.appConfing array and stores the entity on the main application.
 */
package net.dravator.gansu.action;

import android.content.Context;

import net.dravator.gansu.bean.AppConfigChildEntity;
import net.dravator.main.application.UIMainApplication;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.TempHttpParams;

public class GanConfigUnits {
	static GanConfigUnits configUnits = new GanConfigUnits();

	public static synchronized GanConfigUnits getIns() {

		return configUnits;
	}

	private ParamConfigAction paramConfigAction = null;

	public void loadGanSuAppConfig(Context context) {
		// Created on the first call and reused afterwards, so it keeps the first context passed
		// in.
		if (paramConfigAction == null) {
			paramConfigAction = new ParamConfigAction(context);
		}
		paramConfigAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				AppConfigChildEntity appConfigChildEntity = (AppConfigChildEntity) paramConfigAction
						.getData();
				// A null result leaves the earlier URLs and stored entity as they were.
				if (appConfigChildEntity != null) {
					TempHttpParams.appConfing[4] = appConfigChildEntity
							.getAppDownUrl();
					TempHttpParams.appConfing[2] = appConfigChildEntity
							.getAppWeatherUrl();
					UIMainApplication.mainApplication
							.setAppConfigChildEntity(appConfigChildEntity);

				}

			}
		});
		paramConfigAction.execute(true);
	}

}
