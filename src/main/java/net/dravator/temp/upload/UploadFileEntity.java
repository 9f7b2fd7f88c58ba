/*
 * Carries one file upload: the local source path, the remote target path and the listener that
 * UploadThreadPool defines for progress and results.
 */
package net.dravator.temp.upload;

import net.dravator.temp.upload.pool.UploadThreadPool;

/**
 * One FTP upload task.
 */
public class UploadFileEntity {

	private String localFilePath;

	private String remoteFilePath;

	/**
	 * The listener is typed by UploadThreadPool, so the pool that runs the task can report back
	 * through it.
	 */
	private UploadThreadPool.IUploadListener uploadListener;

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public String getRemoteFilePath() {
		return remoteFilePath;
	}

	public void setRemoteFilePath(String remoteFilePath) {
		this.remoteFilePath = remoteFilePath;
	}

	public UploadThreadPool.IUploadListener getUploadListener() {
		return uploadListener;
	}

	public void setUploadListener(UploadThreadPool.IUploadListener uploadListener) {
		this.uploadListener = uploadListener;
	}

}
