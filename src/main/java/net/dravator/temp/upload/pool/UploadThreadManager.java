package net.dravator.temp.upload.pool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.FtpUploadStatus;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;

/**
 * 上传
 */
public class UploadThreadManager {
	
	private AtomicInteger current;
	/** Counts the stops, so a task still queued at a stop is not started. */
	private final AtomicInteger stops = new AtomicInteger();
	private LinkedList<UploadManager> linkedList;
	private UploadCountListener uploadCountListener;
	
	/**
	 * 添加上传对象，开始上传
	 * @param uploadFileEntity
	 */
	public void addUploadTask(final UploadFileEntity uploadFileEntity,
			final Context ctx, final FtpEntity ftpEntity){
		
		if(current == null){
			// One counter for this manager, shared by every task added to it.
			current = new AtomicInteger();//从0开始
		}
		final int stop = stops.get();
		// This listener runs later on a pool worker thread, the list is shared with the others and stopUpload.
		uploadFileEntity.setUploadListener(new UploadThreadPool.IUploadListener() {
			
			@Override
			public void upload(UploadFileEntity uploadFileEntity) {
				UploadManager uploadManager = new UploadManager();
				synchronized (UploadThreadManager.this) {
					if(stop != stops.get()){
						return;
					}
					if(linkedList == null){
						linkedList = new LinkedList<UploadManager>();
					}
					linkedList.add(uploadManager);
				}
				
				FtpUploadStatus status = uploadManager.uploadFile(uploadFileEntity,new UploadManager.UploadCallBack() {
					
					@Override
					public void callBack(UploadFileEntity uploadEntity, FtpUploadStatus uploadStatus,
							int process) {
					}
				},ftpEntity);
				// Failures and successes both add one, so the count tracks finished tasks.
				if(FtpUploadStatus.CONNECT_FTP_ERROR == status ||
						FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED == status
						||FtpUploadStatus.CREATE_DIRECTORY_FAILED == status
						||FtpUploadStatus.UPLOAD_NEW_FILE_FAILED == status
						||FtpUploadStatus.REMOTE_BIGGER_LOCAL == status){
					notifyCount(current.addAndGet(1));//失败也计数+1
				} else if(FtpUploadStatus.UPLOAD_NEW_FILE_SUCCESS == status||
						FtpUploadStatus.UPLOAD_FROM_BREAK_SUCCESS == status
						||FtpUploadStatus.FILE_EXITS == status
						){
					notifyCount(current.addAndGet(1));
				}
			}
		});
		
		UploadThreadPool uploadThreadPool = UploadThreadPool.getInstance();
		uploadThreadPool.execute(uploadFileEntity);
	}
	
	/** The count goes to the listener on the main thread, so it may be set after the tasks are added. */
	private void notifyCount(final int count) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				uploadCountListener.count(count);
			}
		});
	}

	public void setUploadCountListener(UploadCountListener uploadCountListener){
		this.uploadCountListener = uploadCountListener;
	}
	
	public interface UploadCountListener{
		void count(int count);
	}

	public synchronized void stopUpload() {
		stops.incrementAndGet();
		if(linkedList != null){
			int size = linkedList.size();
			if(size>0){
				for (int i = 0; i < size; i++) {
					UploadManager uploadManager = linkedList.get(i);
					uploadManager.stopUpload();
				}
				// The count resets only when the list is non-empty. The list itself is not
				// cleared.
				current.set(0);
			}
		}
	}
}
