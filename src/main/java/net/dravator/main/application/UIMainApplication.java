package net.dravator.main.application;

import net.dravator.gansu.bean.AppConfigChildEntity;
import net.dravator.main.common.HttpParams;
import net.dravator.temp.application.UIApplication;

/**
 * The application of this build: loads the settings array before anything reads it and keeps
 * the Gansu config the start page fetches.
 */
public class UIMainApplication extends UIApplication {

	/**
	 * Null until onCreate runs.
	 */
	public static UIMainApplication mainApplication;

	/**
	 * Null until setAppConfigChildEntity is called; kept in memory only.
	 */
	private AppConfigChildEntity appConfigChildEntity;

	@Override
	public void onCreate() {
		// Set before super.onCreate() so code it runs can already reach mainApplication.
		mainApplication = this;
		// Before super.onCreate(), which reads the settings.
		HttpParams.init(this);
		super.onCreate();
	}

	public AppConfigChildEntity getAppConfigChildEntity() {
		return appConfigChildEntity;
	}

	public void setAppConfigChildEntity(AppConfigChildEntity appConfigChildEntity) {
		this.appConfigChildEntity = appConfigChildEntity;
	}
}
