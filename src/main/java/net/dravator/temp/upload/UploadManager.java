/*
 * Runs FTP uploads either directly on the calling thread or queued on a single background thread,
 * one at a time in submission order. Each upload makes a new ContinueFTP, connects, uploads and
 * disconnects. It then posts one final callback with percent 100 to the main thread, and progress
 * callbacks go through the same main-thread Handler. Static helpers build remote paths from the
 * date and random digits.
 */
package net.dravator.temp.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager{
	
	/**
	 * With a single thread, queued uploads never overlap and run in the order they were submitted.
	 */
	private ExecutorService executorService;
	/**
	 * Replaced by each upload, so stopping acts on the most recent one.
	 */
	private ContinueFTP myFtp;
	private Handler handlerMsg = null;
	
	public UploadManager(){
		executorService = Executors.newSingleThreadExecutor();
	}
	
	public interface UploadCallBack{
		/**
		 * 回调类
		 * percent:上传进度(范围 0-100),status:上传状态
		 */
		void callBack(UploadFileEntity uploadFileEntity, FtpUploadStatus status, int percent);
	}
	
	public void stopUpload(){
		clearUploadData();
	}
	
	/**
	 * Only aborts the current transfer; queued tasks stay in the executor and still run.
	 */
	public void clearUploadData(){
		if(myFtp != null) myFtp.stopUpload();
	}
	
	public class UploadRunnable implements Runnable{
		UploadCallBack onFinish;
		FtpEntity ftpEntity;
		UploadFileEntity uploadFileEntity;
		public UploadRunnable(UploadFileEntity uploadFileEntity,UploadCallBack onFinish,FtpEntity ftpEntity) {
			this.onFinish = onFinish;
			this.ftpEntity = ftpEntity;
			this.uploadFileEntity = uploadFileEntity;
		}
		@Override
		public void run() {
			uploadFile(uploadFileEntity,onFinish,ftpEntity);
		}
	}
	
	/**
	 * 在后台线程上传文件
	 * @param uploadFileEntity 
	 * @param onFinish 上传回调
	 * @param ftpEntity
	 * 
	 */
	public void runnableUploadFile(UploadFileEntity uploadFileEntity,UploadCallBack onFinish,FtpEntity ftpEntity){
		executorService.execute(new UploadRunnable(uploadFileEntity,onFinish,ftpEntity));
	}
	
	/**
	 * Blocks the caller until the upload is done, and it is also what the background tasks call.
	 */
	public FtpUploadStatus uploadFile(UploadFileEntity uploadEntity,UploadCallBack uploadCallBack,FtpEntity ftpEntity){
		if(handlerMsg ==null){
			handlerMsg = new Handler(Looper.getMainLooper());
		}
		FtpUploadStatus uploadStatus;
		try {
			myFtp=new ContinueFTP();
			if(myFtp.connect(ftpEntity.getFtpUploadIp(), ftpEntity.getPort(), ftpEntity.getFtpLoginUid(), ftpEntity.getFtpLoginPwd())){
				uploadStatus=myFtp.upload(uploadEntity, uploadCallBack, handlerMsg);
				myFtp.disconnect();
			}else{
				uploadStatus = FtpUploadStatus.CONNECT_FTP_ERROR;
			}
			// The final callback always reports percent 100, whatever the status.
			onUploadFinished(uploadEntity, uploadStatus, uploadCallBack,100);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				myFtp.disconnect();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			uploadStatus = FtpUploadStatus.CONNECT_FTP_ERROR;
			onUploadFinished(uploadEntity, uploadStatus, uploadCallBack,100);
		}
		return uploadStatus;
	}
	
	/**
	 * An empty local path gives "". A dir of "/photo" gives "/photo/Android/<day>/<name>", while
	 * an empty dir gives a relative path starting with "Android/".
	 */
	public static String getFtpRemotePath(String local , String dir) {
		if(TextUtils.isEmpty(local)) {
			return "";
		}
		String remoteName = dir;
		if(!TextUtils.isEmpty(remoteName) && !remoteName.endsWith(File.separator)) {
			remoteName += File.separator;
		}
		remoteName += "Android/" + getDirDate() + "/" + createName(local);
		return remoteName;
	}

	private void onUploadFinished(final UploadFileEntity uploadEntity,
			final FtpUploadStatus uploadStatus,final UploadCallBack uploadCallBack,final int percent) {
		handlerMsg.post(new Runnable() {
			@Override
			public void run() {
				if (uploadCallBack != null) {
					uploadCallBack.callBack(uploadEntity,
							uploadStatus,percent);
				}
			}
		});
	}

	private static String createName(String path) {
		String result = null;
		try {
			Random random = new Random();
			// Everything after the last dot is taken, lowercased; with no dot the index is 0 and
			// the whole path is lowercased.
			String end = path.substring(path.lastIndexOf(".") + 1,
					path.length()).toLowerCase();
			result = "";
			result += getCurrentDate() + "_";
			for (int i = 0; i < 4; i++) {
				// Each digit is drawn from 0 to 8.
				result += random.nextInt(9);
			}
			result += "." + end;
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String getCurrentDate() {
		String dt = "";
		Calendar cal = Calendar.getInstance();
		// Fields are joined without zero padding, so month 3 adds "3" and month 11 adds "11", and
		// the string length varies.
		dt += cal.get(Calendar.YEAR);
		dt += cal.get(Calendar.MONTH) + 1;
		dt += cal.get(Calendar.DATE);
		dt += cal.get(Calendar.HOUR_OF_DAY);
		dt += cal.get(Calendar.MINUTE);
		dt += cal.get(Calendar.SECOND);
		return dt;
	}
	
	/**
	 * Year, month and day only, joined the same unpadded way, used as a folder name.
	 */
	public static String getDirDate() {
		String dt = "";
		Calendar cal = Calendar.getInstance();
		dt += cal.get(Calendar.YEAR);
		dt += cal.get(Calendar.MONTH) + 1;
		dt += cal.get(Calendar.DATE);
		return dt;
	}
}
