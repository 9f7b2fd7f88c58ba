package net.dravator.temp.upload.pool;

import android.content.Context;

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
		// This listener runs later on a pool worker thread, so count() is called off the caller's
		// thread.
		uploadFileEntity.setUploadListener(new UploadThreadPool.IUploadListener() {
			
			@Override
			public void upload(UploadFileEntity uploadFileEntity) {
				if(linkedList == null){
					linkedList = new LinkedList<UploadManager>();
				}
				UploadManager uploadManager = new UploadManager();
				linkedList.add(uploadManager);
				
				FtpUploadStatus status = uploadManager.uploadFile(uploadFileEntity,new UploadManager.UploadCallBack() {
					
					@Override
					public void callBack(UploadFileEntity uploadEntity, FtpUploadStatus uploadStatus,
							int process) {
					}
				},ftpEntity);
				// Failures and successes both add one, so the count tracks finished tasks. Any
				// other status leaves it unchanged.
				if(FtpUploadStatus.CONNECT_FTP_ERROR == status ||
						FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED == status
						||FtpUploadStatus.CREATE_DIRECTORY_FAILED == status){
					current.addAndGet(1);
					// The count listener must be set before a task finishes with a counted status,
					// or this throws on the worker thread.
					uploadCountListener.count(current.get());//失败也计数+1
				} else if(FtpUploadStatus.UPLOAD_NEW_FILE_SUCCESS == status||
						FtpUploadStatus.UPLOAD_FROM_BREAK_SUCCESS == status
						||FtpUploadStatus.FILE_EXITS == status
						){
					current.addAndGet(1);
					uploadCountListener.count(current.get());
				}
			}
		});
		
		UploadThreadPool uploadThreadPool = UploadThreadPool.getInstance();
		uploadThreadPool.execute(uploadFileEntity);
	}
	
	public void setUploadCountListener(UploadCountListener uploadCountListener){
		this.uploadCountListener = uploadCountListener;
	}
	
	public interface UploadCountListener{
		void count(int count);
	}

	public void stopUpload() {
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
