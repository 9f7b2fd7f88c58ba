package net.dravator.gansu.request;

import java.util.HashMap;

import net.dravator.gansu.bean.AppConfigChildEntity;
import net.dravator.gansu.bean.UserExitEntity;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * Server calls of this app build, in the same form as HttpRequestHelper.
 */
public class GanSuHttpRequestHelper {

	/** App links (download, weather, Weibo, helper); the "data" of the reply. */
	public static AppConfigChildEntity getAppGanSuConfig() {
		// An empty map: the request has no parameters of its own.
		return HttpRequestHelper.getData(HttpRequestHelper.post("General/GetAppConfig", new HashMap<String, Object>()), AppConfigChildEntity.class);
	}

	/** Ends the user's session on the server; the user is the header's userID. The whole reply. */
	public static UserExitEntity getUserCheckOut() {
		// UserExitEntity has no fields, so the result tells nothing beyond its presence.
		return HttpRequestHelper.getReply(HttpRequestHelper.post("user/CheckOut", new HashMap<String, Object>()), UserExitEntity.class);
	}
}
