package net.dravator.temp.action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import net.dravator.temp.bean.ShootUploadinfo;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.DecodeUitl;
import net.dravator.temp.data.HttpRequestHelper;

public class ExposureAction extends BaseAction {
	private ShootUploadinfo exposureInfo;
	private String mid;
	private String code;

	public ExposureAction(Context context) {
		super(context);
	}

	/**
	 * 爆料
	 * 
	 * @param exposureInfo
	 * @param mediaTypeId
	 */
	public void submitExposureInfo(ShootUploadinfo exposureInfo, String mediaTypeId) {
		this.exposureInfo = exposureInfo;
		this.mid = mediaTypeId;
		this.code = null;
		execute(true);
	}

	/**
	 * 报错
	 * 
	 * @param exposureInfo
	 * @param mediaTypeId
	 * @param newsID
	 */
	public void submitBrokeInfo(ShootUploadinfo exposureInfo, String mediaTypeId, String newsID) {
		this.exposureInfo = exposureInfo;
		this.mid = mediaTypeId;
		this.code = newsID;
		execute(true);
	}

	@Override
	public void doInbackground() {
		Gson gson = new Gson();
		String json = gson.toJson(exposureInfo);
		// The info is sent as Gson JSON encoded by DecodeUitl.
		json = DecodeUitl.encode(json);
		StatusModel statusModel = null;
		// With no code set this is an exposure upload, otherwise an error report for that news id.
		// submitExposureInfo clears the code.
		if (TextUtils.isEmpty(code)) {
			statusModel = HttpRequestHelper.submitExposureUpload(json, mid);
		} else {
			statusModel = HttpRequestHelper.submitBrokeUpload(json, mid, code);
		}
		update(statusModel);
	}
}
