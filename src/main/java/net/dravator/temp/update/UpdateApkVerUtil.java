/*
 * Checks the server for a newer app version and shows the matching dialog. Each entry point
 * records the calling activity and a mode in CURR_UPDATE_TYPE, then requestWebVerinfo runs an
 * UpdateAsyncTask whose callback passes the response to checkUpdateVer. checkUpdateVer weighs the
 * server's update type against that mode and either calls an ICheckNewVerCallBack, opens an
 * optional or a forced update dialog, or reports that the app is current. The dialogs share one
 * Dialog field and its view fields, which initUpdateDialogView rebuilds before each dialog fills
 * them, and dialogShow then sizes and shows it.
 */
package net.dravator.temp.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.d0992.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.dialog.ToastView;

public class UpdateApkVerUtil implements IUpdateVerDAO {

	private Activity context;

	private ProgressDialog progressDialog;

	/**
	 * requestWebVerinfo toasts a network error after a failed connection check only when this is
	 * false.
	 */
	private boolean isForgetVerCheck = true; // 为true时无网络不提示

	private final int UPDATE_AUTO_TYPE = 1; // 自动更新检查标识

	private final int UPDATE_CLICK_TYPE = 2; // 点击检查版本的更新标识，用于用户点击手动更新时，出现提示更新控件

	private final int UPDATE_VER_CHECK_TYPE = 3; // 检查新版本，无提示

	/**
	 * Set by whichever entry point ran last and read by checkUpdateVer when a response arrives.
	 */
	private int CURR_UPDATE_TYPE = 0; // 当前更新版本类型

	private Dialog dialog; // 版本更新弹出框

	/**
	 * 更新弹出框变量集合
	 */
	private TextView tvUpdateTitle;

	private TextView tvUpdateContent;

	private RelativeLayout rlCancelBtnLayout;

	private TextView btnUpdate;

	private TextView btnCancel;

	/**
	 * Set true on update types 1 and 2 and never reset in this class, so isHasNewVer stays true
	 * after any check that found a newer version.
	 */
	private boolean hasNewVer = false; //判断是否有新版本

	/**
	 * Sets context, which a forced update (type 2) reached from here builds its dialog from, but
	 * not progressDialog.
	 */
	public void checkNewVerNoAlert(Activity mContext) {
		context = mContext;
		CURR_UPDATE_TYPE = UPDATE_VER_CHECK_TYPE;
		requestWebVerinfo(mContext);
	}

	@Override
	public void autoUpdateVerCheck(Activity mContext) {
		context = mContext;
		CURR_UPDATE_TYPE = UPDATE_AUTO_TYPE;
		progressDialog = null;
		requestWebVerinfo(mContext);
	}

	@Override
	public void clickUpdateVerCheck(Activity mContext) {
		// The click path tests the network up front through the application object, so no progress
		// dialog is created while offline.
		if (UIApplication.application.isHasNetWork()) {
			context = mContext;
			// createUpdateDialog builds from context, so context has to be assigned on the line
			// before.
			progressDialog = createUpdateDialog();
			CURR_UPDATE_TYPE = UPDATE_CLICK_TYPE;
			requestWebVerinfo(mContext);
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}

	public void requestWebVerinfo(Context context) {
		// Every mode makes this connection check; the task gets the progress dialog, null in
		// automatic mode, and shows and dismisses it itself.
		if (UpdateNetWorkUtil.netWorkConnection(context)) {
			UpdateAsyncTask updateAsyncTask = new UpdateAsyncTask(
					requestWebUpdateResultCallBack, progressDialog);
			updateAsyncTask.execute();

		} else {
			if (!isForgetVerCheck) {
				ToastView.showToast(R.string.network_error);
			}
		}
	}

	RequestWebUpdateResultCallBack requestWebUpdateResultCallBack = new RequestWebUpdateResultCallBack() {

		@Override
		public void webUpdateRequestResult(UpdateApkVerinfo updateApkVerinfo) {
			// The task has already dismissed the progress dialog before calling back, so the field
			// is only cleared here.
			progressDialog = null;
			checkUpdateVer(updateApkVerinfo);
		}

	};

	public void checkUpdateVer(UpdateApkVerinfo updateApkVerinfo) {
		try {
			if (updateApkVerinfo != null) {
				// 更新类型，1有新版本，2强制更新，0无新版本
				int updateType = updateApkVerinfo.getUpdateType();

				// Example: type 1 during checkNewVerNoAlert only calls the callback, if one is
				// set, and shows nothing; in automatic or click mode it opens the optional dialog.
				// Type 2 opens the forced dialog in every mode, and type 0 shows a dialog only in
				// click mode.
				switch (updateType) {
				case 0:
					if (CURR_UPDATE_TYPE == UPDATE_CLICK_TYPE) {
						noNewVerDialog(updateApkVerinfo, context);
					}
					break;
				case 1:
					hasNewVer = true;
					if (CURR_UPDATE_TYPE == UPDATE_VER_CHECK_TYPE) {
						if (checkNewVerCallBack != null) {
							checkNewVerCallBack.hasNewVer(true);
						}
						break;
					}
					choiceUpdate(updateApkVerinfo);
					break;
				case 2:
					hasNewVer = true;
					mustUpdate(updateApkVerinfo);
					break;
				}
			}
		} catch (NumberFormatException exception) {

		}
	}

	/**
	 * 初始化更新提示框
	 */
	public void initUpdateDialogView() {
		// Builds a fresh dialog each time, replacing the field; an earlier dialog still showing is
		// dismissed first, as its buttons would only reach the new one.
		if (dialog != null) {
			dialog.dismiss();
		}
		// Views are looked up again after each inflate, so the text and button fields always point
		// into the newest dialog; callers must call this before setting any of them.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.update_ver_dialog, null);
		tvUpdateTitle = (TextView) layout.findViewById(R.id.tvUpdateTitle);
		tvUpdateContent = (TextView) layout.findViewById(R.id.tvUpdateContent);
		rlCancelBtnLayout = (RelativeLayout) layout
				.findViewById(R.id.rlCancelBtnLayout);
		btnUpdate = (Button) layout.findViewById(R.id.btnUpdate);
		btnCancel = (Button) layout.findViewById(R.id.btnCancel);

		dialog = new Dialog(context, R.style.update_dialog_style);
		dialog.setContentView(layout);
		// The back key cannot close the dialog, so it is left only through its buttons.
		dialog.setCancelable(false);
	}

	public void dialogShow() {
		if (context != null && dialog != null) {
			dialog.show();
			WindowManager windowManager = context.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			// Width is 87 percent of the display width, truncated: a 1080 pixel display gives 939.
			lp.width = (int) (display.getWidth() * 0.87);
			lp.alpha = 0.9f;
			dialog.getWindow().setAttributes(lp);
		}
	}

	/**
	 * 选择是否更新
	 * 
	 * @param updateApkVerinfo
	 */
	public void choiceUpdate(final UpdateApkVerinfo updateApkVerinfo) {
		try {
			initUpdateDialogView();
			tvUpdateContent.setText(updateApkVerinfo.getDescription());
			tvUpdateTitle.setText("版本更新");
			btnUpdate.setText("升  级");
			btnUpdate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String apkUrl = updateApkVerinfo.getDownUrl();
					if (!TextUtils.isEmpty(apkUrl)) {
						BeHaviorUtils.customEventStatistics(context, "", "027", "更新版本");
						DownLoadApk.downloadApk(apkUrl, context);
					} else {
						ToastView.showToast("下载应用出错了");
					}
					// The dialog closes whether or not a download URL was present.
					dialog.dismiss();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialogShow();
		} catch (Exception e) {

		}
	}

	/**
	 * 无版本更新提示
	 * 
	 * @param updateApkVerinfo
	 * @param context
	 */
	public void noNewVerDialog(UpdateApkVerinfo updateApkVerinfo,
			Activity context) {
		initUpdateDialogView();
		tvUpdateTitle.setText("版本更新");
		String currentVer = updateApkVerinfo.getVersion();
		if (TextUtils.isEmpty(currentVer)) {
			currentVer = UpdatePhoneIMEI.getPackageInfo(context).versionName;
		}
		tvUpdateContent.setText("当前已是最新版本,版本号：" + currentVer);
		btnUpdate.setText("知道了");
		rlCancelBtnLayout.setVisibility(View.GONE);
		btnUpdate.setText("确  定");
		btnUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialogShow();
	}

	/**
	 * 强制更新
	 * 
	 * @param updateApkVerinfo
	 */
	public void mustUpdate(final UpdateApkVerinfo updateApkVerinfo) {
		initUpdateDialogView();
		tvUpdateTitle.setText("版本更新");
		tvUpdateContent.setText(updateApkVerinfo.getDescription());
		btnUpdate.setText("知道了");
		// With the cancel layout hidden and the dialog not cancelable, the only way out is the
		// update button, which ends the application after the download intent is sent.
		rlCancelBtnLayout.setVisibility(View.GONE);
		btnUpdate.setText("升  级");
		btnUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String apkUrl = updateApkVerinfo.getDownUrl();
				if (!TextUtils.isEmpty(apkUrl)) {
					BeHaviorUtils.customEventStatistics(context, "", "027", "更新版本");
					DownLoadApk.downloadApk(apkUrl, context);
				} else {
					ToastView.showToast("下载应用地址出错了");
				}
				dialog.dismiss();
				UIApplication.application.onTerminate();
			}
		});
		dialogShow();
	}


	public ProgressDialog createUpdateDialog() {
		ProgressDialog progressUpdata = new ProgressDialog(context);
		// The spinner is only built here; UpdateAsyncTask shows it in onPreExecute.
		progressUpdata.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressUpdata.setMessage("正在检查请稍候...");
		return progressUpdata;
	}

	public void dimissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	public static interface RequestWebUpdateResultCallBack {
		void webUpdateRequestResult(UpdateApkVerinfo updateApkVerinfo);
	}

	/**
	 * 版本号获取并检查异步请求回调
	 */
	private ICheckNewVerCallBack checkNewVerCallBack;

	/**
	 * 版本号获取并检查异步请求回调
	 */
	public static interface ICheckNewVerCallBack {
		void hasNewVer(boolean hasNewVer);
	}

	public void setCheckNewVerCallBack(ICheckNewVerCallBack callBack) {
		checkNewVerCallBack = callBack;
	}

	public boolean isHasNewVer() {
		return hasNewVer;
	}
}
