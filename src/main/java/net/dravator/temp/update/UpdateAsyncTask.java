/*
 * Performs one version lookup. onPreExecute shows the optional progress dialog on the main thread,
 * and doInBackground calls HttpRequestHelper.updateApp on a worker thread. onPostExecute then
 * dismisses the dialog and hands the result, which may be null, to the callback on the main
 * thread.
 */
package net.dravator.temp.update;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import net.dravator.temp.data.HttpRequestHelper;

public class UpdateAsyncTask extends AsyncTask<String, Integer, UpdateApkVerinfo>{

	private ProgressDialog progressDialog; // 请求时耗时对话框
	private UpdateApkVerUtil.RequestWebUpdateResultCallBack requestWebUpdateResult; // 请求回调

	public UpdateAsyncTask(UpdateApkVerUtil.RequestWebUpdateResultCallBack requestWebUpdateResultCallBack, ProgressDialog progressDialog) {
		this.requestWebUpdateResult = requestWebUpdateResultCallBack;
		this.progressDialog = progressDialog;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			if (progressDialog != null) {
				progressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected UpdateApkVerinfo doInBackground(String... params) {
		UpdateApkVerinfo updateApkVerinfo = HttpRequestHelper.updateApp();
		return updateApkVerinfo;
	}

	@Override
	protected void onPostExecute(UpdateApkVerinfo result) {
		super.onPostExecute(result);
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {

		}
		// The callback runs even if dismissing the dialog threw.
		requestWebUpdateResult.webUpdateRequestResult(result);
	}
}
