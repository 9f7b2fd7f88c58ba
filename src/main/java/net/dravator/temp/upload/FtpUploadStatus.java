package net.dravator.temp.upload;

/**
 * Description: Ftp上传结果
 * 
 */
public enum FtpUploadStatus {
	CONNECT_FTP_ERROR, CREATE_DIRECTORY_FAILED, // 创建失败
	CREATE_DIRECTORY_SUCCESS, UPLOAD_NEW_FILE_SUCCESS, // 上传新文件成功
	UPLOAD_NEW_FILE_FAILED, // 上传新文件失败
	FILE_EXITS, // 文件已经存在
	REMOTE_BIGGER_LOCAL, // 远程文件大于本地文件
	UPLOAD_FROM_BREAK_SUCCESS, // 断点续传成功
	UPLOAD_FROM_BREAK_FAILED, // 断点续传失败
	DELETE_REMOTE_FAILED,// 删除服务器上的文件失败
	/**
	 * Only progress callbacks carry this value. No upload returns it as a result.
	 */
	UPLOADING_FILE//正在上传
}
