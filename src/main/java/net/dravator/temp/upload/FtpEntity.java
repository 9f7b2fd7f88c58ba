/*
 * Plain holder for FTP connection settings: server address, port, login name, password and a
 * folder value. UploadManager.uploadFile reads the address, port and both login fields to connect.
 * Strings start null and the port starts at 0 until they are set.
 */
package net.dravator.temp.upload;

/**
 * ftp配置类
 * 
 */
public class FtpEntity {

	private String ftpLoginUid;
	private String ftpLoginPwd;
	private String ftpCreateNewDir;
	private String ftpUploadIp;
	private int port;

	public String getFtpLoginUid() {
		return ftpLoginUid;
	}

	public void setFtpLoginUid(String ftpLoginUid) {
		this.ftpLoginUid = ftpLoginUid;
	}

	public String getFtpLoginPwd() {
		return ftpLoginPwd;
	}

	public void setFtpLoginPwd(String ftpLoginPwd) {
		this.ftpLoginPwd = ftpLoginPwd;
	}

	public String getFtpCreateNewDir() {
		return ftpCreateNewDir;
	}

	public void setFtpCreateNewDir(String ftpCreateNewDir) {
		this.ftpCreateNewDir = ftpCreateNewDir;
	}

	public String getFtpUploadIp() {
		return ftpUploadIp;
	}

	public void setFtpUploadIp(String ftpUploadIp) {
		this.ftpUploadIp = ftpUploadIp;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

}
