/*
 * Connects to and logs in to an FTP server, then uploads one local file with resume support.
 * upload lists the target folder to learn how many bytes the server already holds. From that size
 * it either reports the file as already there, refuses because the remote copy is larger, resumes
 * from that offset, or starts fresh; a failed resume is deleted and sent again from zero. connect
 * must succeed before upload, and every method works on the one shared ftpClient. upload stores
 * the callback in a field that percentChanged reads when it posts progress through the given
 * Handler, and stopUpload sends ABOR on the same client.
 */
package net.dravator.temp.upload;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP断点续传
 * 
 */
public class ContinueFTP {

	public FTPClient ftpClient = new FTPClient();
	private UploadManager.UploadCallBack callBack;
	/**
	 * Last percent computed by uploadFile; it is overwritten on every upload through this object.
	 */
	private int percent = 0;

	public ContinueFTP() {
		// 打印FTP命令，不输出登录信息
		ftpClient.addProtocolCommandListener(new PrintCommandListener(
				new PrintWriter(System.out), true));
	}

	public boolean isConnected() {
		return ftpClient.isConnected();
	}

	/**
	 * Description: 连接并登录FTP服务器
	 * 
	 * @param Host
	 *            FTP服务器hostname
	 * @param Port
	 *            FTP服务器端口
	 * @param Username
	 *            FTP登录帐号
	 * @param Password
	 *            FTP登录密码
	 * @return 是否成功
	 */
	public boolean connect(String Host, int Port, String Username,
			String Password) throws IOException {
		boolean result = false;

		// 连接
		ftpClient.setConnectTimeout(5000);
		// Throws IOException if no connection is made within the 5000 ms timeout, so a false
		// return only covers a refused greeting or login.
		ftpClient.connect(Host, Port);
		ftpClient.setControlEncoding("GBK");
		// Login is only sent after a 2xx greeting reply; when either step fails the socket is
		// closed so the client is not left half-open.
		if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())
				&& ftpClient.login(Username, Password)) {
			result = true;
		} else {
			disconnect();
		}
		return result;
	}

	/**
	 * 上传文件
	 * 
	 * @param uploadFileEntity
	 *            上传文件信息，包含远程路径和本地文件路径
	 * @param uploadCallBack
	 *            上传进度回调
	 * @param handler
	 *            用于回调进度的Handler
	 */
	public FtpUploadStatus upload(UploadFileEntity uploadFileEntity,
			UploadManager.UploadCallBack uploadCallBack, Handler handler) throws IOException {
		FtpUploadStatus result;
		this.callBack = uploadCallBack;
		// 使用被动模式设为默认
		ftpClient.enterLocalPassiveMode();
		// 二进制文件支持
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		// 设置编码
		ftpClient.setControlEncoding("GBK");
		// 创建远程服务器目录
		String remotePath = uploadFileEntity.getRemoteFilePath();
		// fileName keeps the full remote path for STOR and DELE, and position is the index just
		// after the last slash, or 0 without one. For example "/a/b/c.jpg" gives position 5,
		// folder "/a/b/" and entry name "c.jpg".
		String fileName = remotePath;
		int position = 0;
		if (remotePath.contains("/")) {
			position = remotePath.lastIndexOf("/") + 1;
			remotePath = remotePath.substring(0, position);
			if (createDirectory(remotePath, ftpClient) == FtpUploadStatus.CREATE_DIRECTORY_FAILED) {
				return FtpUploadStatus.CREATE_DIRECTORY_FAILED;
			}
		}

		// With no slash, position is 0 and this lists "", the current working folder.
		FTPFile[] files = ftpClient.listFiles(remotePath.substring(0, position));

		// Stays 0 when no entry matches, which makes the transfer below a new upload.
		long remoteSize = 0;
		for (FTPFile file : files) {
			if (file.getName().equals(fileName.substring(position))) {
				remoteSize = file.getSize();
				break;
			}
		}
		File f = new File(uploadFileEntity.getLocalFilePath());
		long localSize = f.length();
		// Equal non-zero sizes count as already uploaded, and no content is compared; two empty
		// files fall through and are uploaded as new.
		if (remoteSize == localSize && remoteSize != 0 && localSize != 0) {
			result = FtpUploadStatus.FILE_EXITS;
		} else if (remoteSize > localSize) {
			result = FtpUploadStatus.REMOTE_BIGGER_LOCAL;
		} else {
			// remoteSize is the resume offset here, with 0 meaning a full upload.
			result = uploadFile(fileName, uploadFileEntity, ftpClient,
					remoteSize, handler);
			// 如果断点续传没有成功，则删除服务器上文件，重新上传
			if (remoteSize > 0 && result == FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED) {
				ftpClient.deleteFile(fileName);
				result = uploadFile(fileName, uploadFileEntity, ftpClient, 0, handler);
			}
		}
		return result;
	}

	/**
	 * 断开与远程服务器的连接
	 * 
	 * @throws IOException
	 */
	public void disconnect() throws IOException {
		if (ftpClient.isConnected()) {
			ftpClient.disconnect();
		}
	}

	/**
	 * 创建远程服务器目录
	 * 
	 * @param remote
	 *            远程服务器目录路径
	 * @param ftpClient
	 *            FTPClient 对象
	 * @return 目录创建是否成功
	 * @throws IOException
	 */
	public FtpUploadStatus createDirectory(String remote, FTPClient ftpClient)
			throws IOException {
		FtpUploadStatus uploadStatus = null;
		try {
			// MKD makes one folder: each folder of the path is made in turn (those there already stay)
			String dir = remote.startsWith("/") ? "/" : "";
			for (String part : remote.split("/")) {
				if (part.length() > 0) {
					dir += part + "/";
					ftpClient.makeDirectory(dir);
				}
			}
			// made or there already: the server can enter the folder (then the working folder is set back)
			String home = ftpClient.printWorkingDirectory();
			uploadStatus = ftpClient.changeWorkingDirectory(dir) && ftpClient.changeWorkingDirectory(home)
					? FtpUploadStatus.CREATE_DIRECTORY_SUCCESS : FtpUploadStatus.CREATE_DIRECTORY_FAILED;
		} catch (Exception e) {
			e.printStackTrace();
			uploadStatus = FtpUploadStatus.CREATE_DIRECTORY_FAILED;
		}
		return uploadStatus;
	}

	public void stopUpload() {
		if (ftpClient != null) {
			try {
				// Sends ABOR on the control connection while uploadFile may still be writing on
				// another thread; errors are dropped.
				ftpClient.abor();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 上传文件到服务器,新上传和断点续传
	 * 
	 * @param remoteFile
	 *            远程文件路径
	 * @param uploadFileEntity
	 *            上传文件信息，包含本地文件路径
	 * @param ftpClient
	 *            FTPClient 引用
	 * @param remoteSize
	 *            服务器上已有的文件大小，大于0时断点续传
	 * @param handler
	 *            用于回调进度的Handler
	 * @return 上传结果
	 * @throws IOException
	 */
	public FtpUploadStatus uploadFile(String remoteFile,
			UploadFileEntity uploadFileEntity, FTPClient ftpClient,
			long remoteSize, Handler handler) throws IOException {
		String localFile = uploadFileEntity.getLocalFilePath();
		File altfile = new File(localFile);
		// One step is a hundredth of the file size, at least 1 byte: a 250,000-byte file gives
		// step 2500, and a 50-byte file gives step 1.
		long step = Math.max(altfile.length() / 100, 1L);
		long process = 0;
		long localreadbytes = 0L;
		RandomAccessFile raf = new RandomAccessFile(altfile, "r");

		// 断点续传
		if (remoteSize > 0) {
			// REST goes with the next STOR, and the local file is moved to the same offset so only
			// the missing bytes are sent.
			ftpClient.setRestartOffset(remoteSize);
			// Starting process at the offset's step stops a progress report firing for the bytes
			// that were already on the server.
			process = remoteSize / step;
			raf.seek(remoteSize);
			localreadbytes = remoteSize;
		}
		OutputStream out = ftpClient.storeFileStream(remoteFile);
		if (out == null) {
			// the server refused the store
			raf.close();
			return remoteSize > 0 ? FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED : FtpUploadStatus.UPLOAD_NEW_FILE_FAILED;
		}
		byte[] bytes = new byte[1024];
		int c;
		try {
			while ((c = raf.read(bytes)) != -1) {
				out.write(bytes, 0, c);
				localreadbytes += c;
				// Reports only when a step boundary is crossed, so about 100 posts at most. With
				// step 2500, reading 3072 bytes moves process from 0 to 1 and percent to
				// 3072*100/250000 = 1. An empty file never enters the loop, so the division by its
				// length is never reached.
				if (localreadbytes / step != process) {
					process = localreadbytes / step;
					percent = (int) (localreadbytes * 100 / altfile.length());
					percentChanged(uploadFileEntity, percent, handler);
				}
			}
			out.flush();
		} finally {
			raf.close();
			out.close();
		}
		boolean result = ftpClient.completePendingCommand();
		FtpUploadStatus uploadStatus;
		if (remoteSize > 0) {
			uploadStatus = result ? FtpUploadStatus.UPLOAD_FROM_BREAK_SUCCESS
					: FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED;
		} else {
			uploadStatus = result ? FtpUploadStatus.UPLOAD_NEW_FILE_SUCCESS
					: FtpUploadStatus.UPLOAD_NEW_FILE_FAILED;
		}
		// Resets the type to ASCII after the transfer; upload sets BINARY again before each one.
		ftpClient.setFileType(FTP.ASCII_FILE_TYPE);
		return uploadStatus;
	}

	private void percentChanged(final UploadFileEntity uploadFileEntity,
			final int percent, Handler handler) {
		// The callback runs on the Handler's thread and reads the callBack field at that time,
		// with status UPLOADING_FILE.
		handler.post(new Runnable() {
			public void run() {
				if (callBack != null) {
					callBack.callBack(uploadFileEntity,
							FtpUploadStatus.UPLOADING_FILE, percent);
				}
			}
		});
	}
}
