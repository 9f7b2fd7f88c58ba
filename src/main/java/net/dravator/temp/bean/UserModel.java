/*
 * Holds the logged-in user: Gson fills it from the "data" of the user/Login reply through
 * UserModelList, matching each field to the JSON key of the same name. The setters let the client
 * fill or change a user itself.
 */
package net.dravator.temp.bean;

/**
 * The logged-in user.
 */
public class UserModel {

	private int userId;

	private String userName;

	private String email;

	// 2 VIP
	private int level;

	// 推送标签
	private String pushTagName;

	// 第三方登录
	private boolean thirdLog;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getPushTagName() {
		return pushTagName;
	}

	public void setThirdLog(boolean thirdLog) {
		this.thirdLog = thirdLog;
	}

}
